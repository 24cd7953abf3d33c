// Stand-in for the Bukkit API: slot 0 of the contents is the hand.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armorContents = new ItemStack[4];

	/**
	 * Returns the live array, unlike Bukkit's copy, so writes change the inventory.
	 */
	public ItemStack[] getContents() {
		return contents;
	}

	public void setContents(ItemStack[] contents) {
		this.contents = contents;
	}

	public ItemStack[] getArmorContents() {
		return armorContents;
	}

	public void setArmorContents(ItemStack[] armorContents) {
		this.armorContents = armorContents;
	}

	public void clear() {
		Arrays.fill(contents, null);
		Arrays.fill(armorContents, null);
	}
}
