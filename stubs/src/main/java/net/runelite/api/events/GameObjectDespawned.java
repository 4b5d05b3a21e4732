package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.GameObject;

/** Stand-in for the event of a game object disappearing. */
@Value
public class GameObjectDespawned {
    GameObject gameObject;
}
