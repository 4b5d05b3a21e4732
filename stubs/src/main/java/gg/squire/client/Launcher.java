package gg.squire.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.client.Static;

/**
 * Stand-in for the host client's start: binds the host's services, creates and starts the plugin on
 * a small scene, posts game ticks and prints, per tick, the task that last acted and the new actions.
 */
public final class Launcher {
    private static final int TICKS = 5;

    private Launcher() {
    }

    /** The injector with the host's bindings, as the host client makes it. */
    public static Injector createInjector(Client client, SquireChambersConfig config) {
        return Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(new EventBus());
            binder.bind(SquireChambersConfig.class).toInstance(config);
            binder.requestStaticInjection(Static.class);
        });
    }

    public static void main(String[] args) {
        Client client = new Client();
        client.setRunEnergy(80);
        Injector injector = createInjector(client, new SquireChambersConfig() {
        });
        SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
        plugin.startUp();
        for (int tick = 1; tick <= TICKS; tick++) {
            List<String> actions = client.getActions();
            int seen = actions.size();
            injector.getInstance(EventBus.class).post(new GameTick());
            System.out.println("tick " + tick + ": task " + plugin.getManager().getCurrentTask()
                + ", actions " + actions.subList(seen, actions.size()));
        }
        plugin.shutDown();
    }
}
