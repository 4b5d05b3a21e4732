package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the host's pathing queries: a tile is walkable unless the world blocks it. */
public class Reachable {
    public static boolean isWalkable(WorldPoint point) {
        return !Static.getClient().getBlockedTiles().contains(point);
    }

    /** A thing can be used when a tile beside it can be walked on. */
    public static boolean isInteractable(Locatable target) {
        WorldPoint at = target.getWorldLocation();
        return isWalkable(at.dx(1)) || isWalkable(at.dx(-1)) || isWalkable(at.dy(1)) || isWalkable(at.dy(-1));
    }
}
