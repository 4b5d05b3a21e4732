package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

/** Stand-in for the game's rectangle of tiles: south-west corner, size and plane. */
@Value
public class WorldArea {
    int x;
    int y;
    int width;
    int height;
    int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, int width, int height) {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    /** The smallest area holding both corners. */
    public WorldArea(WorldPoint corner, WorldPoint other) {
        this(Math.min(corner.getX(), other.getX()), Math.min(corner.getY(), other.getY()),
            Math.abs(corner.getX() - other.getX()) + 1, Math.abs(corner.getY() - other.getY()) + 1, corner.getPlane());
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
            && point.getY() >= y && point.getY() < y + height;
    }

    public boolean contains(Locatable locatable) {
        return contains(locatable.getWorldLocation());
    }

    /** Tiles apart from the area's nearest tile on the larger axis, 0 inside; Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint point) {
        if (point.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = Math.max(Math.max(x - point.getX(), point.getX() - (x + width - 1)), 0);
        int dy = Math.max(Math.max(y - point.getY(), point.getY() - (y + height - 1)), 0);
        return Math.max(dx, dy);
    }

    public int distanceTo(Locatable locatable) {
        return distanceTo(locatable.getWorldLocation());
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> tiles = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                tiles.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return tiles;
    }

    /** The tiles beside the area's edges, not its corners, from which it can be hit in melee. */
    public List<WorldPoint> getMeleeTiles(Client client) {
        List<WorldPoint> tiles = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            tiles.add(new WorldPoint(x + dx, y - 1, plane));
            tiles.add(new WorldPoint(x + dx, y + height, plane));
        }
        for (int dy = 0; dy < height; dy++) {
            tiles.add(new WorldPoint(x - 1, y + dy, plane));
            tiles.add(new WorldPoint(x + width, y + dy, plane));
        }
        return tiles;
    }

    public boolean isInMeleeDistance(WorldPoint point) {
        return getMeleeTiles(null).contains(point);
    }

    public WorldPoint getRandom() {
        List<WorldPoint> tiles = toWorldPointList();
        return tiles.get(new Random().nextInt(tiles.size()));
    }
}
