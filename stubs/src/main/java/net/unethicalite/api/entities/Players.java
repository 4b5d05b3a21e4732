package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

/** Stand-in for the host's player queries. */
public class Players {
    public static Player getLocal() {
        return Static.getClient().getLocalPlayer();
    }
}
