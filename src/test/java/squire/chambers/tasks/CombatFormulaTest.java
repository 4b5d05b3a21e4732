package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.runelite.api.Skill;

import org.junit.jupiter.api.Test;

class CombatFormulaTest {
    @Test
    void hitChanceMaxHitAndDamagePerSecond() {
        // Attack roll (91 + 9) * (36 + 64) = 10000 against defence roll (41 + 9) * (36 + 64) = 5000.
        assertEquals(1 - 5002.0 / 20002, CombatFormula.successChance(91, 36, 1.0, 1.0, 41, 36), 1e-9);
        assertEquals(5000.0 / 20002, CombatFormula.successChance(41, 36, 1.0, 1.0, 91, 36), 1e-9);
        assertEquals(25, CombatFormula.maxHit(86, 99, 1.0, 1.0));

        PluginHarness harness = new PluginHarness();
        harness.client.getLevels().put(Skill.ATTACK, 91);
        harness.client.getLevels().put(Skill.STRENGTH, 99);
        // Half the max hit times the hit chance, over a 4-tick (2.4 s) attack.
        assertEquals((1 - 5002.0 / 20002) * 25 / 2 / 2.4, CombatFormula.expectedDamage(86, 1.0, 36, 1.0, 41, 36, 4), 1e-9);
    }
}
