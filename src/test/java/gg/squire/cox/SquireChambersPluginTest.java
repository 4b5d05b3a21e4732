package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;

import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.PluginHarness;

class SquireChambersPluginTest {
    @Test
    void startsTicksItsTasksAndShutsDown() {
        PluginHarness harness = new PluginHarness();
        harness.client.setRunEnergy(50);
        SquireChambersPlugin plugin = harness.plugin;

        assertTrue(plugin.isActive());
        assertNotNull(plugin.getStarted());
        assertSame(plugin, harness.injector.getInstance(SquireChambersPlugin.class));
        assertTrue(plugin.getManager().getTasks().get(0) instanceof BestGearTask);
        // "Test Task" runs first each tick and hands the tick on.
        assertEquals(List.of("toggle run"), harness.tick());
        assertEquals("Enabling run", plugin.getManager().getCurrentTask());

        plugin.shutDown();
        harness.client.setRunEnabled(false);

        assertFalse(plugin.isActive());
        assertEquals(List.of(), harness.tick());
    }

    @Test
    void countsARaidDoneOnlyWhenItsChestWasLooted() {
        PluginHarness harness = new PluginHarness();
        harness.layRaid();
        harness.tick();
        harness.client.setInInstancedRegion(false);
        harness.tick();
        assertEquals(0, harness.plugin.getSessionStats().getCompleted(), "left from the lobby");

        harness.layRaid();
        harness.tick();
        harness.client.setLocalPlayer(new Player("Player", new WorldPoint(3360, 5170, 0)));
        // The raid's progress varbit at 5: the Olm is dead; the chest's reward interface is open.
        harness.client.getVarbits().put(5425, 5);
        Widget rewards = new Widget();
        for (int child = 0; child < 12; child++) {
            rewards.getChildren().add(new Widget());
        }
        harness.client.putWidget(539, 1, rewards);
        harness.tick();
        assertTrue(harness.plugin.isLooted());
        harness.client.setInInstancedRegion(false);
        harness.tick();
        assertEquals(1, harness.plugin.getSessionStats().getCompleted());
    }
}
