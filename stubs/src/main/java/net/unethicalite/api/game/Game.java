package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

/** Stand-in for the host's session: the connection state and logging out. */
public class Game {
    public static GameState getState() {
        return Static.getClient().getGameState();
    }

    public static void logout() {
        Static.getClient().setGameState(GameState.LOGIN_SCREEN);
        Static.getClient().act("logout");
    }
}
