package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.items.Inventory;

import squire.chambers.tasks.AutoRoomsTask;
import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.ChamberHintTracker;
import squire.chambers.tasks.CombatTracker;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.CooldownTracker;
import squire.chambers.tasks.CrabsTask;
import squire.chambers.tasks.DodgeFallingCrystalsTask;
import squire.chambers.tasks.DrinkOverloadTask;
import squire.chambers.tasks.DrinkStaminaTask;
import squire.chambers.tasks.DropSpareItems;
import squire.chambers.tasks.EatFoodTask;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.FarmingTopFloorTask;
import squire.chambers.tasks.FinishingFloorTask;
import squire.chambers.tasks.GuardiansTask;
import squire.chambers.tasks.IceDemonTask;
import squire.chambers.tasks.LeaveRaidTask;
import squire.chambers.tasks.LootChestTask;
import squire.chambers.tasks.MakePartyTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.MuttadilesTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.OlmEntryTask;
import squire.chambers.tasks.OlmHeadTask;
import squire.chambers.tasks.OlmMageHandTask;
import squire.chambers.tasks.OlmMeleeSpecTask;
import squire.chambers.tasks.PickSeedsTask;
import squire.chambers.tasks.PickupBrewTask;
import squire.chambers.tasks.PickupEnhanceTask;
import squire.chambers.tasks.PrayerFlickTask;
import squire.chambers.tasks.PrayerFlickingTask;
import squire.chambers.tasks.PrepDroppingToolsTask;
import squire.chambers.tasks.PrepFarming;
import squire.chambers.tasks.PrepGetSeedsTask;
import squire.chambers.tasks.PrepGetVials;
import squire.chambers.tasks.PrepGettingToolsTask;
import squire.chambers.tasks.PrepMakePots;
import squire.chambers.tasks.PrepPickHerbs;
import squire.chambers.tasks.PrepWithdrawOlmGearTask;
import squire.chambers.tasks.RaidChunk;
import squire.chambers.tasks.RaidScoutTracker;
import squire.chambers.tasks.RestorePrayerTask;
import squire.chambers.tasks.RoomType;
import squire.chambers.tasks.RouteNode;
import squire.chambers.tasks.RoutePath;
import squire.chambers.tasks.RouteStep;
import squire.chambers.tasks.RouteTracker;
import squire.chambers.tasks.ScavengersPrepTask;
import squire.chambers.tasks.ScavengersTopFloorTask;
import squire.chambers.tasks.ScoutRaidTask;
import squire.chambers.tasks.SetupRaidTask;
import squire.chambers.tasks.ShamansTask;
import squire.chambers.tasks.SquireChambersOverlay;
import squire.chambers.tasks.StartRoomTask;
import squire.chambers.tasks.TektonTask;
import squire.chambers.tasks.ThievingTask;
import squire.chambers.tasks.TightropeTask;
import squire.chambers.tasks.VasaTask;
import squire.chambers.tasks.VespulaTask;
import squire.chambers.tasks.WithdrawItemsTask;
import squire.chambers.tasks.WorldHopTask;

