// Stand-in for the Minecraft server: an inventory (a player's 36 slots, or a chest view's top).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    /**
     * Every item stacks to 64, while Bukkit uses each material's own limit, such as 1 for
     * unstackable items or 16 for ender pearls.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots;
    final String title;
    int held;

    StandInInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int rest = items[i].getAmount();
            for (int s = 0; s < slots.length && rest > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(items[i]) && slots[s].getAmount() < MAX_STACK) {
                    int moved = Math.min(rest, MAX_STACK - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    rest -= moved;
                }
            }
            for (int s = 0; s < slots.length && rest > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = items[i].clone();
                    slots[s].setAmount(Math.min(rest, MAX_STACK));
                    rest -= slots[s].getAmount();
                }
            }
            if (rest > 0) {
                ItemStack leftover = items[i].clone();
                leftover.setAmount(rest);
                left.put(i, leftover);
            }
        }
        return left;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return slots[held] != null ? slots[held] : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(held, item);
    }

    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] != null) filled.add(s + "=" + slots[s]);
        }
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }
}
