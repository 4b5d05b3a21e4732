package net.runelite.api;

/**
 * Stand-in for the game's instance templates: the map squares that instance chunks are copied
 * from. The raid room squares are laid side by side, 32 tiles each, in the plainest consistent way.
 */
public enum InstanceTemplates {
    RAIDS_LOBBY,
    RAIDS_START,
    RAIDS_END,
    RAIDS_SCAVENGERS,
    RAIDS_SCAVENGERS2,
    RAIDS_SHAMANS,
    RAIDS_VASA,
    RAIDS_VANGUARDS,
    RAIDS_ICE_DEMON,
    RAIDS_THIEVING,
    RAIDS_FARMING,
    RAIDS_FARMING2,
    RAIDS_MUTTADILES,
    RAIDS_MYSTICS,
    RAIDS_TEKTON,
    RAIDS_TIGHTROPE,
    RAIDS_GUARDIANS,
    RAIDS_CRABS,
    RAIDS_VESPULA;

    private static final int BASE_X = 3264;
    private static final int BASE_Y = 5152;
    private static final int SIZE = 32;

    private int baseX() {
        return BASE_X + SIZE * ordinal();
    }

    /**
     * An instance chunk's data as the client packs it (plane, chunk x and chunk y of the copied
     * square), here for the chunk at the given tile offset inside this template.
     */
    public int chunkData(int offsetX, int offsetY) {
        return ((baseX() + offsetX) / 8) << 14 | ((BASE_Y + offsetY) / 8) << 3;
    }

    /** The template an instance chunk is copied from, or null. */
    public static InstanceTemplates findMatch(int chunkData) {
        int x = (chunkData >> 14 & 0x3FF) * 8;
        int y = (chunkData >> 3 & 0x7FF) * 8;
        int plane = chunkData >> 24 & 0x3;
        for (InstanceTemplates template : values()) {
            if (plane == 0 && x >= template.baseX() && x < template.baseX() + SIZE && y >= BASE_Y && y < BASE_Y + SIZE) {
                return template;
            }
        }
        return null;
    }
}
