package net.runelite.client.game;

/** Stand-in for the client's world list service; the plugin only receives it. */
public class WorldService {
}
