package net.runelite.client.ui.overlay.components;

/** Stand-in for a part of an overlay panel. */
public interface LayoutableRenderableEntity {
}
