/*
 * Keeps Spleef game signs in step with their games. Signs enter signList when a player writes one
 * (addSign, which also saves it), or when loadSigns reads a world's stored "x=..,y=..,z=.."
 * entries back; the config keys these lists by world name. A timer started in the constructor runs
 * updateSign on each listed block, and removeSign drops the rejected ones from both the list and
 * the config.
 */
package code.aterstones.spleef;

import code.aterstones.spleef.utils.Broadcaster;
import code.aterstones.spleef.utils.CustomConfig;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.SignChangeEvent;

public class SpleefSigns {
	private LinkedList<Block> signList = new LinkedList<Block>();
	private CustomConfig signs;
	private Spleef main;
	
	public SpleefSigns(final Spleef main) {
		signs = new CustomConfig(main, "signs", null);
		this.main = main;
		
		// Runs every 20 ticks. Rejected blocks are gathered first and removed after the loop,
		// since removing from the list while iterating it would throw
		// ConcurrentModificationException.
		Bukkit.getScheduler().runTaskTimer(main, new Runnable() {
			public void run() {
				LinkedList<Block> deleteList = new LinkedList<Block>();
				synchronized (signList) {
					for (Block s : signList) {
						if (updateSign(s)) {
							deleteList.add(s);
						}
					}					
					for(Block b:deleteList) {
						removeSign(b);
						b.setType(Material.AIR);
					}
				}
			}
		}, 20, 20);
	}
	
	public void loadSigns(World w) {
		if(signs.getConfig().contains(w.getName())) {
			for(String s:signs.getConfig().getStringList(w.getName())){
				String[] xyz = s.split(",");
				// Parsed values are whole numbers, so a coordinate left at 0.1 was missing or not
				// numeric, as in "x=5,y=abc,z=3".
				double x=0.1,y=0.1,z=0.1;
				if(!(xyz.length==3)) {
					deleteSign(w.getName(), s);
					main.getLogger().warning("The Entry \""+s+"\" for World \""+w.getName()+ "\" has been deleted, because it has been invalid.");
					continue;
				}
				for(String coord:xyz) {	
					try {					
					if(coord.startsWith("x=")) {
							x=Integer.parseInt(coord.substring(2));
					} else if(coord.startsWith("y=")) {
						y=Integer.parseInt(coord.substring(2));
					} else if(coord.startsWith("z=")) {
						z=Integer.parseInt(coord.substring(2));
					}
					} catch(NumberFormatException e) { /* Nothing special. */ }
				}
				if(x==0.1||y==0.1||z==0.1) {
					deleteSign(w.getName(), s);
					main.getLogger().warning("The Entry \""+s+"\" for World \""+w.getName()+ "\" has been deleted, because it has been invalid.");
					continue;
				}
				Block b = new Location(w, x,y,z).getBlock();
				if(b.getType() != Material.WALL_SIGN && b.getType() != Material.SIGN_POST) {
					deleteSign(w.getName(), s);
					main.getLogger().warning("The Entry \""+s+"\" for World \""+w.getName()+ "\" has been deleted, because it has been invalid.");
					continue;					
				}
				Sign sign = ((Sign)b.getState());
				if(!sign.getLine(0).contains("[Spleef]")) {
					deleteSign(w.getName(), s);
					main.getLogger().warning("The Entry \""+s+"\" for World \""+w.getName()+ "\" has been deleted, because it has been invalid.");
					continue;
				}
				String gameLine = ChatColor.stripColor(sign.getLine(1));
				// For example, "[arena1]" gives the game name "arena1".
				gameLine = gameLine.substring(1, gameLine.length()-1);
				SpleefGame game = main.getGame(gameLine);
				if(game==null) {
					deleteSign(w.getName(), s);
					main.getLogger().warning("The Entry \""+s+"\" for World \""+w.getName()+ "\" has been deleted, because it has been invalid.");
					continue;	
				}
				
				signList.add(b);
			}
		}
	}
	
	public boolean updateSign(Block b) {
		if(b.getType() != Material.WALL_SIGN && b.getType() != Material.SIGN_POST) {
			return true;
		}
		Sign s = (Sign)b.getState();
		if(!s.getChunk().isLoaded())
			return false;
		
		String gameLine = ChatColor.stripColor(s.getLine(1));
		// Strips the outer pair of brackets, as loadSigns and the listener do.
		gameLine = gameLine.substring(1, gameLine.length()-1);
		SpleefGame game = main.getGame(gameLine);
		if(game==null) {
			return true;
		} else {
			if(game.isRunning())
				s.setLine(2, ChatColor.GRAY + "Running");
			else s.setLine(2, ChatColor.GRAY + "Waiting...");
			s.setLine(3, game.getPlayerCount() + "/" + game.getMaxPlayers());
			s.update();
		}
		
		return false;
	}
	
	public LinkedList<Block> getSignList() {
		return signList;
	}
	
	public boolean isSignRegistered(Sign s) {
		return signList.contains(s.getBlock());
	}
	
	public CustomConfig getSignConfig() {
		return signs;
	}
	
	public void addSign(final SignChangeEvent event) {
		if(main.getGame(ChatColor.stripColor(event.getLine(1)))==null) {
				Broadcaster.sayTranslatedToPlayer(event.getPlayer(), "gamenotregistered");
				event.setCancelled(true);
				return;
		}			
		 	event.setLine(0, ChatColor.AQUA + "[Spleef]");
			event.setLine(1, "["+event.getLine(1)+"]");			
			// Listing and saving run on a later tick, after this event handler has returned.
			Bukkit.getScheduler().runTask(main, new Runnable() {
				public void run() {	
					signList.add(event.getBlock());
					saveSign(event.getBlock().getLocation().getWorld().getName(), genCoordStrLoc(event.getBlock().getLocation()));
					Broadcaster.sayTranslatedToPlayer(event.getPlayer(), "signregistered");
				}
			});
	}
	
	public void removeSign(Block b) {
		signList.remove(b);
		deleteSign(b.getLocation().getWorld().getName(), genCoordStrLoc(b.getLocation()));
	}
	
	/**
	 * Removes only the first equal string; an absent entry changes nothing.
	 */
	public void deleteSign(String worldName, String deleteString) {
		List<String> wSignList = signs.getConfig().getStringList(worldName);
		wSignList.remove(deleteString);
		signs.getConfig().set(worldName, wSignList);
	}
	
	public void saveSign(String worldName, String infoString) {
		List<String> wSignList = signs.getConfig().getStringList(worldName);
		wSignList.add(infoString);
		signs.getConfig().set(worldName, wSignList);
	}
	
	/**
	 * Produces the form loadSigns parses, for example "x=5,y=64,z=-3".
	 */
	public String genCoordStrLoc(Location l) {
		return "x="+l.getBlockX()+",y="+l.getBlockY()+",z="+l.getBlockZ();
	}
}
