package code.aterstones.spleef;

import code.aterstones.spleef.utils.Broadcaster;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;

public class SpleefListener implements Listener {
	private Spleef main;

	/**
	 * Pending selections keyed by player UUID; an entry may hold only one corner, with the other
	 * null, until both clicks have happened.
	 */
	private HashMap<UUID, Cuboid> markMap = new HashMap<>();

	public SpleefListener(Spleef main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onWorldLoad(WorldLoadEvent e) {
		// Signs are loaded world by world as each world loads, so signs in worlds loaded after
		// startup are also picked up.
		main.getSpleefSigns().loadSigns(e.getWorld());
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		if (!ChatColor.stripColor(e.getLine(0)).equals("[Spleef]")) return;
		if (!e.getPlayer().hasPermission("spleef.sign")) return;
		main.getSpleefSigns().addSign(e);
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST)) {
			// The block was just checked to be a wall sign or sign post, so casting its state to
			// Sign holds.
			Sign s = (Sign) e.getClickedBlock().getState();

			// INFO SIGN ITEM ON SIGN
			if (e.getPlayer().hasPermission("spleef.sign") && Spleef.compareItems(e.getItem(), main.getInfoItem())) {
				if (!main.getSpleefSigns().isSignRegistered(s)) Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "signnotregistered");
				else {
					Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "signisregistered");
					String gameLine = ChatColor.stripColor(s.getLine(1));
					// Drops the first and last character, e.g. "[arena]" becomes "arena"; a line
					// shorter than two characters makes substring throw.
					gameLine = gameLine.substring(1, gameLine.length() - 1);
					SpleefGame game = main.getGame(gameLine);
					if (game == null) Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "nolinkedgame");
					else {
						if (game.isWorldValid()) Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "linkedgamegood");
						else Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "linkednotloaded");
					}
				}
				// Returning here means a click with the info item only reports status and never
				// also joins the game below.
				return;
			}

			if (main.getSpleefSigns().isSignRegistered(s)) {
				// A player already in any game cannot join a second one from a sign.
				if (main.isInAnGame(e.getPlayer())) Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "alreadyingame");
				else {
					String gameLine = ChatColor.stripColor(s.getLine(1));
					gameLine = gameLine.substring(1, gameLine.length() - 1);
					SpleefGame game = main.getGame(gameLine);
					if (game != null) game.addPlayer(e.getPlayer());
					else Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "signnotwork");
				}
			}
		}
	}

	@EventHandler
	public void onCuboidMark(PlayerInteractEvent e) {
		// Right click sets the first corner and left click the second; either click creates the
		// map entry if none exists yet.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getPlayer().hasPermission("spleef.create") && Spleef.compareItems(e.getItem(), main.getMarkItem())) {
				Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "firstpos");
				if (markMap.containsKey(e.getPlayer().getUniqueId())) {
					// The location is cloned so the stored corner is a separate object from the
					// one the block returned.
					markMap.get(e.getPlayer().getUniqueId()).l1 = e.getClickedBlock().getLocation().clone();
				} else markMap.put(e.getPlayer().getUniqueId(), new Cuboid(e.getClickedBlock().getLocation().clone(), null));
				// Cancelling stops the marking click from also acting on the block in the usual
				// way.
				e.setCancelled(true);
			}
		} else if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (e.getPlayer().hasPermission("spleef.create") && Spleef.compareItems(e.getItem(), main.getMarkItem())) {
				Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "secondpos");
				if (markMap.containsKey(e.getPlayer().getUniqueId())) {
					markMap.get(e.getPlayer().getUniqueId()).l2 = e.getClickedBlock().getLocation().clone();
				} else markMap.put(e.getPlayer().getUniqueId(), new Cuboid(null, e.getClickedBlock().getLocation().clone()));
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onBlockDestroy(BlockBreakEvent e) {
		if (e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() == Material.SIGN_POST) {
			// Breaking a registered sign needs spleef.sign; without it the break is cancelled and
			// the sign stays.
			if (main.getSpleefSigns().isSignRegistered((Sign) e.getBlock().getState())) {
				if (e.getPlayer().hasPermission("spleef.sign")) Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "signdeleted");
				else {
					Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "notenoughperm");
					e.setCancelled(true);
				}
			}
		} else if (e.getBlock().getType().isSolid()) {
			// A solid block above or beside a registered sign cannot be broken by anyone,
			// permission or not, since the sign may rest on it; the block below is not checked.
			for (Block b : getSurroundingBlocks(e.getBlock())) {
				if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
					if (main.getSpleefSigns().isSignRegistered((Sign) b.getState())) {
						e.setCancelled(true);
						Broadcaster.sayTranslatedToPlayer(e.getPlayer(), "destroydirect");
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// The player is taken out of their game before the marks are cleared, so no game keeps a
		// departed player.
		if (main.isInAnGame(e.getPlayer())) main.getGame(e.getPlayer()).removePlayer(e.getPlayer());
		markMap.remove(e.getPlayer().getUniqueId());
	}

	/**
	 * Mutable pair of corners; a corner stays null until its click has happened.
	 */
	public class Cuboid {
		Location l1;
		Location l2;

		public Cuboid(Location l1, Location l2) {
			this.l1 = l1;
			this.l2 = l2;
		}
	}

	/**
	 * Collects the five neighbours above and on the four horizontal sides; the block below is left
	 * out.
	 */
	public HashSet<Block> getSurroundingBlocks(Block block) {
		HashSet<Block> blocks = new HashSet<>();
		blocks.add(block.getRelative(BlockFace.UP));
		blocks.add(block.getRelative(BlockFace.EAST));
		blocks.add(block.getRelative(BlockFace.WEST));
		blocks.add(block.getRelative(BlockFace.NORTH));
		blocks.add(block.getRelative(BlockFace.SOUTH));
		return blocks;
	}

	/**
	 * Returns null if the player has marked nothing, and a Cuboid that may still lack one corner
	 * otherwise.
	 */
	public Cuboid getCuboid(Player p) {
		if (markMap.containsKey(p.getUniqueId())) return markMap.get(p.getUniqueId());
		return null;
	}
}
