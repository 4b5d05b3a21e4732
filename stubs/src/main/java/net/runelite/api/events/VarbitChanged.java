package net.runelite.api.events;

import lombok.Value;

/** Stand-in for the event of a varbit taking a new value. */
@Value
public class VarbitChanged {
    int varbitId;
    int value;
}
