package net.unethicalite.api.movement;

import net.unethicalite.client.Static;

/** Stand-in for the host's movement facade, over the stand-in client's state. */
public class Movement {
    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        Static.getClient().setRunEnabled(!isRunEnabled());
        Static.getClient().act("toggle run");
    }
}
