// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit;

import java.util.Date;

public interface BanList<T> {
    /**
     * Bukkit also defines IP and PROFILE ban types.
     */
    enum Type {
        NAME
    }

    BanEntry<T> addBan(String target, String reason, Date expires, String source);

    void pardon(String target);
}
