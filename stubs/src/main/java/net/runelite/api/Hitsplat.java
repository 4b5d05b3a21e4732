package net.runelite.api;

import lombok.Value;

/** Stand-in for a hit: its damage and whether the local player dealt it. */
@Value
public class Hitsplat {
    int amount;
    boolean mine;
}
