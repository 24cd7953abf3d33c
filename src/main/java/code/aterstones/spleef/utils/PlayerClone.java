/*
 * Snapshots a player's inventory, armour, location, game mode and experience, which copyToPlayer
 * writes back onto a player.
 */
package code.aterstones.spleef.utils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerClone {
	private PlayerInventoryClone invClone;
	private Location loc;
	private GameMode currentGm;
	private int exp, level;
	private float progress;
	
	public PlayerClone(Player p) {
		invClone=new PlayerInventoryClone(p);
		// Cloned because Location is mutable, so the saved point stays fixed.
		loc = p.getLocation().clone();
		currentGm = p.getGameMode();
		exp = p.getTotalExperience();
		level = p.getLevel();
		progress = p.getExp();
	}
	
	public void copyToPlayer(Player p) {
		invClone.putItemsInInventory(p);
		p.teleport(loc);
		p.setGameMode(currentGm);
		p.setTotalExperience(exp);
		// Level and bar progress are set after the total, so these saved values are the ones left
		// in effect.
		p.setLevel(level);
		p.setExp(progress);
	}
	
	public class PlayerInventoryClone {
		private ItemStack[] armorContents;
		private ItemStack[] contents;
		
		public PlayerInventoryClone(Player p) {
			// The arrays are cloned here and again on restore, so slot changes on either side
			// don't alter the snapshot; the clones are shallow.
			armorContents = p.getInventory().getArmorContents().clone();
			contents = p.getInventory().getContents().clone();
		}
		
		public void putItemsInInventory(Player p) {
			p.getInventory().setArmorContents(armorContents.clone());
			p.getInventory().setContents(contents.clone());
			p.updateInventory();
		}
	}
}
