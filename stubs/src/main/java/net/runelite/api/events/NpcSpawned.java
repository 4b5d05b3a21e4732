package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.NPC;

/** Stand-in for the event of an NPC appearing. */
@Value
public class NpcSpawned {
    NPC npc;
}
