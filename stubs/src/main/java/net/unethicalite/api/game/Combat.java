package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

/** Stand-in for the host's combat state: health, special attack and the weapon's attack style. */
public class Combat {
    /** The four attack styles a weapon offers, in the order of the combat tab. */
    public enum AttackStyle {
        FIRST, SECOND, THIRD, FOURTH
    }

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

    public static int getSpecEnergy() {
        return Static.getClient().getSpecEnergy();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.setSpecEnabled(!client.isSpecEnabled());
        client.act("toggle spec");
    }

    public static AttackStyle getAttackStyle() {
        return Static.getClient().getAttackStyle();
    }

    public static void setAttackStyle(AttackStyle style) {
        Static.getClient().setAttackStyle(style);
        Static.getClient().act("attack style " + style);
    }
}
