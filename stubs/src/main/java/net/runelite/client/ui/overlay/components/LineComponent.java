package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;

/** Stand-in for a line of an overlay panel: a text on the left and one on the right. */
@Value
@Builder
public class LineComponent implements LayoutableRenderableEntity {
    String left;
    String right;
}
