// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Chunk;

public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Chunk getChunk() {
		return new Chunk(block.getLocation().getWorld());
	}
}
