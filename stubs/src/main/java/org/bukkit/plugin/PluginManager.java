// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Logger logger;

    public PluginManager(Logger logger) {
        this.logger = logger;
    }

    /** Stand-in: the server lists each plugin it loads here. */
    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    /**
     * Only public methods register here, run in registration order with no priority sorting or
     * ignoreCancelled skip, and the plugin goes unchecked; the server also registers private
     * handlers and refuses a disabled plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Runs every handler whose parameter type takes this event. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    logger.severe("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + cause);
                }
            }
        }
    }
}
