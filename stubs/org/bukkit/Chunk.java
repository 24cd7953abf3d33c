// Stand-in for the Bukkit API.
package org.bukkit;

public class Chunk {
	private final World world;

	public Chunk(World world) {
		this.world = world;
	}

	public boolean isLoaded() {
		return Bukkit.getWorld(world.getName()) == world;
	}
}
