package net.runelite.api;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Tab;

/**
 * Stand-in for the game client: one in-memory world that the static facades and the plugin read,
 * laid out by the start and the tests through its setters and lists, and the log of the actions
 * taken on it, in order. An action changes only the state that the code reads back.
 */
@Getter
@Setter
public class Client {
    private int tickCount;
    private boolean inInstancedRegion;
    /** World coordinates of the scene's south-west tile, and the plane the player is on. */
    private int baseX;
    private int baseY;
    private int plane;
    private Player localPlayer;
    private int runEnergy;
    private boolean runEnabled;
    private boolean staminaBoosted;
    private boolean specEnabled;
    private int specEnergy;
    private Combat.AttackStyle attackStyle = Combat.AttackStyle.FIRST;
    private int prayerPoints;
    private GameState gameState = GameState.LOGGED_IN;
    private World currentWorld;
    private boolean hopperOpen;
    /** The tile the player was last sent to, or null. */
    private WorldPoint destination;
    private boolean bankOpen;
    private boolean pinWindowOpen;
    /** Whether a dialog waits for "click here to continue". */
    private boolean dialogContinue;
    /** Who speaks in the open dialog. */
    private String dialogName = "";
    private Tab openTab;
    private boolean productionOpen;

    @Setter(AccessLevel.NONE)
    private final List<String> actions = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<NPC> npcs = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<Player> players = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<TileObject> tileObjects = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<Projectile> projectiles = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<TileItem> tileItems = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final Deque<GraphicsObject> graphicsObjects = new ArrayDeque<>();
    @Setter(AccessLevel.NONE)
    private final List<World> worlds = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<Item> bank = new ArrayList<>();
    /** The options of the dialog shown; empty when it shows none. */
    @Setter(AccessLevel.NONE)
    private final List<String> dialogOptions = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final List<Item> inventory = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    @Setter(AccessLevel.NONE)
    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    @Setter(AccessLevel.NONE)
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    @Setter(AccessLevel.NONE)
    private final List<Prayer> offensivePrayers = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    @Setter(AccessLevel.NONE)
    private final Map<Integer, Integer> varbits = new HashMap<>();
    @Setter(AccessLevel.NONE)
    private final Map<Integer, Integer> varps = new HashMap<>();
    /** Widgets by packed id (group << 16 | child). */
    @Setter(AccessLevel.NONE)
    private final Map<Integer, Widget> widgets = new HashMap<>();
    /** The keys of the game's enums, by enum id. */
    @Setter(AccessLevel.NONE)
    private final Map<Integer, int[]> enumKeys = new HashMap<>();
    /** Tiles that cannot be walked on; every other tile can. */
    @Setter(AccessLevel.NONE)
    private final Set<WorldPoint> blockedTiles = new HashSet<>();
    @Getter(lazy = true)
    private final Scene scene = new Scene();
    /** Per plane and scene chunk (8 by 8 tiles), the packed data of the template chunk it copies. */
    @Setter(AccessLevel.NONE)
    private final int[][][] instanceTemplateChunks = new int[4][13][13];

    public void act(String action) {
        actions.add(action);
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public EnumComposition getEnum(int id) {
        return new EnumComposition(enumKeys.getOrDefault(id, new int[0]));
    }

    public Widget getWidget(int packedId) {
        return widgets.get(packedId);
    }

    /** Shows a widget as child of its group. */
    public void putWidget(int group, int child, Widget widget) {
        widget.setId(group << 16 | child);
        widgets.put(widget.getId(), widget);
    }

    /** Collision flags per plane of the scene: each blocked tile is fully blocked (flag 0x100). */
    public CollisionData[] getCollisionMaps() {
        CollisionData[] maps = new CollisionData[4];
        for (int plane = 0; plane < maps.length; plane++) {
            maps[plane] = new CollisionData(new int[104][104]);
        }
        for (WorldPoint tile : blockedTiles) {
            int x = tile.getX() - baseX;
            int y = tile.getY() - baseY;
            if (x >= 0 && x < 104 && y >= 0 && y < 104) {
                maps[tile.getPlane()].getFlags()[x][y] |= 0x100;
            }
        }
        return maps;
    }

    /** No hint arrow is drawn in this world, so there is none to clear. */
    public void clearHintArrow() {
    }
}
