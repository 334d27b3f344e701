// Stand-in for a Minecraft server, which can't run here: it loads the plugin jars in ./plugins and
// plays the players' actions typed on its console, one a line (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {

    private final File root;

    /** A server whose folder is root; the world is air everywhere, its spawn 0 100 0. */
    public ConsoleServer(File root, PrintStream out) {
        super(out, new Location(0, 100, 0));
        this.root = root;
        Bukkit.setServer(this);
        PlaceholderAPI.unregisterAll();
        JavaPlugin placeholderApi = new JavaPlugin();
        placeholderApi.init(this, "PlaceholderAPI", new File(root, "plugins/PlaceholderAPI"), Map.of());
        placeholderApi.setEnabled(true);
        pluginManager.addPlugin(placeholderApi);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader());
            server.load(loader, loader.findResource("plugin.yml"));
        }
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Reads a plugin's plugin.yml, creates its main class through the loader and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, URL pluginYml) throws Exception {
        Map<String, Object> description;
        try (InputStream in = pluginYml.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new HashMap<>();
        Map<String, Map<String, Object>> yamlCommands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        yamlCommands.forEach((commandName, properties) -> {
            Object aliases = properties == null ? null : properties.get("aliases");
            List<String> aliasList = aliases instanceof List ? (List<String>) aliases : aliases == null ? List.of() : List.of(aliases.toString());
            PluginCommand command = new PluginCommand(commandName);
            declared.put(commandName, command);
            commands.put(commandName.toLowerCase(), command);
            aliasList.forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), declared);
        pluginManager.addPlugin(plugin);
        logger.info("Enabling " + name + " v" + description.get("version"));
        plugin.setEnabled(true);
        // Only runtime exceptions from onEnable are caught here; the server catches any throwable.
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            logger.severe("Error occurred while enabling " + name + ": " + e);
            plugin.setEnabled(false);
        }
    }

    /** Plays one action a line until "stop" or the end of input, then disables the plugins. */
    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            try {
                act(line);
            } catch (RuntimeException e) {
                print("Cannot do '" + line.trim() + "': " + e.getMessage());
            }
        }
        // Plugins disable in load order here; the server disables them in reverse.
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled()) {
                logger.info("Disabling " + plugin.getName());
                plugin.onDisable();
                plugin.setEnabled(false);
            }
        }
    }

    private void act(String line) {
        String[] w = line.trim().split(" +");
        String rest = line.trim().substring(w[0].length()).trim();
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "console" -> dispatchCommand(getConsoleSender(), rest.substring(1));
            case "tab" -> tab(player(w[1]), Arrays.copyOfRange(w, 2, w.length), line.endsWith(" "));
            case "move" -> move(player(w[1]), location(w, 2));
            case "place" -> place(player(w[1]), Integer.parseInt(w[2]), location(w, 3));
            case "break" -> {
                Location at = location(w, 2);
                Block block = getBlockAt((int) at.getX(), (int) at.getY(), (int) at.getZ());
                // A broken block drops nothing here, unlike a block broken in survival on the
                // server.
                if (!call(new BlockBreakEvent(block, player(w[1]))).isCancelled()) {
                    block.setType(Material.AIR);
                }
            }
            case "hit" -> damage(new EntityDamageByEntityEvent(player(w[1]), player(w[2]), DamageCause.ENTITY_ATTACK, Double.parseDouble(w[3])));
            case "shoot" -> shoot(player(w[1]), w.length > 3 ? player(w[2]) : null, w.length > 3 ? Double.parseDouble(w[3]) : 0);
            case "pearl" -> pearl(player(w[1]), location(w, 2));
            case "hurt" -> hurt(player(w[1]), w[2], Double.parseDouble(w[3]));
            case "hunger" -> {
                Player player = player(w[1]);
                if (!call(new FoodLevelChangeEvent(player, Integer.parseInt(w[2]))).isCancelled()) {
                    player.setFoodLevel(Integer.parseInt(w[2]));
                }
            }
            case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT);
            case "close" -> close(player(w[1]));
            case "quit" -> {
                Player player = player(w[1]);
                call(new PlayerQuitEvent(player));
                player.setOnline(false);
                print(player.getName() + " left the game");
            }
            case "wait" -> scheduler.tick(Integer.parseInt(w[1]));
            case "inv" -> inv(player(w[1]));
            case "block" -> {
                Location at = location(w, 1);
                print("block " + w[1] + " " + w[2] + " " + w[3] + ": " + getBlockAt((int) at.getX(), (int) at.getY(), (int) at.getZ()).getType());
            }
            case "papi" -> {
                Player player = players.get(w[1].toLowerCase());
                if (player == null) {
                    throw new IllegalArgumentException("unknown player " + w[1]);
                }
                print("papi: " + PlaceholderAPI.setPlaceholders(player, rest.substring(w[1].length()).trim()));
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) {
                    throw new IllegalArgumentException("unknown action");
                }
                dispatchCommand(player(w[0]), rest.substring(1));
            }
        }
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private static Location location(String[] w, int from) {
        return new Location(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /**
     * No PlayerJoinEvent is called here, so plugins see a join only through later events; the
     * server fires one once the player is set up.
     */
    private void join(String name, boolean op) {
        Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
        if (player.isOnline()) {
            throw new IllegalArgumentException(name + " is online already");
        }
        player.setOnline(true);
        player.setOp(op);
        player.teleport(getSpawn());
        player.setHealth(20);
        player.setFoodLevel(20);
        print(name + " joined the game");
    }

    private void tab(Player player, String[] words, boolean emptyLastWord) {
        String label = words[0].substring(1);
        List<String> args = new ArrayList<>(Arrays.asList(words).subList(1, words.length));
        if (emptyLastWord || args.isEmpty()) {
            args.add("");
        }
        PluginCommand command = commands.get(label.toLowerCase());
        List<String> completions = command == null ? List.of() : command.tabComplete(player, label, args.toArray(new String[0]));
        print("completions: " + String.join(" ", completions));
    }

    /** The move event comes first; a player whom a plugin teleported meanwhile stays there. */
    private void move(Player player, Location to) {
        int teleports = player.getTeleports();
        if (!call(new PlayerMoveEvent(player, to)).isCancelled() && player.getTeleports() == teleports) {
            player.teleport(to);
        }
    }

    private void place(Player player, int slot, Location at) {
        ItemStack item = player.getInventory().getItem(slot);
        if (item == null) {
            throw new IllegalArgumentException("no item in slot " + slot);
        }
        ItemStack before = item.clone();
        Block block = getBlockAt((int) at.getX(), (int) at.getY(), (int) at.getZ());
        block.setType(item.getType());
        item.setAmount(item.getAmount() - 1);
        if (item.getAmount() == 0) {
            player.getInventory().setItem(slot, null);
        }
        if (call(new BlockPlaceEvent(block, player)).isCancelled()) {
            block.setType(Material.AIR);
            player.getInventory().setItem(slot, before);
        }
    }

    /** Takes one item of the material from the player's first stack of it. */
    private void take(Player player, Material material) {
        // The lowest slot holding the material gives the item, not the hand as when a player on
        // the server throws a pearl.
        Integer slot = player.getInventory().all(material).keySet().stream().min(Integer::compare)
                .orElseThrow(() -> new IllegalArgumentException(player.getName() + " has no " + material));
        ItemStack item = player.getInventory().getItem(slot);
        item.setAmount(item.getAmount() - 1);
        if (item.getAmount() == 0) {
            player.getInventory().setItem(slot, null);
        }
    }

    /**
     * The arrow launches, hits and lands in the same step with no flight time, unlike on the
     * server.
     */
    private void shoot(Player shooter, Player victim, double amount) {
        take(shooter, Material.ARROW);
        Projectile arrow = new Projectile(EntityType.ARROW, shooter);
        call(new ProjectileLaunchEvent(arrow));
        if (victim != null) {
            damage(new EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE, amount));
        }
        call(new ProjectileHitEvent(arrow));
        if (arrow.isValid()) {
            print("an arrow of " + shooter.getName() + " lies where it landed");
        }
    }

    private void pearl(Player thrower, Location to) {
        take(thrower, Material.ENDER_PEARL);
        EnderPearl pearl = new EnderPearl(thrower);
        call(new ProjectileLaunchEvent(pearl));
        // The pearl lands a fixed 20 ticks after the throw, whatever the distance; on the server
        // its flight decides.
        scheduler.runTaskLater(null, () -> {
            if (!pearl.isValid()) {
                return;
            }
            call(new ProjectileHitEvent(pearl));
            pearl.remove();
            if (!call(new PlayerTeleportEvent(thrower, to, PlayerTeleportEvent.TeleportCause.ENDER_PEARL)).isCancelled()) {
                thrower.teleport(to);
                damage(new EntityDamageByEntityEvent(pearl, thrower, DamageCause.FALL, 5));
            }
        }, 20);
    }

    private void hurt(Player player, String kind, double amount) {
        Block cactus = new Block(new HashMap<>(), 0, 0, 0);
        cactus.setType(Material.CACTUS);
        damage(kind.equals("fall") ? new EntityDamageEvent(player, DamageCause.FALL, amount)
                : new EntityDamageByBlockEvent(cactus, player, DamageCause.CONTACT, amount));
    }

    /** Damage that no handler cancelled lowers the health; at 0 the player dies. */
    private void damage(EntityDamageEvent event) {
        Player player = (Player) event.getEntity();
        if (call(event).isCancelled()) {
            return;
        }
        player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
        if (player.getHealth() > 0) {
            return;
        }
        player.setDead(true);
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        PlayerDeathEvent death = call(new PlayerDeathEvent(player, drops, player.getName() + " died"));
        if (death.getDeathMessage() != null && !death.getDeathMessage().isEmpty()) {
            players.values().stream().filter(Player::isOnline).forEach(online -> online.sendMessage(death.getDeathMessage()));
        }
        if (!death.getDrops().isEmpty()) {
            print(player.getName() + " dropped " + death.getDrops());
        }
        player.getInventory().clear();
        // Respawn comes at once and the drops are only printed; a player on the server respawns
        // when they choose, and the drops fall into the world.
        player.spigot().respawn();
    }

    /** A click that no handler cancelled swaps the cursor with the slot; right clicks split no stacks here. */
    private void click(Player player, int rawSlot, ClickType click) {
        InventoryView view = openView(player);
        if (!call(new InventoryClickEvent(view, rawSlot, click)).isCancelled()) {
            Inventory inventory = view.getInventory(rawSlot);
            ItemStack current = inventory.getItem(view.convertSlot(rawSlot));
            // Stacks of one kind swap too, rather than merging as a left click on the server
            // would.
            inventory.setItem(view.convertSlot(rawSlot), view.getCursor());
            view.setCursor(current);
        }
    }

    private void close(Player player) {
        InventoryView view = openView(player);
        call(new InventoryCloseEvent(view));
        if (view.getCursor() != null) {
            // The server drops the cursor item when no slot is free; here it goes only to the
            // first empty slot.
            player.getInventory().setItem(player.getInventory().firstEmpty(), view.getCursor());
        }
        player.closeInventory();
    }

    private static InventoryView openView(Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalArgumentException(player.getName() + " has no open inventory");
        }
        return player.getOpenInventory();
    }

    private void inv(Player player) {
        print(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth() + ", food "
                + player.getFoodLevel() + ", " + player.getGameMode());
        String[] armor = {"boots", "leggings", "chestplate", "helmet"};
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                print("  " + (i < 36 ? "slot " + i : armor[i - 36]) + ": " + contents[i]);
            }
        }
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            print("  view '" + org.bukkit.ChatColor.stripColor(view.getTitle()) + "', cursor: " + view.getCursor());
            for (int i = 0; i < view.getTopInventory().getSize(); i++) {
                if (view.getTopInventory().getItem(i) != null) {
                    print("  view slot " + i + ": " + view.getTopInventory().getItem(i));
                }
            }
        }
    }
}
