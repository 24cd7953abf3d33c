/*
 * Models one arena. The constructor parses the stored corners into sorted bounds and starts a
 * per-tick task that drops any member who falls below the lowest layer. addPlayer saves each
 * joiner's state, clears them and lifts them above the centre; when the limit is reached it
 * snapshots the cuboid's blocks, which marks the game as running. removePlayer and stop give the
 * saved states back. A running game left with one player names that player the winner and stops,
 * writing the snapshot back.
 */
package code.aterstones.spleef;

import code.aterstones.spleef.utils.Broadcaster;
import code.aterstones.spleef.utils.PlayerClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SpleefGame {
	private String name;
	private String worldName;
	// The arena's lowest and highest x, y and z.
	private int[] min = new int[3], max = new int[3];
	private int maxPlayers;
	/**
	 * Kept in join order; each value is the player's state from before joining, restored when they
	 * leave.
	 */
	private LinkedHashMap<Player, PlayerClone> players = new LinkedHashMap<>();
	// The arena's blocks as they were when the round started; null while the game waits.
	private HashMap<Block, Material> arena;

	/**
	 * stored is "<world>,<x1>,<y1>,<z1>,<x2>,<y2>,<z2>,<maxPlayers>", as kept in games.yml.
	 */
	public SpleefGame(Spleef main, String name, String stored) {
		String[] g = stored.split(",");
		this.name = name;
		worldName = g[0];
		for (int i = 0; i < 3; i++) {
			// Sorted per axis, so the corners can come in either order: x1 2 and x2 0 give min 0
			// and max 2.
			min[i] = Math.min(Integer.parseInt(g[i + 1]), Integer.parseInt(g[i + 4]));
			max[i] = Math.max(Integer.parseInt(g[i + 1]), Integer.parseInt(g[i + 4]));
		}
		maxPlayers = Integer.parseInt(g[7]);

		// Every tick, a player whose feet are below the arena's lowest block leaves the game.
		Bukkit.getScheduler().runTaskTimer(main, new Runnable() {
			public void run() {
				for (Player p : new ArrayList<Player>(players.keySet())) {
					// This is also checked while the game waits, so a waiting player who drops
					// below leaves too, just without the lost message.
					if (p.getLocation().getY() < min[1]) {
						if (isRunning()) Broadcaster.sayTranslatedToPlayer(p, "gamelost", "game:" + SpleefGame.this.name);
						removePlayer(p);
					}
				}
			}
		}, 1, 1);
	}

	public boolean isWorldValid() {
		return Bukkit.getWorld(worldName) != null;
	}

	public void addPlayer(Player p) {
		if (isRunning() || players.size() >= maxPlayers || !isWorldValid()) {
			Broadcaster.sayTranslatedToPlayer(p, "gamenotjoinable", "game:" + name);
			return;
		}
		players.put(p, new PlayerClone(p));
		p.getInventory().clear();
		p.setGameMode(GameMode.SURVIVAL);
		// Integer halves plus 0.5 centre the player on a block: x from 0 to 2 gives 1.5, and y is
		// one above the top layer.
		p.teleport(new Location(Bukkit.getWorld(worldName), (min[0] + max[0]) / 2 + 0.5, max[1] + 1, (min[2] + max[2]) / 2 + 0.5));
		for (Player other : players.keySet()) {
			Broadcaster.sayTranslatedToPlayer(other, "gamejoined", "player:" + p.getName(), "count:" + players.size(), "max:" + maxPlayers);
		}
		// Only a full game snapshots the cuboid; from then on, the non-null snapshot is the
		// running flag.
		if (players.size() < maxPlayers) return;

		arena = new HashMap<>();
		World w = Bukkit.getWorld(worldName);
		for (int x = min[0]; x <= max[0]; x++) {
			for (int y = min[1]; y <= max[1]; y++) {
				for (int z = min[2]; z <= max[2]; z++) {
					Block b = w.getBlockAt(x, y, z);
					arena.put(b, b.getType());
				}
			}
		}
		for (Player other : players.keySet()) Broadcaster.sayTranslatedToPlayer(other, "gamestarted", "game:" + name);
	}

	// When a running game has one player left, that player wins.
	public void removePlayer(Player p) {
		// p must be a member; for anyone else remove gives null and this call throws.
		players.remove(p).copyToPlayer(p);
		if (isRunning() && players.size() == 1) {
			Broadcaster.broadcastTranslated("gamewon", "player:" + players.keySet().iterator().next().getName(), "game:" + name);
			stop();
		}
	}

	public void stop() {
		for (Player p : new ArrayList<Player>(players.keySet())) players.remove(p).copyToPlayer(p);
		if (isRunning()) {
			for (Map.Entry<Block, Material> e : arena.entrySet()) e.getKey().setType(e.getValue());
		}
		arena = null;
	}

	public boolean hasPlayer(Player p) {
		return players.containsKey(p);
	}

	public boolean isRunning() {
		return arena != null;
	}

	public int getPlayerCount() {
		return players.size();
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}
}
