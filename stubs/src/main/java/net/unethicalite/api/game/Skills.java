package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

/** Stand-in for the host's skill reads; a skill the world does not set is at level 1. */
public class Skills {
    public static int getLevel(Skill skill) {
        return Static.getClient().getLevels().getOrDefault(skill, 1);
    }

    /** The level as boosted or drained; a skill the world does not boost is at its level. */
    public static int getBoostedLevel(Skill skill) {
        return Static.getClient().getBoostedLevels().getOrDefault(skill, getLevel(skill));
    }
}
