// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	// Each task's next tick and period; a period below 0 runs it once.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long currentTick;

	public void runTask(JavaPlugin plugin, Runnable task) {
		runTaskTimer(plugin, task, 0, -1);
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		// Reusing a Runnable replaces its task; Bukkit schedules another.
		tasks.put(task, new long[] {currentTick + delay, period});
	}

	public void tick() {
		currentTick++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			long[] t = tasks.get(task);
			if (t[0] > currentTick) continue;
			if (t[1] < 0) tasks.remove(task);
			t[0] = currentTick + Math.max(t[1], 1);
			task.run();
		}
	}
}
