/*
 * Checks the run-enabling task through single plugin ticks. Run is toggled on only when it is off
 * and run energy is high enough, and the task manager reports the task by name when it acts.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class EnableRunTaskTest {
    private final PluginHarness harness = new PluginHarness();

    @Test
    void turnsRunOnWhenOffWithEnoughEnergy() {
        harness.client.setRunEnergy(60);

        assertEquals(List.of("toggle run"), harness.tick());
        assertTrue(harness.client.isRunEnabled());
        assertEquals("Enabling run", harness.plugin.getManager().getCurrentTask());
    }

    @Test
    void leavesRunAloneWhenAlreadyOn() {
        harness.client.setRunEnergy(60);
        harness.client.setRunEnabled(true);

        assertEquals(List.of(), harness.tick());
        assertTrue(harness.client.isRunEnabled());
    }

    @Test
    void leavesRunOffWhenEnergyIsBelowTheTarget() {
        // At 3 energy the task stays idle while 60 is enough, so the threshold lies between them.
        harness.client.setRunEnergy(3);

        assertEquals(List.of(), harness.tick());
        assertFalse(harness.client.isRunEnabled());
        assertNotEquals("Enabling run", harness.plugin.getManager().getCurrentTask());
    }
}
