package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

/** Stand-in for the host's combat state. */
public class Combat {
    /** The hitpoints left: the boosted hitpoints level. */
    public static int getCurrentHealth() {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static double getHealthPercent() {
        return 100.0 * getCurrentHealth() / Skills.getLevel(Skill.HITPOINTS);
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }
}
