// Stand-in for the Minecraft server: loads the plug-in from plugin.yml and lets a user act as
// players, one action a line (see README). No game rules beyond what the plug-in needs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    private static final Set<String> SOUNDS = Set.of("entity.player.levelup", "item.totem.use");
    private static final Map<String, ClickType> CLICKS = Map.of("left", ClickType.LEFT, "shift",
            ClickType.SHIFT_LEFT, "number", ClickType.NUMBER_KEY, "offhand", ClickType.SWAP_OFFHAND,
            "double", ClickType.DOUBLE_CLICK, "middle", ClickType.MIDDLE);

    private final File folder;
    private final PrintStream out;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> asyncTasks = new ArrayList<>();
    private final Map<String, Ban> bans = new HashMap<>();
    private final YamlConfiguration userCache;
    final Set<String> ops = new HashSet<>();
    private JavaPlugin plugin;
    private boolean stopped;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        folder.mkdirs();
        File cache = new File(folder, "usercache.yml");
        userCache = cache.exists() ? YamlConfiguration.loadConfiguration(cache) : new YamlConfiguration();
        for (String id : userCache.getKeys(false)) {
            StandInPlayer known = new StandInPlayer(this, userCache.getString(id), UUID.fromString(id));
            known.played = true;
            players.put(known.getName().toLowerCase(Locale.ROOT), known);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !server.stopped && (line = in.readLine()) != null; ) {
            server.act(line);
        }
        server.stop();
    }

    /** Loads the plug-in named by plugin.yml on the classpath, as a server does, and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Bukkit.setServer(this);
        plugins.put("PlaceholderAPI", () -> "PlaceholderAPI");
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        String main = (String) yml.get("main");
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugins.put(name, plugin);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((perm, v) -> permissionDefaults.put(perm, String.valueOf(v.get("default"))));
        Constructor<PluginCommand> newCommand = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        newCommand.setAccessible(true);
        for (Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet()) {
            PluginCommand command = newCommand.newInstance(c.getKey(), plugin);
            // Only the usage is taken from each command entry. Bukkit also applies description,
            // aliases and permission, so an alias typed here is an unknown command.
            command.setUsage((String) c.getValue().get("usage"));
            commands.put(c.getKey(), command);
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                // Prints the raw LogRecord message, so {0} parameters stay unfilled and an
                // attached exception's stack trace is dropped, while Bukkit's console formats
                // both.
                print("[" + r.getLevel() + "] [" + name + "] " + r.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, PluginDescriptionFile.class, File.class, Logger.class);
        init.setAccessible(true);
        init.invoke(plugin, this, new PluginDescriptionFile(name, String.valueOf(yml.get("version")), main),
                new File(folder, "plugins/" + name), logger);
        // onEnable runs with no onLoad call first, which Bukkit makes before enabling, and depend
        // entries in plugin.yml are not checked.
        plugin.onEnable();
        runDue();
    }

    /** Lets the asynchronous tasks finish, disables the plug-in and ends. */
    public void stop() throws InterruptedException {
        if (stopped) return;
        stopped = true;
        for (Thread t : new ArrayList<>(asyncTasks)) t.join(10_000);
        plugin.onDisable();
        print("Server stopped.");
    }

    /** Everything printed so far. */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public StandInPlayer player(String name) {
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        if (p == null) throw new IllegalArgumentException(name + " has never joined");
        return p;
    }

    /** Carries out one action (README), then runs the tasks that are due. */
    public void act(String line) throws Exception {
        String[] w = line.strip().split("\\s+", 3);
        try {
            switch (w[0]) {
                case "" -> { }
                case "stop" -> stop();
                case "join" -> join(w[1]);
                case "quit" -> quit(online(w[1]));
                case "op" -> ops.add(w[1].toLowerCase(Locale.ROOT));
                case "chat" -> chat(online(w[1]), w.length > 2 ? w[2] : "");
                case "hold" -> online(w[1]).getInventory().held = Integer.parseInt(w[2]);
                case "use" -> use(online(w[1]));
                case "craft" -> craft(online(w[1]), w[2]);
                case "hit" -> hit(online(w[1]), w[2].split("\\s+"));
                case "crystal" -> crystal(online(w[1]), online(w[2]));
                case "die" -> die(online(w[1]), w.length > 2 ? online(w[2]) : null);
                case "click" -> click(online(w[1]), w[2].split("\\s+"));
                case "drag" -> drag(online(w[1]), w[2].split("\\s+"));
                case "world" -> online(w[1]).world = world(w[2]);
                case "inv" -> print(w[1] + "'s inventory: " + online(w[1]).getInventory());
                case "info" -> info(player(w[1]));
                case "papi" -> print(PlaceholderAPI.setPlaceholders(player(w[1]), w.length > 2 ? w[2] : ""));
                case "tab" -> tab(online(w[1]), line.stripLeading().split("\\s+", 3)[2]);
                case "wait" -> Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
                default -> {
                    if (w[0].startsWith("/")) dispatchCommand(this, line);
                    else if (w.length > 1 && w[1].startsWith("/")) dispatchCommand(online(w[0]), line.strip().split("\\s+", 2)[1]);
                    else if (!w[0].startsWith("#")) print("Unknown action: " + line);
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Cannot do \"" + line.strip() + "\": " + e.getMessage());
        }
        runDue();
    }

    private StandInPlayer online(String name) {
        StandInPlayer p = player(name);
        if (!p.online) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private void join(String name) throws IOException {
        StandInPlayer p = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> new StandInPlayer(this, name, null));
        String key = p.getName().toLowerCase(Locale.ROOT);
        // Bans are checked here directly, and no AsyncPlayerPreLoginEvent or PlayerLoginEvent
        // fires, though Bukkit fires both before PlayerJoinEvent.
        Ban ban = bans.get(key);
        if (ban != null) {
            Date until = ban.until();
            if (until == null || until.after(new Date())) {
                print(p.getName() + " may not join: banned" + (until == null ? "" : " until " + until) + ": " + ban.reason());
                return;
            }
            pardon(p.getName());
        }
        if (p.online) return;
        p.online = true;
        userCache.set(p.getUniqueId().toString(), p.getName());
        userCache.save(new File(folder, "usercache.yml"));
        print(p.getName() + " joined.");
        call(new PlayerJoinEvent(p));
        p.played = true;
    }

    void quit(StandInPlayer p) {
        if (!p.online) return;
        call(new PlayerQuitEvent(p));
        p.online = false;
        p.view = null;
        print(p.getName() + " left.");
    }

    private void chat(StandInPlayer p, String text) {
        // Fired on the calling thread, while Bukkit fires it off the main thread. The original
        // text is printed, so only cancelling shows, never a listener's edit to the message.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
        call(event);
        if (!event.isCancelled()) print("<" + p.getName() + "> " + text);
    }

    private void use(StandInPlayer p) {
        ItemStack hand = p.getInventory().getItem(p.getInventory().held);
        call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand, EquipmentSlot.HAND));
    }

    private void craft(StandInPlayer p, String key) {
        Recipe recipe = recipes.entrySet().stream().filter(e -> e.getKey().toString().equals(key))
                .map(Map.Entry::getValue).findFirst().orElseThrow(() -> new IllegalArgumentException("no recipe " + key));
        // The result is added without using ingredients and without PrepareItemCraftEvent or
        // CraftItemEvent, both of which Bukkit fires.
        p.getInventory().addItem(recipe.getResult());
        print(p.getName() + " crafted " + recipe.getResult());
    }

    private void hit(StandInPlayer victim, String[] how) {
        StandInPlayer attacker = online(how[0]);
        String kind = how.length > 1 ? how[1] : "melee";
        Location at = victim.getLocation();
        Entity damager = switch (kind) {
            case "melee" -> attacker;
            case "arrow" -> new Arrow(at, attacker);
            case "tnt" -> new Tnt(at, attacker);
            case "cloud" -> new Cloud(at, attacker);
            default -> throw new IllegalArgumentException("unknown kind " + kind);
        };
        print(victim.getName() + " was hit by " + attacker.getName() + " (" + kind + ").");
        // Only the event fires and the victim's health never drops, while Bukkit deducts the
        // damage when the event is not cancelled.
        call(new EntityDamageByEntityEvent(damager, victim));
    }

    private void crystal(StandInPlayer placer, StandInPlayer victim) {
        call(new PlayerInteractEvent(placer, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.END_CRYSTAL), EquipmentSlot.HAND));
        Crystal crystal = new Crystal(placer.getLocation().add(1, 0, 0));
        call(new EntitySpawnEvent(crystal));
        print(placer.getName() + "'s end crystal exploded beside " + victim.getName() + ".");
        call(new EntityDamageByEntityEvent(crystal, victim));
        call(new EntityExplodeEvent(crystal));
    }

    private void die(StandInPlayer p, StandInPlayer killer) {
        p.killer = killer;
        print(p.getName() + " died" + (killer != null ? ", killed by " + killer.getName() : "") + ".");
        call(new PlayerDeathEvent(p));
        p.killer = null;
    }

    private void click(StandInPlayer p, String[] how) {
        StandInPlayer.View view = p.view;
        if (view == null) throw new IllegalArgumentException(p.getName() + " has no view open");
        int raw = Integer.parseInt(how[0]);
        ClickType type = CLICKS.get(how.length > 1 ? how[1] : "left");
        if (type == null) throw new IllegalArgumentException("unknown click " + how[1]);
        InventoryClickEvent event = new InventoryClickEvent(view, raw, type);
        call(event);
        ItemStack item = view.getItem(raw);
        if (event.isCancelled()) {
            print(p.getName() + "'s click on slot " + raw + " was cancelled.");
        } else if (item != null) {
            // Any click that is not cancelled just removes the item, whatever the click type. In
            // Bukkit a shift-click moves it to the other inventory and a number key swaps it with
            // the hotbar.
            view.getInventory(raw).setItem(view.slot(raw), null);
            print(p.getName() + " took " + item + " from slot " + raw + ".");
        }
    }

    private void drag(StandInPlayer p, String[] slots) {
        if (p.view == null) throw new IllegalArgumentException(p.getName() + " has no view open");
        Set<Integer> raw = new LinkedHashSet<>();
        for (String s : slots) raw.add(Integer.parseInt(s));
        InventoryDragEvent event = new InventoryDragEvent(p.view, raw);
        call(event);
        print(p.getName() + "'s drag over " + raw + " was " + (event.isCancelled() ? "cancelled." : "allowed."));
    }

    private void info(StandInPlayer p) {
        print(p.getName() + ": max health " + p.getAttribute(org.bukkit.attribute.Attribute.MAX_HEALTH).getBaseValue()
                + ", health " + p.getHealth() + ", online " + p.online + ", banned " + bans.containsKey(p.getName().toLowerCase(Locale.ROOT)));
    }

    private void tab(StandInPlayer p, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        print("Completions: " + (command == null ? "[]" : command.tabComplete(p, words[0], args)));
    }

    void print(String line) {
        String plain = ChatColor.stripColor(line);
        output.add(plain);
        out.println(plain);
    }

    boolean permitted(boolean op, String permission) {
        // An op passes every check, even a permission whose default is false or not op, which
        // Bukkit denies ops. Others pass only defaults of true, and attachments are never
        // consulted.
        return op || "true".equals(permissionDefaults.get(permission));
    }

    World world(String name) {
        return worlds.computeIfAbsent(name, StandInWorld::new);
    }

    private record Registered(Listener listener, Method method, EventHandler spec) {}

    private record Task(long due, Runnable run) {}

    private record Ban(String reason, Date until) {}

    /** Hands an event to every @EventHandler that takes it, in priority order. */
    private void call(Event event) {
        for (Registered h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.spec().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    /**
     * Ticks become 50 ms of wall-clock time, but tasks run only when an action ends: a task due in
     * 20 ticks waits for the first action after 1000 ms. Due tasks run in scheduling order rather
     * than by due time. A runTask call made during this loop runs in the same pass, while Bukkit
     * waits a tick.
     */
    private void runDue() {
        while (true) {
            Runnable next = null;
            synchronized (tasks) {
                for (Task t : tasks) {
                    if (t.due() <= System.currentTimeMillis()) {
                        tasks.remove(t);
                        next = t.run();
                        break;
                    }
                }
            }
            if (next == null) return;
            try {
                next.run();
            } catch (RuntimeException e) {
                print("[SEVERE] A task failed: " + e);
            }
        }
    }

    // ---------- Server ----------

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    @Override
    public Player getPlayer(String name) {
        // Matches whole names only, in any case, while Bukkit's getPlayer(String) falls back to an
        // online player whose name starts with the text.
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null && p.online ? p : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null ? p : new StandInPlayer(this, name, null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .orElseGet(() -> new StandInPlayer(this, null, id));
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Recipe getRecipe(NamespacedKey recipeKey) {
        return recipes.get(recipeKey);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BanList<?>> T getBanList(BanList.Type type) {
        // Every ban type shares one name-keyed list and the source is dropped. The entry returned
        // holds nothing, while Bukkit's reports target, reason and expiry.
        return (T) new BanList<String>() {
            @Override
            public BanEntry<String> addBan(String target, String reason, Date expires, String source) {
                bans.put(target.toLowerCase(Locale.ROOT), new Ban(reason == null ? "Banned" : reason, expires));
                print(target + " was banned" + (expires == null ? "" : " until " + expires) + ": " + reason);
                return new BanEntry<String>() { };
            }

            @Override
            public void pardon(String target) {
                StandInServer.this.pardon(target);
            }
        };
    }

    private void pardon(String target) {
        if (bans.remove(target.toLowerCase(Locale.ROOT)) != null) print(target + " was pardoned.");
    }

    @Override
    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        return getOnlinePlayers().size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        try {
            // A command's RuntimeException is printed and becomes false, while Bukkit wraps it in
            // a CommandException and throws that.
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("[SEVERE] /" + words[0] + " failed: " + e);
            return false;
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The holder is ignored and any size is accepted, while Bukkit requires a multiple of 9 up
        // to 54.
        return new StandInInventory(size, title);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Keyed> Registry<T> getRegistry(Class<T> type) {
        // Only the Sound registry exists, holding just the two SOUNDS keys. Other sounds and other
        // registry types give null, while the game registers them all.
        Registry<Sound> sounds = key -> key.toString().startsWith("minecraft:") && SOUNDS.contains(key.toString().substring(10))
                ? () -> key : null;
        return type == Sound.class ? (Registry<T>) sounds : null;
    }

    // ---------- PluginManager, BukkitScheduler, console ----------

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only methods declared on the listener's own class are scanned, while Bukkit also finds
        // public handlers inherited from superclasses.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            EventHandler spec = m.getAnnotation(EventHandler.class);
            if (spec != null && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.add(new Registered(listener, m, spec));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.spec().priority()));
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        return runTaskLater(owner, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        synchronized (tasks) {
            tasks.add(new Task(System.currentTimeMillis() + delay * 50, task));
        }
        return new BukkitTask() { };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        Thread thread = new Thread(task, "async task");
        asyncTasks.add(thread);
        thread.start();
        return new BukkitTask() { };
    }

    @Override
    public void sendMessage(String message) {
        print("[Console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    // ---------- worlds and entities ----------

    private class StandInWorld implements World {
        private final String name;

        StandInWorld(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<Player> getPlayers() {
            return getOnlinePlayers().stream().filter(p -> p.getWorld() == this).map(p -> (Player) p).toList();
        }

        @Override
        public Item dropItemNaturally(Location location, ItemStack item) {
            print("Dropped " + item + " at " + location);
            return new Dropped(location);
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            print("Sound " + sound.getKey() + " at " + location);
        }

        @Override
        public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                double offsetZ, double extra) {
            print("Particle " + particle + " x" + count + " at " + location);
        }
    }

    private static class Thing implements Entity {
        private final UUID id = UUID.randomUUID();
        private final Location at;

        Thing(Location at) {
            this.at = at;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public World getWorld() {
            return at.getWorld();
        }

        @Override
        public Location getLocation() {
            return at.clone();
        }
    }

    private static class Dropped extends Thing implements Item {
        Dropped(Location at) {
            super(at);
        }
    }

    private static class Crystal extends Thing implements EnderCrystal {
        Crystal(Location at) {
            super(at);
        }
    }

    private static class Arrow extends Thing implements Projectile {
        private final Player shooter;

        Arrow(Location at, Player shooter) {
            super(at);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    private static class Tnt extends Thing implements TNTPrimed {
        private final Player source;

        Tnt(Location at, Player source) {
            super(at);
            this.source = source;
        }

        @Override
        public Entity getSource() {
            return source;
        }
    }

    private static class Cloud extends Thing implements AreaEffectCloud {
        private final Player source;

        Cloud(Location at, Player source) {
            super(at);
            this.source = source;
        }

        @Override
        public ProjectileSource getSource() {
            return source;
        }
    }
}
