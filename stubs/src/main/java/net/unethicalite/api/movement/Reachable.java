package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the host's pathing queries: a tile is walkable unless the world blocks it. */
public class Reachable {
    public static boolean isWalkable(WorldPoint point) {
        return !Static.getClient().getBlockedTiles().contains(point);
    }
}
