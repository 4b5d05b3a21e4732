/*
 * Turns combat levels and equipment bonuses into a hit chance and an average damage rate.
 * expectedDamage reads the player's current Strength and Attack levels through Skills, then
 * combines the stateless helpers below to get a max hit and a success chance.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormula {

    public static double successChance(int attackLevel, int attackBonus, double strStyle, double attStyle, int defLevel, int defBonus) {
        double atkRoll = attackRoll(attackLevel, attackBonus, strStyle, attStyle);
        double defRoll = effectiveLevel(defLevel, defBonus);

        // With an attack roll of 1000 against a defence roll of 500, the first branch gives 1 -
        // 502/2002 ≈ 0.749. With the rolls swapped, the second branch gives 500/2002 ≈ 0.25. Equal
        // rolls take the second branch.
        if (compare(atkRoll, defRoll) > 0) {
            return 1.0 - (defRoll + 2.0) / (2.0 * (atkRoll + 1.0));

        } else {
            return atkRoll / (2.0 * (defRoll + 1.0));
        }
    }

    public static double expectedDamage(int strengthBonus, double strStyle, int attackBonus, double attStyle, int defLevel, int defBonus, int weaponSpeedTicks) {
        int maxHit = CombatFormula.maxHit(strengthBonus, Skills.getLevel(Skill.STRENGTH), 1.0, strStyle);
        double successChance = CombatFormula.successChance(Skills.getLevel(Skill.ATTACK), attackBonus, 1.0, attStyle, defLevel, defBonus);

        double expectedTickDamage = (successChance * maxHit) / 2.0;
        return expectedTickDamage / (0.6 * weaponSpeedTicks);
    }

    public static int attackRoll(int attackLevel, int attackBonus, double strStyle, double attStyle) {
        return (int) (scaledBonus(attackLevel, attStyle) * (attackBonus + 64) * strStyle);
    }

    public static int maxHit(int strBonus, int strLevel, double strEffectBonus, double strStyle) {
        // Adding 320 before the integer division by 640 rounds to the nearest whole hit. For
        // example, Strength 99 at style 1.0 gives a scaled level of 108, and with bonus 100 the
        // result is (108*164+320)/640 = 18032/640 = 28.
        return (scaledLevel(strLevel, strStyle) * (strBonus + 64) + 320) / 640;
    }

    public static int scaledBonus(int level, double attStyle) {
        return (int) (level * attStyle) + 9;
    }

    public static int scaledLevel(int level, double strStyle) {
        return (int) (level * strStyle) + 9;
    }

    public static int effectiveLevel(int level, int effectBonus) {
        return (level + 9) * (effectBonus + 64);
    }

    private static int compare(double lhs, double rhs) {
        return lhs > rhs ? 1 : (lhs == rhs ? 0 : -1);
    }

}
