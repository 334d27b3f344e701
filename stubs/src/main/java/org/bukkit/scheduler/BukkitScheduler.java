// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs each task once its delay in ticks has passed; the server moves time on by tick(). */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private final Logger logger;
    private long currentTick;
    private int nextId = 1;

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(nextId++, currentTick + Math.max(1, delay), task);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.getTaskId() == taskId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            BukkitTask due;
            while ((due = tasks.stream().filter(task -> task.getTick() <= currentTick).findFirst().orElse(null)) != null) {
                tasks.remove(due);
                try {
                    due.run();
                } catch (RuntimeException e) {
                    logger.severe("Task " + due.getTaskId() + " threw " + e);
                }
            }
        }
    }
}
