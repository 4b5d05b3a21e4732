package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** Stand-in for the client's overlay list: the overlays it draws each frame. */
@Getter
public class OverlayManager {
    private final List<OverlayPanel> overlays = new ArrayList<>();

    public void add(OverlayPanel overlay) {
        overlays.add(overlay);
    }

    public void remove(OverlayPanel overlay) {
        overlays.remove(overlay);
    }
}
