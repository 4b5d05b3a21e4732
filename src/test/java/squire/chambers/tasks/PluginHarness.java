package squire.chambers.tasks;

import com.google.inject.Injector;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.client.Launcher;
import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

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

    /**
     * A raid instance: lobby, Tekton, Ice Demon and Vespula. The scene starts 24 tiles into room 0's
     * square, so each room's south-west chunk is in it.
     */
    public void layRaid() {
        client.setBaseX(3352);
        client.setBaseY(5160);
        int[][][] chunks = client.getInstanceTemplateChunks();
        chunks[3][0][7] = InstanceTemplates.RAIDS_LOBBY.chunkData(0, 0);
        chunks[3][1][7] = InstanceTemplates.RAIDS_TEKTON.chunkData(0, 0);
        chunks[3][0][3] = InstanceTemplates.RAIDS_ICE_DEMON.chunkData(8, 16);
        chunks[2][5][7] = InstanceTemplates.RAIDS_VESPULA.chunkData(0, 0);
        client.setInInstancedRegion(true);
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

    /** Posts an event and returns what the event bus logged of the handlers that failed on it. */
    public List<String> postLogged(Object event) {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(EventBus.class.getName()).addHandler(handler);
        post(event);
        Logger.getLogger(EventBus.class.getName()).removeHandler(handler);
        return logged;
    }

    /** Carries a weapon of the given style, which the gear choice may pick. */
    public void carryWeapon(int id, WeaponStyle style) {
        WeaponMap.StyleMap.put(id, style);
        get(ItemManager.class).setItemStats(id,
            new ItemStats(true, ItemEquipmentStats.builder().slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).build()));
        client.getInventory().add(new Item(id, "Weapon"));
    }

    /** The plugin's own instance of a task. */
    public <T extends Task> T task(Class<T> type) {
        return plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
