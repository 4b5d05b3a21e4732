package net.runelite.api;

import lombok.Value;

import net.runelite.api.coords.LocalPoint;

/** Stand-in for a projectile in flight: its id, the actor it flies at and the spot it lands on. */
@Value
public class Projectile {
    int id;
    Actor interacting;
    LocalPoint target;
}
