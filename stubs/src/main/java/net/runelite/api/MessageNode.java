package net.runelite.api;

import lombok.Value;

/** Stand-in for a line of the chat box. */
@Value
public class MessageNode {
    String value;
}
