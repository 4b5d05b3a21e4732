package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.LineComponent;

import org.junit.jupiter.api.Test;

class SquireChambersOverlayTest {
    private final Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    @Test
    void showsTheRunTimeAndTheTaskActingWhileThePluginRuns() {
        PluginHarness harness = new PluginHarness();
        harness.client.setRunEnergy(50);
        harness.tick();
        SquireChambersOverlay overlay = (SquireChambersOverlay) harness.get(OverlayManager.class).getOverlays().get(0);

        overlay.render(graphics);

        List<LayoutableRenderableEntity> shown = overlay.getPanelComponent().getShown();
        assertEquals(4, shown.size());
        assertTrue(((LineComponent) shown.get(2)).getRight().matches("00:00:0\\d"));
        assertEquals("Enabling run", ((LineComponent) shown.get(3)).getRight());
        assertTrue(overlay.getPanelComponent().getChildren().isEmpty());

        harness.plugin.shutDown();
        assertTrue(harness.get(OverlayManager.class).getOverlays().isEmpty());
    }

    @Test
    void extraInfoStopsAtItsHiddenFormat() {
        PluginHarness harness = new PluginHarness(new SquireChambersConfig() {
            @Override
            public boolean extraInfo() {
                return true;
            }
        });
        SquireChambersOverlay overlay = (SquireChambersOverlay) harness.get(OverlayManager.class).getOverlays().get(0);

        // Stop: the raids line's format string is hidden, so String.format throws.
        assertThrows(NullPointerException.class, () -> overlay.render(graphics));
        assertEquals(4, overlay.getPanelComponent().getChildren().size());
    }
}
