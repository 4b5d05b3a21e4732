package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Client;

/** Stand-in for the game's scene-local coordinate, 128 units a tile. */
@Value
public class LocalPoint {
    int x;
    int y;

    /** The centre of a world tile in the scene, or null when the tile is outside the scene. */
    public static LocalPoint fromWorld(Client client, int worldX, int worldY) {
        int sceneX = worldX - client.getBaseX();
        int sceneY = worldY - client.getBaseY();
        if (sceneX < 0 || sceneX >= 104 || sceneY < 0 || sceneY >= 104) {
            return null;
        }
        return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
    }

    public int getSceneX() {
        return x >> 7;
    }

    public int getSceneY() {
        return y >> 7;
    }
}
