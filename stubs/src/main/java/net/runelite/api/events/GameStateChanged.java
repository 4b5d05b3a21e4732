package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.GameState;

/** Stand-in for the event of the client's connection state changing. */
@Value
public class GameStateChanged {
    GameState gameState;
}
