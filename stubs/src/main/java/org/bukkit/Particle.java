// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit;

public enum Particle {
    HEART,
    TOTEM_OF_UNDYING
}
