package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the host's movement facade, over the stand-in client's state. */
public class Movement {
    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().isStaminaBoosted();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static WorldPoint getDestination() {
        return Static.getClient().getDestination();
    }

    /** Whether the player may be sent on: it stands still. */
    public static boolean shouldWalk() {
        return !Static.getClient().getLocalPlayer().isMoving();
    }

    public static void setDestination(WorldPoint destination) {
        Static.getClient().setDestination(destination);
        Static.getClient().act("destination " + destination);
    }

    /**
     * This only sets the destination, while the real client plans a path and walks it in steps.
     */
    public static void walkTo(WorldPoint destination) {
        Static.getClient().setDestination(destination);
        Static.getClient().act("walk to " + destination);
    }

    public static void toggleRun() {
        Static.getClient().setRunEnabled(!isRunEnabled());
        Static.getClient().act("toggle run");
    }
}
