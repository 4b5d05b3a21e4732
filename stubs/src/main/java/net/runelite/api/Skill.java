package net.runelite.api;

/** Stand-in for the game's skills. */
public enum Skill {
    ATTACK,
    HITPOINTS,
    STRENGTH,
    THIEVING,
    WOODCUTTING
}
