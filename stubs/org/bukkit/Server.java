// Stand-in for the Bukkit API: the server, which runs typed actions.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.util.*;

import org.bukkit.block.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final BukkitScheduler scheduler = new BukkitScheduler();
	final Map<String, World> worlds = new HashMap<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final StringBuilder out = new StringBuilder();
	private final File folder;
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("server"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				System.out.print(ChatColor.stripColor(server.run(line)));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		this.folder = folder;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		// The plugin is enabled before "world" loads, so it gets that world's WorldLoadEvent; a
		// real server by default enables plugins after its startup worlds.
		plugin.onEnable();
		loadWorld("world");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Matches the exact name only; Bukkit's getPlayer also matches a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public String run(String line) throws Exception {
		String[] a = line.trim().split("\\s+");
		Player p = players.get(a.length > 1 ? a[1] : "");
		World w = p == null ? worlds.get(a.length > 1 ? a[1] : "") : p.getLocation().getWorld();
		switch (a[0]) {
		case "join":
			// No PlayerJoinEvent is fired here, unlike a real join.
			players.put(a[1], new Player(a[1], new HashSet<>(Arrays.asList(a).subList(2, a.length)), new Location(worlds.get("world"), 0.5, 64, 0.5), out::append));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(p));
			players.remove(a[1]);
			break;
		case "hold":
			p.getInventory().getContents()[0] = new ItemStack(Material.valueOf(a[2]));
			break;
		case "move":
			p.teleport(new Location(a.length > 5 ? worlds.get(a[5]) : w, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			break;
		case "fill":
			Location from = block(w, a).getLocation();
			for (int x = from.getBlockX(); x <= Integer.parseInt(a[5]); x++)
				for (int y = from.getBlockY(); y <= Integer.parseInt(a[6]); y++)
					for (int z = from.getBlockZ(); z <= Integer.parseInt(a[7]); z++)
						w.getBlockAt(x, y, z).setType(Material.valueOf(a[8]));
			break;
		case "sign": {
			Block b = block(w, a);
			b.setType(Material.SIGN_POST);
			SignChangeEvent e = new SignChangeEvent(b, p, new String[] {a[5], a[6], "", ""});
			pluginManager.callEvent(e);
			Sign s = (Sign) b.getState();
			for (int i = 0; i < 4; i++) s.setLine(i, e.isCancelled() ? "" : e.getLine(i));
			s.update();
			break;
		}
		case "right":
		case "left":
			pluginManager.callEvent(new PlayerInteractEvent(p, a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, p.getInventory().getContents()[0], block(w, a)));
			break;
		case "break": {
			Block b = block(w, a);
			BlockBreakEvent e = new BlockBreakEvent(b, p);
			pluginManager.callEvent(e);
			if (!e.isCancelled()) b.setType(Material.AIR);
			break;
		}
		case "cmd":
			if (!plugin.onCommand(p, new Command(), a[2], Arrays.copyOfRange(a, 3, a.length))) p.sendMessage(commands.get(a[2]).get("usage"));
			break;
		case "look": {
			Block b = block(w, a);
			out.append(b.getType());
			for (int i = 0; b.getState() instanceof Sign && i < 4; i++) out.append(" | ").append(((Sign) b.getState()).getLine(i));
			out.append('\n');
			break;
		}
		case "tick":
			for (int i = 0; i < Integer.parseInt(a[1]); i++) scheduler.tick();
			break;
		case "world":
			loadWorld(a[1]);
			break;
		case "unload":
			// Unloading fires no WorldUnloadEvent, unlike Bukkit's unloadWorld.
			saveWorld(worlds.remove(a[1]));
			break;
		default:
			out.append("unknown action: ").append(a[0]).append('\n');
		}
		scheduler.tick();
		String printed = out.toString();
		out.setLength(0);
		return printed;
	}

	public void stop() throws IOException {
		plugin.onDisable();
		for (World w : worlds.values()) saveWorld(w);
	}

	private void loadWorld(String name) throws Exception {
		File file = new File(folder, "worlds/" + name);
		World w = new World(name);
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				w = (World) in.readObject();
			}
		}
		worlds.put(name, w);
		pluginManager.callEvent(new WorldLoadEvent(w));
	}

	private void saveWorld(World w) throws IOException {
		new File(folder, "worlds").mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "worlds/" + w.getName())))) {
			out.writeObject(w);
		}
	}

	private static Block block(World w, String[] a) {
		return w.getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
	}
}
