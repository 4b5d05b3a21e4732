package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for an overlay panel's body: its parts, in order. Nothing is drawn on screen here;
 * {@link #render} keeps the parts it was given as the panel shown last.
 */
@Getter
@Setter
public class PanelComponent {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border;
    private Dimension preferredSize = new Dimension();
    private List<LayoutableRenderableEntity> shown = List.of();

    public Dimension render(Graphics2D graphics) {
        shown = List.copyOf(children);
        return preferredSize;
    }
}
