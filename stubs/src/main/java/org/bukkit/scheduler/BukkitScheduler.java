// Stand-in for the server's scheduler: runs tasks off the console thread; a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	/**
	 * Two daemon threads only; Bukkit runs async tasks on a growing pool.
	 */
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});

	public void scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		executor.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
		executor.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
	}
}
