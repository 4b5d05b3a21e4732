package net.runelite.api;

/** Stand-in for the game's prayers. */
public enum Prayer {
    PROTECT_FROM_MAGIC,
    PROTECT_FROM_MISSILES,
    PROTECT_FROM_MELEE,
    REDEMPTION
}
