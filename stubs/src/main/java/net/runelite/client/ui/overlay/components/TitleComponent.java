package net.runelite.client.ui.overlay.components;

import java.awt.Color;

import lombok.Builder;
import lombok.Value;

/** Stand-in for the title of an overlay panel. */
@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    String text;
    Color color;
}
