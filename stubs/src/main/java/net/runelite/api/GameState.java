package net.runelite.api;

/** Stand-in for the client's connection states. */
public enum GameState {
    LOGIN_SCREEN,
    LOGGED_IN,
    CONNECTION_LOST
}
