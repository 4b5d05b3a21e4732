package gg.squire.api.combat;

import net.unethicalite.api.game.Combat;

/** Stand-in for the framework's combat options: whether the special attack is switched on. */
public class CombatOptions {
    public static boolean isSpecialAttackActivated() {
        return Combat.isSpecEnabled();
    }
}
