/*
 * Drives the lobby tasks through PluginHarness: each test lays out worlds, widgets, scene objects
 * or varps on the client, runs ticks, and compares the action strings recorded in each tick, or
 * calls a task's run directly. The hopping helper builds a config with hopping on and a given
 * world list, while the other tests use the harness's default config.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gg.squire.cox.SquireChambersConfig;

import java.util.List;

import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;

class LobbyTasksTest {
    /**
     * Each test that expects the walk to the raid start first stores 0 in this varp.
     */
    private static final int RAID_PARTY_VARP = 1427;
    /**
     * Compared as exact text, so the recorded walk must name this tile in this format.
     */
    private static final String WALK_TO_START = "walk to WorldPoint(x=1246, y=3562, plane=0)";

    /**
     * Only the two hopping settings are overridden, and every other setting keeps the interface
     * default; the tests pass either an empty list or a single world id.
     */
    private static SquireChambersConfig hopping(String worlds) {
        return new SquireChambersConfig() {
            @Override
            public boolean enableHopping() {
                return true;
            }

            @Override
            public String worldsHopping() {
                return worlds;
            }
        };
    }

    @Test
    void hopsAtStartAndAfterEachRaidToAQuietWorldOfTheSameKind() {
        PluginHarness harness = new PluginHarness(hopping(""));
        World home = new World(301, 0, true, true, 500);
        // Only 303 and 304 match home in the second and third constructor arguments, and of those
        // 304 has the lower last value (100 against 700), so it becomes the hop target.
        harness.client.getWorlds().addAll(List.of(home, new World(302, 1, true, true, 100),
            new World(303, 0, true, true, 700), new World(304, 0, true, true, 100), new World(305, 0, false, true, 100)));
        harness.client.setCurrentWorld(home);

        // Opening the hopper and hopping take separate ticks.
        assertEquals(List.of("open hopper"), harness.tick());
        assertEquals(List.of("hop to 304"), harness.tick());
        for (int tick = 0; tick < 40; tick++) {
            harness.tick();
        }
        assertEquals(List.of(), harness.tick(), "no hop while on a world other than the last raid's");

        // Entering an instance for one tick and leaving it stands for a finished raid, after which
        // the next tick hops again.
        harness.client.setInInstancedRegion(true);
        harness.tick();
        harness.client.setInInstancedRegion(false);
        assertEquals(List.of("hop to 301"), harness.tick());
    }

    @Test
    void aConfiguredWorldListStopsTheHop() {
        PluginHarness harness = new PluginHarness(hopping("302"));
        // 302 is the only listed world and is also in the client's world list.
        harness.client.getWorlds().add(new World(302, 0, true, true, 100));
        harness.client.setCurrentWorld(new World(301, 0, true, true, 100));
        harness.client.setHopperOpen(true);

        // Stop: the list's separator is a hidden string that reads null, so split throws.
        assertEquals(List.of(), harness.tick());
    }

    @Test
    void makingAPartyStopsAtItsHiddenNames() {
        PluginHarness harness = new PluginHarness();
        Widget button = new Widget();
        button.getActions().add("Make party");
        // The button is registered at group 499, child 1.
        harness.client.putWidget(499, 1, button);
        harness.client.getTileObjects().add(new TileObject(1, "Party board", new WorldPoint(1246, 3563, 0), "Make party"));

        // Stop: the widget's action and the object's name are hidden strings that read null.
        assertEquals(List.of(), harness.tick());
        // Running the task directly also reports that no work was done.
        assertFalse(harness.task(MakePartyTask.class).run());
    }

    @Test
    void emptyingThePrivateStorageWalksToTheStartUntilTheRaidIsSetUp() {
        PluginHarness harness = new PluginHarness();
        harness.client.getVarps().put(RAID_PARTY_VARP, 0);

        assertEquals(List.of(WALK_TO_START), harness.tick());

        // Stop: with a scene object in sight, the storage name is a hidden string that reads null and throws.
        harness.client.getTileObjects().add(new TileObject(1, "Storage", new WorldPoint(1246, 3563, 0), "Open"));
        assertEquals(List.of(), harness.tick());
    }

    @Test
    void configuringThePartyContinuesItsDialog() {
        PluginHarness harness = new PluginHarness();
        harness.client.getVarps().put(RAID_PARTY_VARP, 0);
        // With a dialog waiting, a single tick records the walk first and then the continue.
        harness.client.setDialogContinue(true);

        assertEquals(List.of(WALK_TO_START, "continue dialog"), harness.tick());
    }
}
