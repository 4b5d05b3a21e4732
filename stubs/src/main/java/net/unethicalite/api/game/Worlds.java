package net.unethicalite.api.game;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

/** Stand-in for the host's world list and world hopper. */
public class Worlds {
    private static final Random RANDOM = new Random();

    public static World getCurrentWorld() {
        return Static.getClient().getCurrentWorld();
    }

    /** A random world of the list that passes, or null. */
    public static World getRandom(Predicate<World> filter) {
        List<World> worlds = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
        return worlds.isEmpty() ? null : worlds.get(RANDOM.nextInt(worlds.size()));
    }

    public static boolean isHopperOpen() {
        return Static.getClient().isHopperOpen();
    }

    public static void openHopper() {
        Static.getClient().setHopperOpen(true);
        Static.getClient().act("open hopper");
    }

    /**
     * The world changes at once here, while in the real client a hop passes through a hopping
     * state first.
     */
    public static void hopTo(World world) {
        Client client = Static.getClient();
        client.setCurrentWorld(world);
        client.act("hop to " + world.getId());
    }
}
