package net.runelite.api.coords;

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

    /** The tile under a scene-local point (128 units a tile) on the client's plane. */
    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return new WorldPoint(client.getBaseX() + (local.getX() >> 7), client.getBaseY() + (local.getY() >> 7),
            client.getPlane());
    }
}
