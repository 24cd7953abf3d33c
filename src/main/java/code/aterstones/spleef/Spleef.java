/*
 * Runs the plugin: enabling loads every game in games.yml into a name-keyed map, then builds the
 * sign and listener helpers, and disabling stops each game before saving signs and games. The
 * spleef command is open to players with spleef.create. It creates a game from the cuboid the
 * listener holds for that player and a player limit, or it deletes a game, changing the map and
 * the config together. Other classes reach the plugin through getInstance and find games by name
 * or by member.
 */
package code.aterstones.spleef;

import code.aterstones.spleef.SpleefListener.Cuboid;
import code.aterstones.spleef.utils.Broadcaster;
import code.aterstones.spleef.utils.CustomConfig;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Spleef extends JavaPlugin {
	private static Spleef instance;
	private SpleefSigns spleefSigns;
	private SpleefListener spleefListener;
	private CustomConfig gameConfig;
	private HashMap<String, SpleefGame> games = new HashMap<>();
	private ItemStack infoItem = new ItemStack(Material.STICK);
	private ItemStack markItem = new ItemStack(Material.WOOD_AXE);

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		gameConfig = new CustomConfig(this, "games", null);
		// Each key is a game name and its value is the comma-separated string that SpleefGame
		// parses; a malformed value throws out of onEnable.
		for (String name : gameConfig.getConfig().getKeys(false)) games.put(name, new SpleefGame(this, name, gameConfig.getConfig().getString(name)));
		// The games are loaded first, so the signs of the worlds loaded after this find them.
		spleefSigns = new SpleefSigns(this);
		spleefListener = new SpleefListener(this);
	}

	@Override
	public void onDisable() {
		// Stopping first gives players their saved state back and restores running arenas before
		// the configs are written.
		for (SpleefGame game : games.values()) game.stop();
		spleefSigns.getSignConfig().saveConfig();
		gameConfig.saveConfig();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false makes Bukkit send the command's usage; that happens here for console
		// senders and for calls with fewer than two arguments.
		if (!(sender instanceof Player) || args.length < 2) return false;
		Player p = (Player) sender;
		// This is checked before the subcommand, so a player without spleef.create gets this reply
		// for any input.
		if (!p.hasPermission("spleef.create")) {
			Broadcaster.sayTranslatedToPlayer(p, "notenoughperm");
		} else if (args[0].equalsIgnoreCase("create") && args.length == 3) {
			Cuboid c = spleefListener.getCuboid(p);
			// Nine digits always fit an int, so parsing can't overflow: "8" gives 8, while "-3",
			// "abc" or ten digits give 0 and fail the check below.
			int maxPlayers = args[2].matches("\\d{1,9}") ? Integer.parseInt(args[2]) : 0;
			if (c == null || c.l1 == null || c.l2 == null || c.l1.getWorld() != c.l2.getWorld()) Broadcaster.sayTranslatedToPlayer(p, "nocuboid");
			else if (games.containsKey(args[1])) Broadcaster.sayTranslatedToPlayer(p, "gameexists", "game:" + args[1]);
			else if (maxPlayers < 2) Broadcaster.sayTranslatedToPlayer(p, "invalidmaxplayers");
			else {
				// Corners 0,60,0 and 2,60,2 in world with limit 2 give "world,0,60,0,2,60,2,2",
				// the layout SpleefGame splits.
				String stored = c.l1.getWorld().getName() + "," + c.l1.getBlockX() + "," + c.l1.getBlockY() + "," + c.l1.getBlockZ() + "," + c.l2.getBlockX() + "," + c.l2.getBlockY() + "," + c.l2.getBlockZ() + "," + maxPlayers;
				gameConfig.getConfig().set(args[1], stored);
				games.put(args[1], new SpleefGame(this, args[1], stored));
				Broadcaster.sayTranslatedToPlayer(p, "gamecreated", "game:" + args[1]);
			}
		} else if (args[0].equalsIgnoreCase("delete") && args.length == 2) {
			SpleefGame game = games.remove(args[1]);
			if (game == null) Broadcaster.sayTranslatedToPlayer(p, "gamenotregistered");
			else {
				game.stop();
				gameConfig.getConfig().set(args[1], null);
				Broadcaster.sayTranslatedToPlayer(p, "gamedeleted", "game:" + args[1]);
			}
		} else return false;
		return true;
	}

	public static Spleef getInstance() {
		return instance;
	}

	public String getLanguage() {
		return getConfig().getString("language");
	}

	public SpleefSigns getSpleefSigns() {
		return spleefSigns;
	}

	public ItemStack getInfoItem() {
		return infoItem;
	}

	public ItemStack getMarkItem() {
		return markItem;
	}

	public static boolean compareItems(ItemStack item, ItemStack other) {
		return item != null && other != null && item.getType() == other.getType();
	}

	public SpleefGame getGame(String name) {
		return games.get(name);
	}

	public SpleefGame getGame(Player p) {
		for (SpleefGame game : games.values()) {
			if (game.hasPlayer(p)) return game;
		}
		return null;
	}

	public boolean isInAnGame(Player p) {
		return getGame(p) != null;
	}
}
