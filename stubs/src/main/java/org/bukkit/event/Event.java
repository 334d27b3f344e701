// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.event;

/** Every event can be cancelled here; the server reads isCancelled once the handlers have run. */
public class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
