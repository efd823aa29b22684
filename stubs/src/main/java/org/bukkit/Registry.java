// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit;

public interface Registry<T extends Keyed> {
    Registry<Sound> SOUNDS = Bukkit.getRegistry(Sound.class);

    T get(NamespacedKey key);
}
