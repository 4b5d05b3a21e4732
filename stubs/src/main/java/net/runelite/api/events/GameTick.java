package net.runelite.api.events;

/** Stand-in for the host's game tick event, posted once per game tick. */
public class GameTick {
}
