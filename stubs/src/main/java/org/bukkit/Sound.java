// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit;

import java.util.Locale;

public interface Sound extends Keyed {
    static Sound valueOf(String name) {
        Sound sound = Registry.SOUNDS.get(NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT)));
        if (sound == null) throw new IllegalArgumentException("No sound " + name);
        return sound;
    }
}
