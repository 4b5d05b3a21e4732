package net.runelite.api;

/** Stand-in for the client's menu actions. */
public enum MenuAction {
    RUNELITE_OVERLAY_CONFIG
}
