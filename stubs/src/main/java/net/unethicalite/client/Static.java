package net.unethicalite.client;

import com.google.inject.Inject;

import net.runelite.api.Client;

/** Stand-in for the host's service locator: hands out the client that the injector binds. */
public class Static {
    @Inject
    private static Client client;

    public static Client getClient() {
        return client;
    }
}
