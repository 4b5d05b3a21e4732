/*
 * Unlike RuneLite's Locatable, this stub has no local-location getter.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the game's located thing: it stands on a tile. */
public interface Locatable {
    WorldPoint getWorldLocation();

    default int getWorldX() {
        return getWorldLocation().getX();
    }

    default int getWorldY() {
        return getWorldLocation().getY();
    }

    default int getPlane() {
        return getWorldLocation().getPlane();
    }

    default int distanceTo(Locatable other) {
        return getWorldLocation().distanceTo(other.getWorldLocation());
    }

    default int distanceTo(WorldPoint point) {
        return getWorldLocation().distanceTo(point);
    }
}
