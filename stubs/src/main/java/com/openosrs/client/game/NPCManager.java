package com.openosrs.client.game;

/** Stand-in for the host's NPC data service; the plugin takes one and asks it nothing. */
public class NPCManager {
}
