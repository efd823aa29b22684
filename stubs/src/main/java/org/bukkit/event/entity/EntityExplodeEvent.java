// Stand-in for the Bukkit API (only the members that Lifesteal2 and the stand-in server call).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * This event cannot be cancelled here, unlike Bukkit's.
 */
public class EntityExplodeEvent extends EntityEvent {
    public EntityExplodeEvent(Entity what) {
        super(what);
    }
}
