/*
 * Covers how the raid route is read off the instance and how room indices map to world squares. A
 * RouteTracker holds an origin tile and a base index, and indices count four columns per row and
 * eight per plane. Each index's square lies 32 tiles east per column and 32 tiles south per row
 * from the base's square, one plane down for every eight indices. Ticking on a laid-out raid
 * builds a tracker, and leaving the instance drops it.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class RaidRouteTest {
    /** South-west tile of room 0's square: the raid grid has four columns from x 3328 and rows at y 5216 and 5184. */
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);

    private final PluginHarness harness = new PluginHarness();

    @Test
    void raidStartReadsTheRoomsOffTheInstanceAndRaidEndClearsThem() {
        harness.layRaid();
        harness.tick();

        RouteTracker tracker = harness.plugin.getRouteTracker();
        assertEquals(ORIGIN, tracker.getOrigin());
        assertEquals(0, tracker.getBaseIndex());
        // With base 0 at 3328, 5216 on plane 3, Tekton's chunk at x 3360 is one column east (index
        // 1), and the Ice Demon's at y 5184 is one row south (index 4). Vespula at x 3392 on plane
        // 2 is 8 + 2, giving index 10.
        assertEquals(RoomType.START, tracker.getStep(0));
        assertEquals(RoomType.TEKTON, tracker.getStep(1));
        // No chunk was laid in square 2, so it holds no room.
        assertNull(tracker.getStep(2));
        assertEquals(RoomType.ICE_DEMON, tracker.getStep(4));
        assertEquals(RoomType.VESPULA, tracker.getStep(10));
        // Stop: the known layouts are hidden strings, so setDefinition throws and no route is parsed.
        assertNull(tracker.getDefinition());
        assertTrue(harness.plugin.getRouteSteps().isEmpty());
        assertNull(harness.plugin.getCurrentRoom());

        // A second tick in the same instance keeps the existing tracker rather than building a new
        // one.
        harness.tick();
        assertSame(tracker, harness.plugin.getRouteTracker());

        harness.client.setInInstancedRegion(false);
        harness.tick();
        assertNull(harness.plugin.getRouteTracker());
        assertEquals(-1, harness.plugin.getRoomIndex());
    }

    @Test
    void noLobbyInTheInstanceLeavesTheRaidUnread() {
        // The region is instanced but has no chunks laid, so no lobby is found.
        harness.client.setInInstancedRegion(true);
        harness.tick();

        assertNull(harness.plugin.getRouteTracker());
    }

    @Test
    void roomSquaresFollowTheGridAroundTheBaseRoom() {
        RouteTracker tracker = new RouteTracker(ORIGIN, 5);
        tracker.setStep(RoomType.START, 5);
        tracker.setStep(RoomType.TEKTON, 0);
        tracker.setStep(RoomType.VASA, 10);

        assertEquals(ORIGIN, tracker.getPoints()[5]);
        // Square 0 lies one column west and one row north of base 5: 3328 − 32 = 3296 and 5216 +
        // 32 = 5248.
        assertEquals(new WorldPoint(3296, 5248, 3), tracker.getPoints()[0]);
        assertEquals(new WorldPoint(3360, 5248, 2), tracker.getPoints()[10]);

        // 3300, 5279 is on the north edge of square 0, which spans y 5248 to 5279, and one tile
        // further north falls outside every set square.
        harness.client.setLocalPlayer(new Player("Player", new WorldPoint(3300, 5279, 3)));
        assertEquals(0, tracker.findStepIndex());
        assertEquals(0, tracker.findPointIndex());
        harness.client.setLocalPlayer(new Player("Player", new WorldPoint(3300, 5280, 3)));
        assertEquals(-1, tracker.findStepIndex());
        harness.client.setLocalPlayer(new Player("Player", new WorldPoint(3370, 5250, 2)));
        assertEquals(10, tracker.findPointIndex(), "the squares of unset rooms are passed over");
    }

    @Test
    void aRoomHoldsTheTilesOfItsSquareOnItsPlane() {
        // The square runs from the first tile to 31 tiles east and north, both ends included, on
        // plane 3 only.
        RouteStep step = new RouteStep(RoomType.VASA, ORIGIN, ORIGIN.dy(15), ORIGIN.dx(31).dy(15), 'N', 'E');

        assertTrue(step.contains(ORIGIN.dx(31).dy(31)));
        assertTrue(step.contains(new Player("Player", ORIGIN.dx(5))));
        assertFalse(step.contains(ORIGIN.dx(32)));
        assertFalse(step.contains(ORIGIN.dy(-1)));
        assertFalse(step.contains(ORIGIN.dz(-1)));
    }

    @Test
    void majorAndSpecialRoomsAreTheCombatRoomsBeforeVespula() {
        RouteTracker tracker = new RouteTracker(ORIGIN, 0);

        assertTrue(tracker.isSpecialStep(RoomType.VASA));
        assertFalse(tracker.isMajorStep(RoomType.VASA));
        assertTrue(tracker.isMajorStep(RoomType.TEKTON));
        assertTrue(tracker.isMajorStep(RoomType.VANGUARDS));
        assertFalse(tracker.isSpecialStep(RoomType.SCAVENGERS));
        assertFalse(tracker.isMajorStep(RoomType.START));
    }
}
