package net.runelite.api;

/** Stand-in for the loaded scene: 4 planes of 104 by 104 tiles. */
public class Scene {
    private final Tile[][][] tiles = new Tile[4][104][104];

    public Scene() {
        for (int plane = 0; plane < tiles.length; plane++) {
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    // Every tile exists here, whereas RuneLite's scene can hold null tiles.
                    tiles[plane][x][y] = new Tile(plane, new Point(x, y));
                }
            }
        }
    }

    public Tile[][][] getTiles() {
        return tiles;
    }
}
