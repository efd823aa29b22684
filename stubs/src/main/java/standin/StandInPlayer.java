// Stand-in for the Minecraft server: a player, online or offline, with health and an inventory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");
    private final AttributeInstance maxHealth = new AttributeInstance() {
        private double base = 20;

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }
    };
    boolean online;
    boolean played;
    World world;
    Player killer;
    View view;
    private double health = 20;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid != null ? uuid
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = server.world("world");
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        // Always 0, 64, 0 in the player's world, while Bukkit reports where the player stands.
        return new Location(world, 0, 64, 0);
    }

    @Override
    public void sendMessage(String message) {
        if (online) server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.permitted(isOp(), permission);
    }

    @Override
    public boolean isOp() {
        return server.ops.contains(name.toLowerCase());
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // There is no check that health lies between 0 and the maximum, which Bukkit enforces with
        // IllegalArgumentException, and 0 does not kill.
        this.health = health;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public void kickPlayer(String message) {
        // No PlayerKickEvent fires, unlike Bukkit; the player just quits.
        server.print(name + " was kicked: " + message);
        server.quit(this);
    }

    @Override
    public boolean discoverRecipe(NamespacedKey recipe) {
        // Always true, while Bukkit returns false for a recipe already known or not registered.
        server.print(name + " unlocked the recipe " + recipe);
        return true;
    }

    @Override
    public void updateInventory() {}

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("Sound " + sound.getKey() + " (volume " + volume + ", pitch " + pitch + ") for " + name);
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // Neither InventoryOpenEvent nor InventoryCloseEvent for a replaced view fires, though
        // Bukkit fires both.
        view = new View((StandInInventory) top);
        server.print(name + " sees \"" + view.getTitle() + "\": " + top);
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) server.print(name + " closed \"" + view.getTitle() + "\"");
        view = null;
    }

    /** An open view: raw slots 0..top-1 are the top inventory, then the player's 27 slots and hotbar. */
    class View implements InventoryView {
        final StandInInventory top;

        View(StandInInventory top) {
            this.top = top;
        }

        int slot(int raw) {
            int r = raw - top.getSize();
            return r < 0 ? raw : r < 27 ? r + 9 : r - 27;
        }

        @Override
        public StandInInventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public StandInInventory getInventory(int raw) {
            return raw < 0 || raw >= top.getSize() + 36 ? null : raw < top.getSize() ? top : inventory;
        }

        @Override
        public ItemStack getItem(int raw) {
            Inventory inv = getInventory(raw);
            return inv == null ? null : inv.getItem(slot(raw));
        }

        @Override
        public String getTitle() {
            return top.title;
        }
    }
}