@Singleton
public class SquireChambersPlugin extends Plugin {
    private static final List<Class<? extends Task>> TASKS = List.of(BestGearTask.class, EnableRunTask.class,
        WorldHopTask.class, MakePartyTask.class, EmptyPrivateStorageTask.class, ConfigurePartyTask.class,
        WithdrawItemsTask.class, LeaveRaidTask.class, ScoutRaidTask.class, SetupRaidTask.class, AutoRoomsTask.class,
        StartRoomTask.class, FarmingTopFloorTask.class, ScavengersTopFloorTask.class, FinishingFloorTask.class,
        PrepGettingToolsTask.class, PrepGetSeedsTask.class, PrepFarming.class, PrepGetVials.class,
        PrepMakePots.class, PrepPickHerbs.class, PrepDroppingToolsTask.class, PrepWithdrawOlmGearTask.class,
        ScavengersPrepTask.class, PickSeedsTask.class, TektonTask.class, VasaTask.class, VespulaTask.class,
        MuttadilesTask.class, GuardiansTask.class, MysticsTask.class, ShamansTask.class, IceDemonTask.class,
        ThievingTask.class, TightropeTask.class, CrabsTask.class, OlmEntryTask.class,
        PrayerFlickTask.class, DodgeFallingCrystalsTask.class, OlmHeadTask.class, OlmMeleeSpecTask.class,
        OlmMageHandTask.class, PrayerFlickingTask.class, LootChestTask.class, EatFoodTask.class,
        DrinkOverloadTask.class, DrinkStaminaTask.class, RestorePrayerTask.class, DropSpareItems.class,
        PickupBrewTask.class, PickupEnhanceTask.class, ManageOverloadsTask.class);
    /** Raid rooms are squares of this many tiles, four columns and two rows a floor. */
    private static final int ROOM_SIZE = 32;

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private Client client;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private SquireChambersOverlay overlay;
    @Getter
    @Inject
    private ChamberHintTracker hintTracker;
    @Getter
    @Inject
    private CooldownTracker cooldownTracker;
    @Getter
    @Inject
    private CombatTracker combatTracker;
    @Inject
    private RaidScoutTracker raidScoutTracker;

    @Getter
    private final TaskManager manager = new TaskManager();
    @Getter
    private Instant started;
    @Getter
    private boolean active;
    @Getter
    private final boolean paintDisabled = false;
    @Getter
    private final SessionStats sessionStats = new SessionStats();
    @Getter
    private final DebugInfo debugInfo = new DebugInfo();
    @Getter
    private Object debugLabel;
    @Getter
    private Object debugValue;

    /** The raid's layout, from when the raid starts until it ends. */
    @Getter
    private RouteTracker routeTracker;
    /** The raid's rooms in route order. */
    @Getter
    private final List<RouteStep> routeSteps = new ArrayList<>();
    /** The rooms not yet left behind. */
    @Getter
    private final List<RouteStep> rooms = new ArrayList<>();
    @Getter
    @Setter
    private RouteStep currentRoom;
    @Getter
    @Setter
    private RouteStep nextRoom;
    @Getter
    private int roomIndex = -1;
    /** Raised when a raid's lobby is entered, lowered once the loadout is withdrawn. */
    @Getter
    @Setter
    private boolean banking;
    @Getter
    @Setter
    private boolean looted;
    /** Kindling and grubs handed in this raid; the Ice Demon and Thieving rooms count what is left from them. */
    @Getter
    @Setter
    private int kindlingCount;
    @Getter
    private int thievingCount;
    /** The game tick on which a task last acted. */
    @Getter
    private int lastActionTick;
    /** The Olm setups and the special attack setup, stored when the raid is set up. */
    @Getter
    @Setter
    private EquipmentSetup olmRightHandMagicSetup;
    @Getter
    @Setter
    private EquipmentSetup olmHeadSetup;
    @Getter
    @Setter
    private EquipmentSetup olmLeftHandSetup;
    @Getter
    @Setter
    private EquipmentSetup ammoSetup;

    @Override
    public void startUp() {
        started = Instant.now();
        active = true;
        eventBus.register(this);
        eventBus.register(hintTracker);
        eventBus.register(combatTracker);
        eventBus.register(cooldownTracker);
        eventBus.register(raidScoutTracker);
        overlayManager.add(overlay);
        for (Class<? extends Task> type : TASKS) {
            Task task = injector.getInstance(type);
            if (type.getAnnotation(TaskDesc.class).register()) {
                eventBus.register(task);
            }
            manager.add(task);
        }
    }

