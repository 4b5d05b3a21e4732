package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

/**
 * Stand-in for the client's panel overlay: a subclass fills {@link #panelComponent} and then
 * renders it, which draws its lines and empties it for the next frame.
 */
@Getter
@Setter
public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();
    private final Plugin plugin;
    private OverlayPosition position;
    private OverlayPriority priority;
    private final List<String> menuEntries = new ArrayList<>();

    protected OverlayPanel(Plugin plugin) {
        this.plugin = plugin;
    }

    public void addMenuEntry(MenuAction action, String option, String target) {
        menuEntries.add(action + " " + option + " " + target);
    }

    public Dimension render(Graphics2D graphics) {
        Dimension size = panelComponent.render(graphics);
        panelComponent.getChildren().clear();
        return size;
    }
}
