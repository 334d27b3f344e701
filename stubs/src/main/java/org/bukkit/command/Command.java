// Stand-in for the Minecraft server's API, which no registry here serves: only what the plugin calls.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
