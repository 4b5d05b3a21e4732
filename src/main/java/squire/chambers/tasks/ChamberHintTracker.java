package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class ChamberHintTracker {
    private static int[] CONSTANTS;
    private static String[] STRINGS;
    private final List<WorldPoint> objectLocations;
    private final List<WorldPoint> flameTiles;
    private final Set<PlayerTracker> pendingEffects;
    private final List<WorldPoint> acidTiles;
    final Client client;
    final SquireChambersPlugin plugin;
    private ChamberState lastObjectState;
    private ChamberState lastHintState;

    private int firstHint;
    private int secondHint;
    private boolean prayerPending;

    private int prayerDelay;
    private int phase;
    private int stepCounter;
    private int cooldown;
    private boolean protectActive;
    private boolean burnActive;

    private boolean hasTarget;

    private HintType hintType;
    private int hintArrowTicks;

    private Prayer activePrayer;

    private TileObject hintObject;
    private TileObject targetObject;

    private long lastTickTime;

    final static int MAGIC_PROJECTILE_ID;
    final static int MISSILE_PROJECTILE_ID;

    public static final int HINT_OBJECT_ID;
    public static final int TARGET_OBJECT_ID;
    public static final int LINE_OBJECT_ID;
    public static final int ALT_SPAWN_ID_A;
    public static final int ALT_SPAWN_ID_B;
    public static final int SPAWN_OBJECT_ID;
    private int pathSide;
    public static final int SECOND_OBJECT_ID;

    private static final Pattern CHAT_PATTERN;


    void expireEffects() {
        if (this.pendingEffects.isEmpty()) {
            return;
        }

        this.pendingEffects.forEach(PlayerTracker::decrementRemaining);
        this.pendingEffects.removeIf(tracker -> tracker.getRemaining() <= 0);
    }

    public long getLastTickTime() {
        return this.lastTickTime;
    }

    public int getFirstHint() {
        return this.firstHint;
    }

    public boolean getBurnActive() {
        return this.burnActive;
    }

    public void setStepCounter(int stepCounter) {
        this.stepCounter = stepCounter;
    }

    public void setLastHintState(ChamberState chamberState) {
        this.lastHintState = chamberState;
    }

    public int getPathSide() {
        return this.pathSide;
    }

    public void setPrayerPending(boolean prayerPending) {
        this.prayerPending = prayerPending;
    }

    public int getChamberBit() {
        return Vars.getBit(6099);
    }

    public void advanceStep() {
        if (this.stepCounter == 4) {
            this.stepCounter = 1;
            this.advancePrayerDelay();
        } else {
            this.stepCounter = this.stepCounter + 1;
        }
    }

    public void setLastTickTime(long lastTickTime) {
        this.lastTickTime = lastTickTime;
    }

    @Subscribe(priority = 2.1474836E09F)
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        NPC npc = npcSpawned.getNpc();
        if (npc == null || npc.getName() == null) {
            return;
        }

        if (npc.getName().contains(STRINGS[CONSTANTS[10]])) {
            this.firstHint = 600;
        }

        if (npc.getName().contains(STRINGS[CONSTANTS[12]])) {
            this.secondHint = 600;
        }
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    @Subscribe(priority = 2.1474836E09F)
    private void onGraphicChanged(GraphicChanged graphicChanged) {
        if (!this.plugin.isActive()) {
            return;
        }

        if (!(graphicChanged.getActor() instanceof Player)) {
            return;
        }

        Player player = (Player) graphicChanged.getActor();
        if (player.getGraphic() == 1351) {
            this.pendingEffects.add(new PlayerTracker(player, RoomLayout.BURN));
        }
    }

    private static void initConstants() {
        CONSTANTS = new int[36];
        ChamberHintTracker.CONSTANTS[0] = 10;
        ChamberHintTracker.CONSTANTS[1] = 0;
        ChamberHintTracker.CONSTANTS[2] = -1;
        ChamberHintTracker.CONSTANTS[3] = 1;
        ChamberHintTracker.CONSTANTS[4] = 45;
        ChamberHintTracker.CONSTANTS[5] = 30022;
        ChamberHintTracker.CONSTANTS[6] = 29884;
        ChamberHintTracker.CONSTANTS[7] = 29881;
        ChamberHintTracker.CONSTANTS[8] = 19857417;
        ChamberHintTracker.CONSTANTS[9] = 6099;
        ChamberHintTracker.CONSTANTS[10] = 2;
        ChamberHintTracker.CONSTANTS[11] = 600;
        ChamberHintTracker.CONSTANTS[12] = 3;
        ChamberHintTracker.CONSTANTS[13] = 4;
        ChamberHintTracker.CONSTANTS[14] = 5;
        ChamberHintTracker.CONSTANTS[15] = 6;
        ChamberHintTracker.CONSTANTS[16] = 7;
        ChamberHintTracker.CONSTANTS[17] = 8;
        ChamberHintTracker.CONSTANTS[18] = 9;
        ChamberHintTracker.CONSTANTS[19] = 11;
        ChamberHintTracker.CONSTANTS[20] = 12;
        ChamberHintTracker.CONSTANTS[21] = 13;
        ChamberHintTracker.CONSTANTS[22] = 1351;
        ChamberHintTracker.CONSTANTS[23] = 14;
        ChamberHintTracker.CONSTANTS[24] = 1359;
        ChamberHintTracker.CONSTANTS[25] = 1363;
        ChamberHintTracker.CONSTANTS[26] = 15;
        ChamberHintTracker.CONSTANTS[27] = 16;
        ChamberHintTracker.CONSTANTS[28] = 29886;
        ChamberHintTracker.CONSTANTS[29] = 29887;
        ChamberHintTracker.CONSTANTS[30] = 29880;
        ChamberHintTracker.CONSTANTS[31] = 29883;
        ChamberHintTracker.CONSTANTS[32] = 1339;
        ChamberHintTracker.CONSTANTS[33] = 1340;
        ChamberHintTracker.CONSTANTS[34] = 17;
        ChamberHintTracker.CONSTANTS[35] = 18;
    }

    public void tickPhase() {
        if (this.phase == 1) {
            this.phase = 4;
            this.advanceStep();
        } else if (this.phase != -1) {
            this.phase = this.phase - 1;
        }
    }

    public void setActivePrayer(Prayer prayer) {
        this.activePrayer = prayer;
    }

    @Subscribe(priority = 2.1474836E09F)
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned) {
        Projectile projectile = projectileSpawned.getProjectile();

        switch (projectile.getId()) {
            case 1339: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                break;
            }
            case 1340: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                break;
            }
            case 1354: {
                Actor actor = projectile.getInteracting();
                if (actor instanceof Player) {
                    this.getPendingEffects().add(new PlayerTracker((Player) actor, RoomLayout.ACID));
                }
                break;
            }
        }
    }

    public TileObject getTargetObject() {
        return this.targetObject;
    }

    public boolean getHasTarget() {
        return this.hasTarget;
    }

    public List<WorldPoint> getFlameTiles() {
        return this.flameTiles;
    }

    private static String decryptAes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[10], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void setBurnActive(boolean burnActive) {
        this.burnActive = burnActive;
    }

    void tickCooldown() {
        if (!this.burnActive) {
            return;
        }
        this.cooldown = this.cooldown - CONSTANTS[3];
        if (this.cooldown <= 0) {
            this.burnActive = CONSTANTS[1] != 0;
            this.cooldown = CONSTANTS[4];
        }
    }

    @Subscribe(priority = 2.1474836E09F)
    public void onChatMessage(ChatMessage chatMessage) {
        String message = chatMessage.getMessage();
        if (chatMessage.getType() != ChatMessageType.GAMEMESSAGE && chatMessage.getType() != ChatMessageType.SPAM) {
            return;
        }

        if (message.startsWith(STRINGS[CONSTANTS[13]])) {
            this.acidTiles.clear();
            return;
        }

        if (chatMessage.getType() == ChatMessageType.GAMEMESSAGE) {
            Matcher matcher = CHAT_PATTERN.matcher(chatMessage.getMessage());
            if (matcher.matches()) {
                for (Player player : this.client.getPlayers()) {
                    String name = player.getName();
                    if (name == null || !Text.sanitize(name).equals(Text.sanitize(matcher.group(CONSTANTS[3])))) continue;
                    this.pendingEffects.add(new PlayerTracker(player, RoomLayout.TELEPORT));
                }
            }

            int messageIndex = CONSTANTS[2];
            switch (Text.standardize(chatMessage.getMessageNode().getValue()).hashCode()) {
                case -2094114081: {
                    if (Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[19]])) {
                        messageIndex = CONSTANTS[15];
                    }
                    break;
                }
                case 1947752869: {
                    if (Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[0]])) {
                        messageIndex = CONSTANTS[14];
                    }
                    break;
                }
                case 1486918970: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[17]])) break;
                    messageIndex = CONSTANTS[12];
                    break;
                }
                case 569920040: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[16]])) break;
                    messageIndex = CONSTANTS[10];
                    break;
                }
                case -127344230: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[20]])) break;
                    messageIndex = CONSTANTS[16];
                    break;
                }
                case -103006838: {
                    if (Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[21]])) {
                        messageIndex = CONSTANTS[17];
                    }
                    break;
                }
                case -525042198: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[18]])) break;
                    messageIndex = CONSTANTS[13];
                    break;
                }
                case -2064703836: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[14]])) break;
                    messageIndex = CONSTANTS[1];
                    break;
                }
                case -1272924347: {
                    if (!Text.standardize(chatMessage.getMessageNode().getValue()).equals(STRINGS[CONSTANTS[15]])) break;
                    messageIndex = CONSTANTS[3];
                    break;
                }
            }

            switch (messageIndex) {
                case 0: {
                    this.setHintType(HintType.ACID);
                    break;
                }
                case 1: {
                    this.setHintType(HintType.CRYSTAL);
                    break;
                }
                case 2: {
                    this.setHintType(HintType.FLAME);
                    break;
                }
                case 3:
                case 4: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MELEE);
                    break;
                }
                case 5:
                case 6: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                    break;
                }
                case 7:
                case 8: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                }
            }
        }
    }

    private void updateObjectState() {
        if (this.targetObject == null) {
            return;
        }

        ChamberState chamberState = ChamberState.fromAnimation(ObjectAnimations.getAnimationId(this.targetObject));
        if (chamberState == this.lastObjectState) {
            return;
        }

        switch (chamberState) {
            case RANGE_SAFE:
            case MAGE_SAFE: {
                this.phase = this.prayerPending ? CONSTANTS[15] : CONSTANTS[17];
                this.stepCounter = CONSTANTS[3];
                this.prayerDelay = CONSTANTS[3];
                break;
            }
            case MELEE_SAFE:
            case MELEE_UNSAFE:
            case RANGE_UNSAFE: {
                this.protectActive = CONSTANTS[3] != 0;
                break;
            }
            case MAGE_UNSAFE:
            case RESET:
            case FINISHED: {
                this.logAndResetPhase();
            }
        }

        if (chamberState.requiresReset()) {
            this.logAndResetPhase();
        }

        this.lastObjectState = chamberState;
    }

    public void setFirstHint(int firstHint) {
        this.firstHint = firstHint;
    }

    @Inject
    public ChamberHintTracker(SquireChambersPlugin squireChambersPlugin, Client client) {
        this.flameTiles = new ArrayList<WorldPoint>();
        this.acidTiles = new ArrayList<WorldPoint>();
        this.objectLocations = new ArrayList<WorldPoint>();

        this.pendingEffects = new HashSet<PlayerTracker>();

        this.hintArrowTicks = CONSTANTS[0];

        this.burnActive = CONSTANTS[1] != 0;
        this.prayerPending = CONSTANTS[1] != 0;
        this.protectActive = CONSTANTS[1] != 0;

        this.hintType = HintType.UNKNOWN;
        this.hintObject = null;
        this.lastHintState = ChamberState.UNKNOWN;

        this.targetObject = null;
        this.lastObjectState = ChamberState.UNKNOWN;
        this.phase = CONSTANTS[2];
        this.prayerDelay = CONSTANTS[3];
        this.stepCounter = CONSTANTS[3];
        this.hasTarget = CONSTANTS[1] != 0;

        this.cooldown = CONSTANTS[4];

        this.activePrayer = null;

        this.lastTickTime = 0L;
        this.firstHint = CONSTANTS[2];
        this.secondHint = CONSTANTS[2];
        this.pathSide = CONSTANTS[2];

        this.plugin = squireChambersPlugin;
        this.client = client;
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[35]];
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[1]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[3]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[10]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[12]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[13]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[14]] = ChamberHintTracker.decryptAes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[15]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[16]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[17]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[18]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[0]] = ChamberHintTracker.decryptAes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[19]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[20]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[21]] = ChamberHintTracker.decryptDes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[23]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[26]] = ChamberHintTracker.decryptXor("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[27]] = ChamberHintTracker.decryptAes("", "");
        ChamberHintTracker.STRINGS[ChamberHintTracker.CONSTANTS[34]] = ChamberHintTracker.decryptAes("", "");
    }

    public ChamberState getLastObjectState() {
        return this.lastObjectState;
    }

    public boolean getProtectActive() {
        return this.protectActive;
    }

    public int getCooldown() {
        return this.cooldown;
    }

    @Subscribe(priority = 2.1474836E09F)
    public void onGameObjectSpawned(GameObjectSpawned gameObjectSpawned) {
        if (gameObjectSpawned.getGameObject() == null) {
            return;
        }

        switch (gameObjectSpawned.getGameObject().getId()) {
            case 29880:
            case 29881: {
                if (this.getTargetObject() == null) {
                    this.resetHintCycle();
                }
                this.setTargetObject(gameObjectSpawned.getGameObject());
                break;
            }
            case 29883:
            case 29884: {
                this.setHintObject(gameObjectSpawned.getGameObject());
                break;
            }
            case 30022: {
                System.out.println(STRINGS[CONSTANTS[23]]);
                this.objectLocations.add(gameObjectSpawned.getGameObject().getWorldLocation());
                break;
            }
        }
    }

    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), ChamberHintTracker.CONSTANTS[17]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ChamberHintTracker.CONSTANTS[10], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void runTick() {
        this.expireEffects();
        this.tickCooldown();
        this.refreshTiles();
        this.tickPhase();
        this.updateObjectState();
        this.updateHintState();
    }

    public int getPhase() {
        return this.phase;
    }

    public ChamberState getLastHintState() {
        return this.lastHintState;
    }

    public void setLastObjectState(ChamberState chamberState) {
        this.lastObjectState = chamberState;
    }

    public void reset() {
        this.resetFields();
    }

    public HintType getHintType() {
        return this.hintType;
    }

    public void setHintObject(TileObject tileObject) {
        this.hintObject = tileObject;
    }

    public boolean getPrayerPending() {
        return this.prayerPending;
    }

    public void setPrayerDelay(int prayerDelay) {
        this.prayerDelay = prayerDelay;
    }

    public int getStepCounter() {
        return this.stepCounter;
    }

    @Subscribe(priority = 2.1474836E09F)
    public void onGameObjectDespawned(GameObjectDespawned gameObjectDespawned) {
        if (gameObjectDespawned.getGameObject() == null) {
            return;
        }

        int id = gameObjectDespawned.getGameObject().getId();
        if (id == CONSTANTS[7] || id == CONSTANTS[30]) {
            this.setTargetObject(null);
        }
        if (id == CONSTANTS[5]) {
            this.objectLocations.remove(gameObjectDespawned.getGameObject().getWorldLocation());
        }
    }

    void resetHintTimer() {
        this.burnActive = CONSTANTS[1] != 0;
        this.cooldown = CONSTANTS[4];
    }

    void refreshTiles() {
        this.flameTiles.clear();
        this.acidTiles.clear();
        this.client.clearHintArrow();
        for (GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {
            if (graphicsObject.getId() == CONSTANTS[24]) {
                this.acidTiles.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
            if (graphicsObject.getId() == CONSTANTS[25]) {
                this.flameTiles.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
        }
        if (!this.acidTiles.isEmpty()) {
            this.hintArrowTicks = this.hintArrowTicks - CONSTANTS[3];
            if (this.hintArrowTicks <= 0) {
                this.client.clearHintArrow();
                this.hintArrowTicks = CONSTANTS[0];
            }
        }
    }

    public void setPathSide(int pathSide) {
        this.pathSide = pathSide;
    }

    private void updateHintState() {
        if (this.hintObject == null) {
            return;
        }

        ChamberState chamberState = ChamberState.fromAnimation(ObjectAnimations.getAnimationId(this.hintObject));
        if (chamberState == this.lastHintState) {
            return;
        }

        switch (chamberState) {
            case FROST:
            case INFINITY:
            case SHADOW:
            case ICE:
            case NON_EXPLOSIVE:
            case BLOOD:
            case AURA:
            case CRYSTAL: {
                this.applyState(chamberState);
                break;
            }
            case IRREGULAR_GREEN: {
                this.resetBurnTimer();
                break;
            }
            case REGULAR_RED:
            case IRREGULAR_RED: {
                this.resetHintTimer();
                break;
            }
        }
        this.lastHintState = chamberState;
    }

    public List<WorldPoint> getAcidTiles() {
        return this.acidTiles;
    }

    public void setTargetObject(TileObject tileObject) {
        this.targetObject = tileObject;
    }

    @Subscribe(priority = 2.1464836E09F)
    public void onGameTick(GameTick gameTick) {
        List<TileObject> lineObjects = TileObjects.getAll(new int[]{LINE_OBJECT_ID});
        this.objectLocations.clear();
        for (TileObject tileObject : lineObjects) {
            this.objectLocations.add(tileObject.getWorldLocation());
        }

        if (this.hintObject == null) {
            this.setHintObject(TileObjects.getNearest(new int[]{HINT_OBJECT_ID}));
        }

        if (this.targetObject == null) {
            this.setTargetObject(TileObjects.getNearest(new int[]{TARGET_OBJECT_ID}));
            if (this.targetObject != null) {
                this.resetHintCycle();
            }
        } else if (this.targetObject.getWorldX() > Players.getLocal().getWorldX()) {
            this.pathSide = CONSTANTS[1];
        } else {
            this.pathSide = CONSTANTS[3];
        }

        if (this.plugin.isActive()) {
            this.runTick();
        }

        Widget widget = this.client.getWidget(CONSTANTS[8]);
        if (widget == null || !widget.isVisible()) {
            return;
        }

        String text = widget.getText();
        if (text.contains(STRINGS[CONSTANTS[1]])) {
            this.firstHint = Vars.getBit(CONSTANTS[9]);
        }

        if (text.contains(STRINGS[CONSTANTS[3]])) {
            this.secondHint = Vars.getBit(CONSTANTS[9]);
        }
    }

    public void setSecondHint(int secondHint) {
        this.secondHint = secondHint;
    }

    void resetBurnTimer() {
        this.burnActive = CONSTANTS[3] != 0;
        this.cooldown = CONSTANTS[4];
    }

    public Set<PlayerTracker> getPendingEffects() {
        return this.pendingEffects;
    }

    public int getPrayerDelay() {
        return this.prayerDelay;
    }

    public void setHasTarget(boolean hasTarget) {
        this.hasTarget = hasTarget;
    }

    public void advancePrayerDelay() {
        if (this.prayerDelay == CONSTANTS[12] && !this.protectActive || this.prayerDelay == CONSTANTS[13]) {
            this.prayerDelay = CONSTANTS[3];
        } else {
            this.prayerDelay = this.prayerDelay + CONSTANTS[3];
        }
    }

    public String getTargetName() {
        if (this.targetObject == null) {
            return STRINGS[CONSTANTS[26]];
        }

        ChamberState chamberState = ChamberState.fromAnimation(ObjectAnimations.getAnimationId(this.targetObject));
        String[] words = chamberState.name().split(STRINGS[CONSTANTS[27]]);
        return words[words.length - CONSTANTS[3]];
    }

    public int getSecondHint() {
        return this.secondHint;
    }

    public void logAndResetPhase() {
        if (this.phase != 4) {
            System.out.println(getPhase());
            this.phase = 4;
        }
    }

    public void setHintType(HintType hintType) {
        this.hintType = hintType;
    }

    private static String decryptXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = 0;
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = CONSTANTS[1];
        while (n3 < n2) {
            char c = cArray2[n3];
            stringBuilder.append((char) (c ^ cArray[n++ % cArray.length]));
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    public List<WorldPoint> getObjectLocations() {
        return this.objectLocations;
    }

    public void setProtectActive(boolean protectActive) {
        this.protectActive = protectActive;
    }

    public void resetHintCycle() {
        // pending only for the first cycle after a full reset
        this.prayerPending = !this.hasTarget;
        this.hasTarget = CONSTANTS[3] != 0;
        this.phase = CONSTANTS[2];
        this.stepCounter = CONSTANTS[3];
        this.prayerDelay = CONSTANTS[3];
        this.burnActive = CONSTANTS[1] != 0;
        this.cooldown = CONSTANTS[4];
        this.activePrayer = null;
        this.lastTickTime = 0L;
        this.lastObjectState = ChamberState.UNKNOWN;
        this.lastHintState = ChamberState.UNKNOWN;
        this.firstHint = CONSTANTS[2];
        this.secondHint = CONSTANTS[2];
    }

    public void resetFields() {
        this.hasTarget = CONSTANTS[1] != 0;
        this.prayerPending = CONSTANTS[1] != 0;
        this.protectActive = CONSTANTS[1] != 0;
        this.hintType = HintType.UNKNOWN;
        this.hintObject = null;
        this.targetObject = null;
        this.lastObjectState = ChamberState.UNKNOWN;
        this.lastHintState = ChamberState.UNKNOWN;
        this.phase = CONSTANTS[2];
        this.stepCounter = CONSTANTS[3];
        this.prayerDelay = CONSTANTS[3];
        this.flameTiles.clear();
        this.acidTiles.clear();
        this.hintArrowTicks = CONSTANTS[0];
        this.pendingEffects.clear();
        this.burnActive = CONSTANTS[1] != 0;
        this.cooldown = CONSTANTS[4];
        this.activePrayer = null;
        this.lastTickTime = 0L;
        this.firstHint = CONSTANTS[2];
        this.secondHint = CONSTANTS[2];
        this.pathSide = CONSTANTS[2];
    }

    public Prayer getActivePrayer() {
        return this.activePrayer;
    }

    public TileObject getHintObject() {
        return this.hintObject;
    }

    public void applyState(ChamberState chamberState) {
        this.phase = CONSTANTS[13];
        this.stepCounter = CONSTANTS[3];

        switch (chamberState) {
            case FROST:
            case INFINITY: {
                this.prayerDelay = CONSTANTS[10];
                break;
            }
            case ICE:
            case SHADOW: {
                this.prayerDelay = CONSTANTS[12];
                break;
            }
            case NON_EXPLOSIVE:
            case BLOOD: {
                this.prayerDelay = this.protectActive ? CONSTANTS[13] : CONSTANTS[3];
                break;
            }
            case AURA:
            case CRYSTAL: {
                this.prayerDelay = CONSTANTS[3];
            }
        }
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    static {
        initConstants();
        initStrings();

        ALT_SPAWN_ID_A = CONSTANTS[28];
        ALT_SPAWN_ID_B = CONSTANTS[29];
        SPAWN_OBJECT_ID = CONSTANTS[30];
        TARGET_OBJECT_ID = CONSTANTS[7];
        LINE_OBJECT_ID = CONSTANTS[5];
        SECOND_OBJECT_ID = CONSTANTS[31];
        MAGIC_PROJECTILE_ID = CONSTANTS[32];
        MISSILE_PROJECTILE_ID = CONSTANTS[33];
        HINT_OBJECT_ID = CONSTANTS[6];
        CHAT_PATTERN = Pattern.compile(java.util.Objects.requireNonNullElse(STRINGS[CONSTANTS[34]], ""));
    }
}
