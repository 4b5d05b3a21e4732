package gg.squire.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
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
            binder.bind(OverlayManager.class).toInstance(new OverlayManager());
            binder.bind(SquireChambersConfig.class).toInstance(config);
            binder.requestStaticInjection(Static.class);
        });
    }

    /** Varp that holds the raid party the player is in, -1 for none. */
    private static final int RAID_PARTY_VARP = 1427;

    /** A world with the local player standing at full health, weapon in hand, in no raid party. */
    public static Client newWorld() {
        Client client = new Client();
        client.getVarps().put(RAID_PARTY_VARP, -1);
        client.getLevels().put(Skill.HITPOINTS, 99);
        client.setLocalPlayer(new Player("Player", new WorldPoint(3200, 3200, 0)));
        client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4151, "Whip"));
        return client;
    }

    /** One game tick: the client counts it, then posts it. */
    public static void tick(Injector injector) {
        Client client = injector.getInstance(Client.class);
        client.setTickCount(client.getTickCount() + 1);
        injector.getInstance(EventBus.class).post(new GameTick());
    }

    public static void main(String[] args) {
        Client client = newWorld();
        client.setRunEnergy(80);
        Injector injector = createInjector(client, new SquireChambersConfig() {
        });
        SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
        plugin.startUp();
        for (int tick = 1; tick <= TICKS; tick++) {
            List<String> actions = client.getActions();
            int seen = actions.size();
            tick(injector);
            System.out.println("tick " + tick + ": task " + plugin.getManager().getCurrentTask()
                + ", actions " + actions.subList(seen, actions.size()));
        }
        plugin.shutDown();
    }
}
