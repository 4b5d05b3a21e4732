package net.runelite.api.coords;

import lombok.Value;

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
}
