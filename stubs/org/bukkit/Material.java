// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	AIR, STONE, SNOW_BLOCK, SIGN_POST, WALL_SIGN, STICK, WOOD_AXE;

	public boolean isSolid() {
		return this == STONE || this == SNOW_BLOCK;
	}
}
