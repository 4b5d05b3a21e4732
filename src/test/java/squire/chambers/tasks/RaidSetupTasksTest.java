package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelector;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import org.junit.jupiter.api.Test;

class RaidSetupTasksTest {
    /** Varbit of the raid's progress: 0 before the leader starts it, 5 once it is time to get out. */
    private static final int RAID_LEVEL_VARBIT = 5425;
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);

    private final RouteStep start = new RouteStep(RoomType.START, ORIGIN, ORIGIN.dx(16), ORIGIN.dx(31).dy(16), '-', 'E');
    private final RouteStep tekton = new RouteStep(RoomType.TEKTON, ORIGIN.dx(32), ORIGIN.dx(32).dy(16), ORIGIN.dx(63).dy(16), 'E', 'E');
    private final RouteStep end = new RouteStep(RoomType.END, ORIGIN.dx(64), ORIGIN.dx(64).dy(16), ORIGIN.dx(95).dy(16), 'E', '-');

    private PluginHarness inRaid(SquireChambersConfig config, int level) {
        PluginHarness harness = new PluginHarness(config);
        harness.layRaid();
        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, level);
        harness.tick();
        return harness;
    }

    private List<String> ticks(PluginHarness harness, int count) {
        List<String> actions = new ArrayList<>();
        for (int tick = 0; tick < count; tick++) {
            actions.addAll(harness.tick());
        }
        return actions;
    }

    @Test
    void withdrawsTheLoadoutOnEnteringTheRaidThenClosesTheBank() {
        SquireChambersConfig config = new SquireChambersConfig() {
            @Override
            public BankLoadoutSelector bankLoadout() {
                return new BankLoadoutSelector(new BankLoadout(2444));
            }
        };
        PluginHarness harness = new PluginHarness(config);
        harness.client.getBank().add(new Item(2444, "Potion"));
        harness.layRaid();

        List<String> actions = ticks(harness, 10);

        assertTrue(actions.containsAll(List.of("withdraw [2444]", "close bank")), actions.toString());
        assertEquals(2444, harness.client.getInventory().get(0).getId());
        assertFalse(harness.plugin.isBanking());
        assertFalse(harness.task(WithdrawItemsTask.class).run(), "banking is over");
    }

    @Test
    void scoutingAndSettingUpStopAtTheHiddenRaidLayouts() {
        PluginHarness harness = inRaid(new SquireChambersConfig() {
        }, 0);
        for (Task task : List.of(harness.task(ScoutRaidTask.class), harness.task(SetupRaidTask.class))) {
            // Stop: the raid's layout is never parsed (hidden strings), so checkEncounters has no route to read.
            assertThrows(NullPointerException.class, task::run);
        }

        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 1);
        assertFalse(harness.task(ScoutRaidTask.class).run(), "a started raid is not scouted");
        assertFalse(harness.task(SetupRaidTask.class).run());
    }

    @Test
    void autoRoomsFollowsThePlayerThroughTheListedRooms() {
        PluginHarness harness = inRaid(new SquireChambersConfig() {
        }, 1);
        harness.plugin.getRooms().addAll(List.of(start, tekton, end));
        harness.client.setLocalPlayer(new Player("Player", ORIGIN.dx(40).dy(10)));

        harness.tick();
        assertSame(tekton, harness.plugin.getCurrentRoom());
        assertSame(end, harness.plugin.getNextRoom());
        assertEquals(List.of(start, end), harness.plugin.getRooms());

        // The player's room is no longer listed, so the tick goes on to the lower tasks.
        harness.client.setRunEnergy(50);
        assertTrue(harness.tick().contains("toggle run"));
    }

    @Test
    void leavesTheStartRoomForTheNextRoom() {
        PluginHarness harness = inRaid(new SquireChambersConfig() {
        }, 1);
        harness.client.setLocalPlayer(new Player("Player", ORIGIN.dx(10).dy(10)));
        harness.plugin.setCurrentRoom(start);
        harness.plugin.setNextRoom(tekton);

        assertTrue(harness.tick().contains("destination " + tekton.from));

        harness.client.getBlockedTiles().add(start.to);
        List<String> actions = harness.tick();
        assertTrue(actions.contains("open INVENTORY"), "the barrier's names are real strings, not matched here");
        assertFalse(actions.stream().anyMatch(action -> action.startsWith("destination")));
    }

    @Test
    void leavesTheRaidOnlyOnceLootedAndResetsTheRaidStateAfter() {
        PluginHarness harness = inRaid(new SquireChambersConfig() {
        }, 5);
        harness.client.getTileObjects().add(new TileObject(1, "Exit", ORIGIN, "Leave"));
        harness.client.getDialogOptions().add("Leave");
        EquipmentSetup setup = new EquipmentSetup(new int[14], null, null);
        harness.plugin.setOlmRightHandMagicSetup(setup);
        harness.plugin.setOlmHeadSetup(setup);
        harness.plugin.setOlmLeftHandSetup(setup);
        assertTrue(harness.plugin.isSetupComplete());

        assertFalse(harness.task(LeaveRaidTask.class).run(), "not looted yet");
        harness.plugin.setLooted(true);
        // Stop: the exit's dialog option and object name are hidden strings that never match.
        assertFalse(harness.task(LeaveRaidTask.class).run());

        harness.client.setInInstancedRegion(false);
        harness.tick();
        assertFalse(harness.plugin.isLooted());
        assertFalse(harness.plugin.isSetupComplete());
        assertNull(harness.plugin.getRouteTracker());
    }
}
