package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.GameObject;

/** Stand-in for the event of a game object appearing. */
@Value
public class GameObjectSpawned {
    GameObject gameObject;
}
