package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the game client: one in-memory world that the static facades and the plugin read,
 * laid out by the start and the tests through its setters, and the log of the actions taken on it,
 * in order. An action changes only the state that the code reads back.
 */
@Getter
@Setter
public class Client {
    private int runEnergy;
    private boolean runEnabled;
    @Setter(AccessLevel.NONE)
    private final List<String> actions = new ArrayList<>();

    public void act(String action) {
        actions.add(action);
    }
}
