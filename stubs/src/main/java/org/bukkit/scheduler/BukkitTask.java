// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.scheduler;

public class BukkitTask {

    private final int taskId;
    private final long tick;
    private final Runnable task;

    public BukkitTask(int taskId, long tick, Runnable task) {
        this.taskId = taskId;
        this.tick = tick;
        this.task = task;
    }

    public int getTaskId() {
        return taskId;
    }

    long getTick() {
        return tick;
    }

    void run() {
        task.run();
    }
}
