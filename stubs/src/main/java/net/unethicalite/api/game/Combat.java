package net.unethicalite.api.game;

import net.unethicalite.client.Static;

/** Stand-in for the host's combat state. */
public class Combat {
    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }
}
