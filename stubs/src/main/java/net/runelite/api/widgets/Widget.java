package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;

/** Stand-in for an interface component: its text and whether it shows. */
@Getter
@Setter
public class Widget {
    private String text = "";
    private boolean visible = true;
}
