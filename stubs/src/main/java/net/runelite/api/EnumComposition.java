package net.runelite.api;

import lombok.Value;

/** Stand-in for a game enum's definition: its keys. */
@Value
public class EnumComposition {
    int[] keys;
}
