package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Points inside a room where a fight is taken up. Each offset is from the south-west corner of a
 * room that the route enters heading south, and turns with the room by the direction the route
 * enters it. The offsets are game data, chosen here.
 */
public enum BossStarts {
    TEKTON_START(15, 14),
    VESPULA_ATTACK_POINT(16, 19),
    MYSTICS_SAFESPOT(9, 24),
    CRABS_BASE_1(10, 12),
    CRABS_BASE_2(21, 12),
    CRABS_MOVABLE_1(12, 20),
    CRABS_MOVABLE_2(14, 20),
    CRABS_MOVABLE_3(17, 20),
    CRABS_MOVABLE_4(19, 20),
    CRABS_SINGLE(15, 8),
    CRABS_DOUBLE_1(13, 16),
    CRABS_DOUBLE_2(18, 16);

    private final PointRotator rotator;

    BossStarts(int offsetX, int offsetY) {
        this.rotator = new PointRotator(offsetX, offsetY);
    }

    /** This point in the given room. */
    public WorldPoint getWorldPoint(RouteStep room) {
        return rotator.rotate(room.firstDir, room.start);
    }
}
