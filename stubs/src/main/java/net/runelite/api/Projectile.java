package net.runelite.api;

import lombok.Value;

/** Stand-in for a projectile in flight: its id and the actor it flies at. */
@Value
public class Projectile {
    int id;
    Actor interacting;
}
