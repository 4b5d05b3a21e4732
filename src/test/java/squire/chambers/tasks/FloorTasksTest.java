/*
 * Covers the tasks that walk through non-combat rooms and leave a floor, and supplies inRoom,
 * which other test classes use to set the plugin inside a started raid. inRoom lays out the raid,
 * marks it started, runs a first tick, then sets the player and the current and next rooms. The
 * tests then move the player, block tiles or change the room type, and check the destinations
 * logged on the next tick.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersConfig;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class FloorTasksTest {
    /** Varbit of the raid's progress: 1 once the leader has started it. */
    private static final int RAID_LEVEL_VARBIT = 5425;
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);

    /**
     * This room's exit at offset 31,16 is one tile west of the next room's entry at 32,16.
     */
    private final RouteStep room = new RouteStep(RoomType.FARMING, ORIGIN, ORIGIN.dy(16), ORIGIN.dx(31).dy(16), 'E', 'E');
    private final RouteStep next = new RouteStep(RoomType.TEKTON, ORIGIN.dx(32), ORIGIN.dx(32).dy(16), ORIGIN.dx(63).dy(16), 'E', 'E');

    /** A started raid with the player, prayer points to spare, standing in the given room. */
    static PluginHarness inRoom(RouteStep room, RouteStep next, WorldPoint at) {
        return inRoom(new SquireChambersConfig() {
        }, room, next, at);
    }

    /**
     * The current and next rooms are set after the first tick, so the tests start from the given
     * rooms whatever that tick did.
     */
    static PluginHarness inRoom(SquireChambersConfig config, RouteStep room, RouteStep next, WorldPoint at) {
        PluginHarness harness = new PluginHarness(config);
        harness.layRaid();
        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 1);
        harness.client.setPrayerPoints(70);
        harness.tick();
        harness.client.setLocalPlayer(new Player("Player", at));
        harness.plugin.setCurrentRoom(room);
        harness.plugin.setNextRoom(next);
        return harness;
    }

    @Test
    void crossesTheTopFloorFarmingAndScavengerRooms() {
        PluginHarness harness = inRoom(room, next, ORIGIN.dx(10).dy(10));
        assertTrue(harness.tick().contains("destination " + next.from), "exit open: on to the next room");
        // A blocked exit tile means the way on is not open, so the destination becomes this room's
        // own exit.
        harness.client.getBlockedTiles().add(room.to);
        assertTrue(harness.tick().contains("destination " + room.to), "else to this room's exit");

        room.type = RoomType.SCAVENGERS;
        harness.client.getLocalPlayer().setMoving(true);
        assertFalse(harness.tick().stream().anyMatch(action -> action.startsWith("destination")), "still walking");
        harness.client.getLocalPlayer().setMoving(false);
        assertTrue(harness.tick().contains("destination " + room.to));

        harness.client.setPlane(2);
        harness.client.setLocalPlayer(new Player("Player", ORIGIN.dx(10).dy(10).dz(-1)));
        assertFalse(harness.task(ScavengersTopFloorTask.class).run(), "the top floor only");
    }

    @Test
    void leavingTheFloorStopsAtTheHiddenExitName() {
        room.type = RoomType.END;
        // The end room has no room after it, so null is passed as the next room.
        PluginHarness harness = inRoom(room, null, ORIGIN.dx(10).dy(10));
        FinishingFloorTask task = harness.task(FinishingFloorTask.class);
        assertFalse(task.run(), "nothing to use in the room");

        harness.client.getTileObjects().add(new TileObject(1, "Stairs", ORIGIN.dx(12), "Climb"));
        // Stop: the exit's name is a hidden string (null), and contains(null) throws on the first object.
        assertThrows(NullPointerException.class, task::run);

        // Setting the raid varbit back to 0 makes the task decline even with the stairs present.
        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 0);
        assertFalse(task.run(), "not before the raid has started");
    }
}
