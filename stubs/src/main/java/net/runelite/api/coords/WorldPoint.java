package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

/** Stand-in for the game's tile coordinate: x, y and plane, with plain arithmetic. */
@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    public WorldPoint dz(int dz) {
        return new WorldPoint(x, y, plane + dz);
    }

    /** Tiles apart on the larger axis; Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    public int getWorldX() {
        return x;
    }

    public int getWorldY() {
        return y;
    }

    public float distanceTo2DHypotenuse(WorldPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    /** Straight-line distance; Float.MAX_VALUE across planes. */
    public float distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    /** The tiles walked to the target, one step a tile straight towards it; empty when a tile is blocked. */
    public List<WorldPoint> pathTo(Client client, WorldPoint target) {
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint at = this;
        while (!at.equals(target) && at.plane == target.plane) {
            at = at.dx(Integer.signum(target.x - at.x)).dy(Integer.signum(target.y - at.y));
            if (client.getBlockedTiles().contains(at)) {
                return new ArrayList<>();
            }
            path.add(at);
        }
        return at.equals(target) ? path : new ArrayList<>();
    }

    /** Tiles walked to the target; Integer.MAX_VALUE when it can't be walked to. */
    public int distanceToPath(Client client, WorldPoint target) {
        List<WorldPoint> path = pathTo(client, target);
        return path.isEmpty() && !equals(target) ? Integer.MAX_VALUE : path.size();
    }

    /** The square of tiles within the given distance of this one. */
    public WorldArea createWorldArea(int distance) {
        return new WorldArea(x - distance, y - distance, 2 * distance + 1, 2 * distance + 1, plane);
    }

    public WorldArea toWorldArea() {
        return createWorldArea(0);
    }

    /** The tile under a scene-local point (128 units a tile) on the client's plane. */
    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return new WorldPoint(client.getBaseX() + (local.getX() >> 7), client.getBaseY() + (local.getY() >> 7),
            client.getPlane());
    }
}
