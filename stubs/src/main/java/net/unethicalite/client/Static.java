package net.unethicalite.client;

import com.google.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

/** Stand-in for the host's service locator: hands out the client and item data that the injector binds. */
public class Static {
    @Inject
    private static Client client;

    @Inject
    private static ItemManager itemManager;

    public static Client getClient() {
        return client;
    }

    public static ItemManager getItemManager() {
        return itemManager;
    }
}
