// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private String name;
	/**
	 * A new UUID is made at each join, unlike a real account's lasting UUID.
	 */
	private UUID uuid = UUID.randomUUID();
	private Set<String> permissions;
	private Consumer<String> chat;
	private PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int totalExperience, level;
	private float exp;

	public Player(String name, Set<String> permissions, Location location, Consumer<String> chat) {
		this.name = name;
		this.permissions = permissions;
		this.location = location;
		this.chat = chat;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Only the listed names count; Bukkit also applies permission defaults and operator status.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		chat.accept(name + ": " + message + "\n");
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * No PlayerTeleportEvent fires, unlike Bukkit.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int totalExperience) {
		this.totalExperience = totalExperience;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}
}
