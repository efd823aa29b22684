/*
 * Lets a player holding the revive tool bring back one life-banned player through a chat prompt
 * and a paged chest menu of heads. A right-click with the tool stores an expiry time in
 * awaitingInput. The next chat line from that player is taken off the async chat thread and
 * handled on the main thread, where it cancels, opens page one, or finds the named player's page.
 * openPage builds the menu, and its title carries the page numbers that the click handler reads
 * back to turn pages. Clicking a head checks that the target is still banned, takes one revive
 * tool from the clicker, then unbans the target with the configured starting hearts.
 */
package com.quavanex.lifesteal2.listeners;

import com.quavanex.lifesteal2.Lifesteal2;
import com.quavanex.lifesteal2.utils.Messages;
import com.quavanex.lifesteal2.utils.PlayerDataManager;
import com.quavanex.lifesteal2.utils.ReviveToolItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

public class ReviveUseListener implements Listener {
    private final Lifesteal2 plugin;
    private final PlayerDataManager data;
    private final Messages msg;

    private static final String GUI_TITLE_BASE = ChatColor.BLUE + "Select one player to revive";
    /**
     * Key for the string tag that holds each head's target UUID; openPage writes it and onClick
     * reads it back, so both must use this same key.
     */
    private final NamespacedKey KEY_REVIVE_UUID;

    // Chat prompt support
    private final Map<UUID, Long> awaitingInput = new ConcurrentHashMap<>();
    /**
     * Added to the current time to give the expiry stored per player in awaitingInput; that map is
     * concurrent because the async chat thread reads and removes entries while main-thread
     * handlers add and clear them.
     */
    private static final long PROMPT_TIMEOUT_MS = 30_000L;  // 30s listen window

    public ReviveUseListener(Lifesteal2 plugin) {
        this.plugin = plugin;
        this.data = plugin.getPlayerDataManager();
        this.msg = plugin.getMessages();
        this.KEY_REVIVE_UUID = new NamespacedKey(plugin, "revive_uuid");
    }

    // Right-clicking with the revive tool starts a chat prompt for the name to revive
    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        Action action = event.getAction();
        // Only right-clicks count, so left-clicking with the tool does nothing here.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = event.getItem();
        if (item == null || !ReviveToolItem.isReviveTool(plugin, item)) return;

        // Cancelling stops the tool's normal use on the clicked block or air once it is known to
        // be a revive tool.
        event.setCancelled(true);
        Player p = event.getPlayer();

        // Check if GUI is enabled
        if (!plugin.getConfig().getBoolean("revive.gui.enabled", true)) {
            p.sendMessage(ChatColor.RED + "Revive GUI disabled by server.");
            return;
        }

        // With nobody banned, no prompt is started, so the player's chat is never intercepted.
        List<UUID> lifebanned = data.getAllLifeBanned();
        if (lifebanned.isEmpty()) {
            msg.send(p, "revive.none");
            return;
        }

        // Start listening for the name in chat
        awaitingInput.put(p.getUniqueId(), System.currentTimeMillis() + PROMPT_TIMEOUT_MS);
        msg.send(p, "revive.prompt");

