// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    SHIFT_LEFT,
    NUMBER_KEY,
    DOUBLE_CLICK,
    MIDDLE,
    SWAP_OFFHAND
}
