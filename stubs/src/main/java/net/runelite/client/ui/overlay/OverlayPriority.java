package net.runelite.client.ui.overlay;

/** Stand-in for an overlay's drawing priority. */
public enum OverlayPriority {
    LOW
}