        // A later right-click overwrites the expiry, so one player holds at most one pending
        // prompt.
        final UUID promptFor = p.getUniqueId();
        // Runs 620 ticks later, about 31 seconds, just past the 30-second expiry. It acts only if
        // the entry is still there and expired: an answered prompt was already removed, and a
        // newer prompt has a later expiry, so neither gets a timeout message.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Long expiry = awaitingInput.get(promptFor);
            if (expiry != null && System.currentTimeMillis() >= expiry) {
                awaitingInput.remove(promptFor);
                Player still = Bukkit.getPlayer(promptFor);
                if (still != null && still.isOnline()) {
                    msg.send(still, "revive.prompt-timeout");
                }
            }
        }, 20L * 31); 
    }


    /**
     * LOWEST priority lets this handler see the message before other handlers; chat already
     * cancelled by something else is skipped and leaves the prompt pending.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player p = event.getPlayer();
        Long expiry = awaitingInput.get(p.getUniqueId());
        if (expiry == null) return;

        // Any chat line from a prompted player is swallowed and ends the prompt, even when it
        // arrives late, so a stale entry never catches a later message.
        event.setCancelled(true);
        awaitingInput.remove(p.getUniqueId());

        if (System.currentTimeMillis() >= expiry) {
            return;
        }

        final String input = ChatColor.stripColor(event.getMessage()).trim();

        // The chat event fires off the main thread, so the lookup and menu opening are handed to
        // the server thread.
        Bukkit.getScheduler().runTask(plugin, () -> handlePromptInput(p, input));
    }

    /**
     * Decides what to open from the typed text, which is already colour-stripped and trimmed. The
     * word cancel ends without opening anything; the banned list is read again because it may have
     * changed since the prompt began.
     */
    private void handlePromptInput(Player p, String input) {
        if (input.equalsIgnoreCase("cancel")) {
            msg.send(p, "revive.prompt-cancel");
            return;
        }

        List<UUID> lifebanned = data.getAllLifeBanned();
        if (lifebanned.isEmpty()) {
            msg.send(p, "revive.none");
            return;
        }

        // Empty input, "list" or "all" opens the first page
        if (input.isEmpty() || input.equalsIgnoreCase("list") || input.equalsIgnoreCase("all")) {
            openPage(p, lifebanned, 1);
            msg.send(p, "revive.open");
            return;
        }

        // Find player name on any page
        int size = Math.max(9, Math.min(54, plugin.getConfig().getInt("revive.gui.page-size", 54)));
        size = (size / 9) * 9; // must be multiple of 9
        int perPage = size;
        // Two slots go to arrows only when the list overflows one page; with pagination off,
        // openPage shows page 1 whatever number is passed.
        if (plugin.getConfig().getBoolean("revive.gui.pagination", true) && lifebanned.size() > size) perPage = size - 2;

        int matchIdx = -1;
        // Names are compared, ignoring case, against each banned player's last known name; players
        // with no known name cannot be matched, and the first match wins.
        for (int i = 0; i < lifebanned.size(); i++) {
            UUID u = lifebanned.get(i);
            String name = plugin.getServer().getOfflinePlayer(u).getName();
            if (name != null && name.equalsIgnoreCase(input)) {
                matchIdx = i;
                break;
            }
        }

        if (matchIdx < 0) {
            // Not found, notify and stop
            msg.send(p, "revive.not-revivable", Map.of("name", input));
            return;
        }

        // With 52 per page (54 slots less the two arrows), index 60 gives page 2.
        int page = (matchIdx / perPage) + 1;
        // The stored name is preferred over the typed text so the message shows its real
        // capitalisation.
        String resolvedName = plugin.getServer().getOfflinePlayer(lifebanned.get(matchIdx)).getName();
        openPage(p, lifebanned, page);
        msg.send(p, "revive.found-on-page",
                Map.of("page", String.valueOf(page), "target", (resolvedName != null ? resolvedName : input)));
    }

    /**
     * Drops a pending prompt on logout so the timeout task finds nothing and sends no message.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        awaitingInput.remove(e.getPlayer().getUniqueId());
    }

    /**
     * Builds and opens one chest page of heads for the given list; page may be out of range, since
     * it is clamped between 1 and the page count.
     */
    public void openPage(Player p, List<UUID> lifebanned, int page) {
        // Define size and pages
        int size = Math.max(9, Math.min(54, plugin.getConfig().getInt("revive.gui.page-size", 54)));
        size = (size / 9) * 9; // must be multiple of 9
        int perPage = size;

        boolean pagination = plugin.getConfig().getBoolean("revive.gui.pagination", true);
        // When the players do not fit on one page, the two bottom-row corners hold the arrows, so a
        // page holds two heads fewer and no head is placed under an arrow.
        if (pagination && lifebanned.size() > size) perPage = size - 2;
        // For example, 100 entries at 52 per page gives 2 pages. With pagination off, only the
        // first page's entries are ever shown.
        int pages = Math.max(1, (int) Math.ceil((double) lifebanned.size() / perPage));
        if (!pagination) pages = 1;

        int current = Math.max(1, Math.min(page, pages));

        // Title uses & color codes; translate and include page info
        String titleBase = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("revive.gui.title", "&9Select one player to revive"));
        // The part before the page info must start with the configured title, because onDrag and
        // onClick match views by that prefix, and parsePage reads the numbers back from the
        // rendered page message.
        String title = titleBase + ChatColor.GRAY + " " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&',
        plugin.getMessages().getRaw("revive.page").replace("{page}", String.valueOf(current)).replace("{pages}", String.valueOf(pages)));
        Inventory inv = Bukkit.createInventory(p, size, title);

        // For page 2 at 52 per page, the slice is indices 52 up to 103, cut to the list length.
        int start = (current - 1) * perPage;
        int end = Math.min(start + perPage, lifebanned.size());

        int idx = 0;
        for (int i = start; i < end && idx < size; i++) {
            UUID uuid = lifebanned.get(i);
            OfflinePlayer op = plugin.getServer().getOfflinePlayer(uuid);
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(op); // sets skin
            meta.setDisplayName(ChatColor.AQUA + (op.getName() != null ? op.getName() : uuid.toString().substring(0, 8)));

            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Click to revive this player.");
            meta.setLore(lore);

            // The UUID tag, not the display name, identifies the target on click, since a name may
            // be missing and shown as the first eight UUID characters instead.
            meta.getPersistentDataContainer().set(KEY_REVIVE_UUID, PersistentDataType.STRING, uuid.toString());
            head.setItemMeta(meta);
            // When arrows are reserved, head placement skips slot size-9; with at most size-2
            // heads, the last one lands on size-2. For 54 slots, heads go in 0-44 and 46-52,
            // leaving 53 for the next arrow.
            if (perPage < size && idx == size - 9) idx++; // bottom-left corner is the previous arrow's
            inv.setItem(idx++, head);
        }

        // Pagination arrows (bottom row)
        if (pagination && pages > 1) {
            // An unknown material name in config falls back to a plain arrow; both arrows use the
            // same material.
            Material arrowMat = Material.matchMaterial(plugin.getConfig().getString("revive.gui.next-item", "ARROW"));
            if (arrowMat == null) arrowMat = Material.ARROW;

            // Left arrow
            if (current > 1) {
                ItemStack prev = new ItemStack(arrowMat);
                ItemMeta m = prev.getItemMeta();
                // onClick recognises arrows by these exact display names, so a change here must be
                // matched in its comparisons.
                m.setDisplayName(ChatColor.YELLOW + "Previous Page");
                prev.setItemMeta(m);
                inv.setItem(size - 9, prev); // bottom-left
            }
            // Right arrow
            if (current < pages) {
                ItemStack next = new ItemStack(arrowMat);
                ItemMeta m = next.getItemMeta();
                m.setDisplayName(ChatColor.YELLOW + "Next Page");
                next.setItemMeta(m);
                inv.setItem(size - 1, next); // bottom-right
            }
        }

        p.openInventory(inv);
    }

    // Prevent dragging items into the GUI
    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Views are matched when the colour-stripped configured title is a prefix of the view
        // title, the same test onClick uses, so every page is covered whatever its page suffix.
        if (e.getView() == null) return;
        String baseTitleColored = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("revive.gui.title", "&9Select one player to revive"));
        String viewTitleStripped = ChatColor.stripColor(e.getView().getTitle());
        String baseTitleStripped = ChatColor.stripColor(baseTitleColored);
        if (viewTitleStripped == null || baseTitleStripped == null) return;

        if (!viewTitleStripped.startsWith(baseTitleStripped)) return;

        // If any dragged slots are inside top inventory, cancel
        int topSize = e.getView().getTopInventory().getSize();
        for (int rawSlot : e.getRawSlots()) {
            // Raw slots below the top inventory size belong to the menu; a drag that touches only
            // the player's own inventory is allowed.
            if (rawSlot < topSize) {
                e.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        if (e.getView() == null) return;

        String baseTitleColored = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("revive.gui.title", "&9Select one player to revive"));
        String viewTitleStripped = ChatColor.stripColor(e.getView().getTitle());
        String baseTitleStripped = ChatColor.stripColor(baseTitleColored);
        if (viewTitleStripped == null || baseTitleStripped == null) return;

        if (!viewTitleStripped.startsWith(baseTitleStripped)) return;

        // Items in the GUI itself can never be taken
        boolean inGui = e.getClickedInventory() != null && e.getClickedInventory().equals(e.getView().getTopInventory());
        // Clicks in the menu are cancelled up front so nothing can be taken out, even when the
        // click goes on to turn a page or revive.
        if (inGui) {
            e.setCancelled(true);
        }
        // Shift, number-key, offhand-swap, double and middle clicks are blocked anywhere in the
        // view, including the player's own inventory, and end handling there.
        if (e.isShiftClick()) {
            e.setCancelled(true);
            return;
        }
        if (e.getClick() == ClickType.NUMBER_KEY) { e.setCancelled(true); return; }
        if (e.getClick() == ClickType.SWAP_OFFHAND) { e.setCancelled(true); return; }
        if (e.getClick() == ClickType.DOUBLE_CLICK) { e.setCancelled(true); return; }
        if (e.getClick() == ClickType.MIDDLE) { e.setCancelled(true); return; }

        ItemStack clicked = e.getCurrentItem();
        // Only items in the menu itself go on to page or revive handling.
        if (clicked == null || !clicked.hasItemMeta() || !inGui) return;

        // Handle pagination buttons by display name
        String display = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
        if (display == null) return;

        if (display.equalsIgnoreCase("Next Page") || display.equalsIgnoreCase("Previous Page")) {
            String title = ChatColor.stripColor(e.getView().getTitle());
            // Page numbers come back from the title, e.g. a title ending "Page 2/5" gives current
            // 2 and total 5; a fresh banned list is used so the new page reflects revivals made
            // since.
            int cur = parsePage(title, true);
            int total = parsePage(title, false);
            List<UUID> lifebanned = data.getAllLifeBanned();
            if (display.startsWith("Next") && cur < total) openPage(p, lifebanned, cur + 1);
            if (display.startsWith("Previous") && cur > 1) openPage(p, lifebanned, cur - 1);
            return;
        }

        // Otherwise clicked a head
        ItemMeta meta = clicked.getItemMeta();
        String rawUuid = meta.getPersistentDataContainer().get(KEY_REVIVE_UUID, PersistentDataType.STRING);
        if (rawUuid == null) {
            msg.send(p, "player-not-found");
            p.closeInventory();
            return;
        }

        UUID uuid;
        try {
            uuid = UUID.fromString(rawUuid);
        } catch (IllegalArgumentException ex) {
            msg.send(p, "player-not-found");
            p.closeInventory();
            return;
        }

        // The player may have been revived by someone else since this page opened.
        if (!data.isLifeBanned(uuid)) {
            msg.send(p, "revive.not-revivable", Map.of("name", display));
            p.closeInventory();
            return;
        }

        // Consume one revive tool and revive target
        if (!consumeOneReviveTool(p)) {
            msg.send(p, "revive.consumed-missing");
            p.closeInventory();
            return;
        }

        OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
        if (target == null) {
            msg.send(p, "player-not-found");
            p.closeInventory();
            return;
        }

        int give = plugin.getPlayerDataManager().getReviveStartHearts();
        plugin.getPlayerDataManager().unbanAndSetHearts(target, give);
        msg.send(p, "revive.revived", Map.of(
                "target", (target.getName() != null ? target.getName() : uuid.toString().substring(0, 8)),
                "hearts", String.valueOf(give)
        ));
        p.closeInventory();
    }

    /**
     * Returns 1 when the title has no "Page " or the chosen part is missing or not a number. A
     * closing parenthesis is removed first, so "(Page 3/4)" still gives 3 and 4.
     */
    private int parsePage(String title, boolean current) {
        // Reads the "p/total" numbers after the last "Page " in the title
        int i = title.lastIndexOf("Page ");
        if (i < 0) return 1;
        String sub = title.substring(i + 5).trim(); // "p/total"
        String[] parts = sub.replace(")", "").split("/");
        try {
            return Integer.parseInt(current ? parts[0] : parts[1]);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Takes one tool from the main hand first, otherwise from the lowest-numbered inventory slot
     * holding one. It lowers the stack by one, or clears the slot when only one is left. Returns
     * false when no tool is found, and then nothing is changed.
     */
    private boolean consumeOneReviveTool(Player p) {
        // Try main hand
        ItemStack hand = p.getInventory().getItemInMainHand();
        if (ReviveToolItem.isReviveTool(plugin, hand)) {
            if (hand.getAmount() > 1) {
                hand.setAmount(hand.getAmount() - 1);
            } else {
                p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
            }
            return true;
        }
        // Scan inventory for any revive tool
        for (int i = 0; i < p.getInventory().getSize(); i++) {
            ItemStack it = p.getInventory().getItem(i);
            if (ReviveToolItem.isReviveTool(plugin, it)) {
                if (it.getAmount() > 1) {
                    it.setAmount(it.getAmount() - 1);
                } else {
                    p.getInventory().setItem(i, new ItemStack(Material.AIR));
                }
                return true;
            }
        }
        return false;
    }
}
