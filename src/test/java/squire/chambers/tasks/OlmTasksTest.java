package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;

import java.util.List;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The Olm floor. Stop for every task that needs to be inside the Olm's room: the room's opening is
 * looked up by a hidden action (""), so it is never found and the player never counts as inside.
 */
class OlmTasksTest {
    /** Varbit of the raid's progress: 4 on the Olm floor, 5 once the Olm is dead. */
    private static final int RAID_LEVEL_VARBIT = 5425;
    private static final WorldPoint AT = new WorldPoint(3360, 5170, 0);

    private final PluginHarness harness = new PluginHarness();

    OlmTasksTest() {
        harness.layRaid();
        harness.client.setLocalPlayer(new Player("Player", AT));
        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 4);
        harness.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        harness.client.getTileObjects().add(new TileObject(29879, "Opening", AT.dy(-2), "Pass"));
        harness.client.getNpcs().add(new NPC(7554, 0, "Great Olm", AT.dy(10)));
    }

    @Test
    void enteringTheOlmRoomFindsNoOpening() {
        OlmEntryTask task = harness.task(OlmEntryTask.class);
        assertFalse(task.run());
        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 3);
        assertFalse(task.run(), "the Olm floor only");
        assertTrue(harness.client.getActions().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(classes = {PrayerFlickTask.class, PrayerFlickingTask.class, OlmHeadTask.class})
    void prayersAreSwitchedOffOutsideTheOlmRoom(Class<? extends Task> type) {
        Task task = harness.task(type);
        assertTrue(task.run());
        assertEquals(List.of("disable prayers"), harness.client.getActions());
        assertFalse(task.run(), "nothing left to switch off");
    }

    @Test
    void theHandsAndTheCrystalsWaitOutsideTheOlmRoom() {
        harness.client.setSpecEnergy(100);
        harness.client.getGraphicsObjects().add(new GraphicsObject(1353, LocalPoint.fromWorld(harness.client, AT.getX(), AT.getY())));
        assertFalse(harness.task(DodgeFallingCrystalsTask.class).run(), "under a falling crystal");
        assertFalse(harness.task(OlmMageHandTask.class).run());
        assertFalse(harness.task(OlmMageHandTask.class).isInsideSafeArea(), "no head tracked: no safe area known");
        // Stop: the melee hand is looked up by a hidden name and action (""), so it is never fought.
        assertFalse(harness.task(OlmMeleeSpecTask.class).run());
        assertTrue(harness.client.getActions().isEmpty());
    }

    @Test
    void lootsTheChestOnceItsInterfaceIsOpen() {
        LootChestTask task = harness.task(LootChestTask.class);
        assertFalse(task.run(), "not before the Olm is dead");

        harness.client.getVarbits().put(RAID_LEVEL_VARBIT, 5);
        // The chest is looked up by a hidden name (""), so it is never opened.
        assertFalse(task.run());
        assertEquals(List.of("disable prayers"), harness.client.getActions());

        Widget rewards = new Widget();
        for (int child = 0; child < 12; child++) {
            rewards.getChildren().add(new Widget());
        }
        harness.client.putWidget(539, 1, rewards);
        // The reward items' actions are hidden strings, so none is taken before the chest counts as looted.
        assertFalse(task.run());
        assertTrue(harness.plugin.isLooted());

        harness.plugin.setLooted(false);
        harness.plugin.shutDown();
        assertFalse(task.run(), "halted");
        assertFalse(harness.plugin.isLooted());
    }
}
