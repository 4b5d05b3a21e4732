package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.Projectile;

/** Stand-in for the event of a projectile being fired. */
@Value
public class ProjectileSpawned {
    Projectile projectile;
}
