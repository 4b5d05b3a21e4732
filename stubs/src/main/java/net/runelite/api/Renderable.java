package net.runelite.api;

/** Stand-in for what draws a game object. */
public interface Renderable {
}
