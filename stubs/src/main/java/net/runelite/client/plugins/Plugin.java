package net.runelite.client.plugins;

/** Stand-in for the host's plugin base: the host creates a plugin, starts it and shuts it down. */
public abstract class Plugin {
    public void startUp() {
    }

    public void shutDown() {
    }
}
