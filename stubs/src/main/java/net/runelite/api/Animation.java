package net.runelite.api;

import lombok.Value;

/** Stand-in for the game's animation. */
@Value
public class Animation {
    int id;
}
