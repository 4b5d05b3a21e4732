package net.runelite.client.game;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.http.api.item.ItemStats;

/** Stand-in for the host's item data service: the stats of the items the world's maker lists. */
@Singleton
public class ItemManager {
    private final Map<Integer, ItemStats> stats = new HashMap<>();

    /** Null for an item with no stats; a noted item is looked up as its id. */
    public ItemStats getItemStats(int itemId, boolean allowNote) {
        return stats.get(itemId);
    }

    public void setItemStats(int itemId, ItemStats itemStats) {
        stats.put(itemId, itemStats);
    }
}