    @Override
    public void shutDown() {
        active = false;
        manager.getTasks().forEach(eventBus::unregister);
        manager.clear();
        overlayManager.remove(overlay);
        eventBus.unregister(raidScoutTracker);
        eventBus.unregister(cooldownTracker);
        eventBus.unregister(combatTracker);
        eventBus.unregister(hintTracker);
        eventBus.unregister(this);
        hintTracker.reset();
        combatTracker.reset();
        raidScoutTracker.reset();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        if (!client.isInInstancedRegion()) {
            if (routeTracker != null) {
                endRaid();
            }
        } else if (routeTracker == null) {
            startRaid();
        }
        if (manager.tick()) {
            lastActionTick = client.getTickCount();
        }
    }

    /** Once shut down, the plugin is halted. */
    public boolean isHalted() {
        return !active;
    }

    /** In a raid's instance, with a room to be in. */
    public boolean isInRaid() {
        return client.isInInstancedRegion() && currentRoom != null;
    }

    public boolean isSetupComplete() {
        return olmRightHandMagicSetup != null && olmHeadSetup != null && olmLeftHandSetup != null;
    }

    public void removeRoomAt(int index) {
        rooms.remove(index);
    }

    /** Frees one inventory slot by dropping the last item. */
    public void freeInventorySlot() {
        List<Item> items = Inventory.getAll();
        if (!items.isEmpty()) {
            items.get(items.size() - 1).drop();
        }
    }

    /**
     * Reads the raid's layout off the instance: the lobby's square is the start room, and every
     * other square of the grid holds the room of the template its chunk is copied from.
     */
    private void startRaid() {
        WorldPoint lobby = findLobby();
        if (lobby == null) {
            return;
        }
        WorldPoint origin = lobby.dx(-Math.floorMod(lobby.getX(), ROOM_SIZE)).dy(-Math.floorMod(lobby.getY(), ROOM_SIZE));
        int column = Math.floorMod(origin.getX() / ROOM_SIZE, 4);
        int row = Math.floorMod(origin.getY() / ROOM_SIZE, 2) == 0 ? 1 : 0;
        routeTracker = new RouteTracker(origin, column + 4 * row);
        banking = true;
        RoutePath path = new RoutePath();
        for (int index = 0; index < routeTracker.getSteps().length; index++) {
            RoomType room = routeTracker.getChunk(index).getRoom();
            if (room != RoomType.EMPTY) {
                routeTracker.setStep(room, index);
                path.addNode(new RouteNode(index, room.getEncounterType().getSymbol()));
            }
        }
        routeTracker.setDefinition(path);
        routeSteps.addAll(RouteStep.parseRoute(routeTracker));
        rooms.addAll(routeSteps);
        roomIndex = 0;
        currentRoom = routeSteps.get(0);
        nextRoom = routeSteps.size() > 1 ? routeSteps.get(1) : null;
    }

    /** The south-west tile of the lobby's chunks in the scene, or null when there is none. */
    private WorldPoint findLobby() {
        int[][][] chunks = client.getInstanceTemplateChunks();
        for (int plane = 0; plane < chunks.length; plane++) {
            for (int x = 0; x < chunks[plane].length; x++) {
                for (int y = 0; y < chunks[plane][x].length; y++) {
                    if (RaidChunk.fromTemplate(chunks[plane][x][y]) == RaidChunk.RAIDS_LOBBY) {
                        return new WorldPoint(client.getBaseX() + x * 8, client.getBaseY() + y * 8, plane);
                    }
                }
            }
        }
        return null;
    }

    /** Clears the raid's state; a raid counts as done when its chest was looted. */
    private void endRaid() {
        if (looted) {
            sessionStats.completed++;
        }
        routeTracker = null;
        routeSteps.clear();
        rooms.clear();
        currentRoom = null;
        nextRoom = null;
        roomIndex = -1;
        banking = false;
        looted = false;
        kindlingCount = 0;
        olmRightHandMagicSetup = null;
        olmHeadSetup = null;
        olmLeftHandSetup = null;
        ammoSetup = null;
    }

    /** Raids done this session and the profit made. */
    @Getter
    public static class SessionStats {
        private int completed;
        private int profit;
    }

    /** Two values the overlay shows for debugging. */
    @Getter
    public static class DebugInfo {
        private Object primary;
        private Object secondary;
    }
}
