package squire.chambers.tasks;

import com.google.inject.Injector;

import gg.squire.client.Launcher;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.client.eventbus.EventBus;

/** Starts the plugin as the host does, on a world that a test lays out through {@link #client}. */
public class PluginHarness {
    public final Client client = Launcher.newWorld();
    public final Injector injector;
    public final SquireChambersPlugin plugin;

    public PluginHarness() {
        this(new SquireChambersConfig() {
        });
    }

    public PluginHarness(SquireChambersConfig config) {
        injector = Launcher.createInjector(client, config);
        plugin = injector.getInstance(SquireChambersPlugin.class);
        plugin.startUp();
    }

    /** Runs one game tick and returns the actions taken during it. */
    public List<String> tick() {
        int seen = client.getActions().size();
        Launcher.tick(injector);
        return new ArrayList<>(client.getActions().subList(seen, client.getActions().size()));
    }

    public void post(Object event) {
        injector.getInstance(EventBus.class).post(event);
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
