package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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
}
