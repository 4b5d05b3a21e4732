package net.runelite.api;

import lombok.Value;

/** Stand-in for an animated game object's model: the animation it plays. */
@Value
public class DynamicObject implements Renderable {
    Animation animation;
}
