package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends BaseTask {
    // Number table; the last entry is the size of the string table
    private static final int[] tmpArr = {-1, 0, 1, 2, 4, -2, 3, 6, 5, 16, 7, 8, 9, 10, 11, 12, 13};
    private static final String[] tmpArr2 = new String[tmpArr[16]];

    // Decodes the encrypted string table
    static {
        tmpArr2[tmpArr[1]] = desDecryptEmptyKey("", "");
        tmpArr2[tmpArr[2]] = desDecrypt("", "");
        tmpArr2[tmpArr[3]] = xorDecode("", "");
        tmpArr2[tmpArr[6]] = desDecryptEmptyKey("", "");
        tmpArr2[tmpArr[4]] = desDecrypt("", "");
        tmpArr2[tmpArr[8]] = desDecrypt("", "");
        tmpArr2[tmpArr[7]] = desDecrypt("", "");
        tmpArr2[tmpArr[10]] = xorDecode("", "");
        tmpArr2[tmpArr[11]] = desDecrypt("", "");
        tmpArr2[tmpArr[12]] = xorDecode("", "");
        tmpArr2[tmpArr[13]] = xorDecode("", "");
        tmpArr2[tmpArr[14]] = xorDecode("", "");
        tmpArr2[tmpArr[15]] = xorDecode("", "");
    }

    int lastAttackTick = tmpArr[1];
    private int roomIndex = tmpArr[0];
    int attackCounter = tmpArr[1];
    private RouteStep nextRoom;
    private RouteStep currentRoom;

    @Inject
    protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String desDecryptEmptyKey(String encrypted, String key) {
        String decrypted = null;

        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(tmpArr[3], secretKey);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    private static String desDecrypt(String encrypted, String key) {
        String decrypted = null;

        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), tmpArr[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(tmpArr[3], secretKey);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int last = tmpArr[1];

        char[] chars = str.toCharArray();
        int length = chars.length;

        for (int i = tmpArr[1]; i < length; ++i) {
            char _char = chars[i];
            sb.append((char) (_char ^ keyChars[last % keyChars.length]));
            ++last;
        }

        return String.valueOf(sb);
    }

    @Override
    public EquipmentSetup getSetup() {
        return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.GUARDIANS));
    }

    @Override
    public boolean shouldRun() {
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return this.currentRoom.type == RoomType.GUARDIANS;
    }

    @Override
    public boolean performAction() {
        NPC guardian = NPCs.getNearest((n) -> {
            return n.getName().contains(tmpArr2[tmpArr[14]]) && n.hasAction(tmpArr2[tmpArr[15]]);
        });
        if (guardian == null) {
            return this.moveToGuardian();
        } else {
            if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && this.getSetup().isFullyEquipped()) {
                Combat.setAttackStyle(Combat.AttackStyle.THIRD);
                return true;
            } else {
                int currentTick = this.client.getTickCount();
                WorldPoint goTo = this.findAttackTile();

                if (this.player.distanceTo(goTo) <= tmpArr[2]) {
                    this.attackCounter += tmpArr[2];
                    if (this.attackCounter == tmpArr[3]) {
                        Movement.setDestination(this.player.getWorldLocation().createWorldArea(tmpArr[2])
                                .toWorldPointList().stream().filter(Reachable::isWalkable)
                                .min(Comparator.comparingDouble((WorldPoint a) -> guardian.getWorldArea().distanceTo(a))
                                        .thenComparingDouble(a -> a.distanceTo2DHypotenuse(this.player.getWorldLocation())))
                                .orElse(null));
                        return true;
                    }

                    if (this.attackCounter > tmpArr[3] && currentTick - this.lastAttackTick > tmpArr[4]) {
                        this.lastAttackTick = currentTick;
                        guardian.interact(tmpArr2[tmpArr[1]]);
                        return true;
                    }

                    return true;
                }

                this.attackCounter = tmpArr[1];
                if (guardian.getWorldArea().isInMeleeDistance(this.player.getWorldLocation())) {
                    Movement.setDestination(goTo);
                    return true;
                }

                if (this.player.getWorldLocation().equals(goTo)) {
                    return true;
                }

                Movement.setDestination(goTo);
                return true;
            }
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC guardian = NPCs.getNearest((n) -> {
            return n.getName().contains(tmpArr2[tmpArr[8]]) && n.hasAction(tmpArr2[tmpArr[7]]);
        });
        if (guardian == null) {
            return null;
        } else {
            return guardian.getWorldLocation().distanceTo(this.player) > tmpArr[8] ? null : Prayers.getOffensive();
        }
    }

    private WorldPoint findAttackTile() {
        NPC guardian = NPCs.getNearest((n) -> {
            return n.getName().contains(tmpArr2[tmpArr[10]]) && n.hasAction(tmpArr2[tmpArr[11]]);
        });

        return this.getGuardianArea().getMeleeTiles(this.client)
                .stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble(a -> a.distanceToHypotenuse(guardian.getWorldLocation())))
                .orElse(null);
    }

    private boolean moveToGuardian() {
        if (Reachable.isWalkable(this.currentRoom.to)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(this.nextRoom.from)) {
                Movement.setDestination(this.nextRoom.from);
                return true;
            }

            return false;
        } else {
            TileObject chamber = this.findTargetObject();
            if (chamber == null) {
                Movement.setDestination(this.currentRoom.start.dx(tmpArr[9]).dy(tmpArr[9]));
                return true;
            } else {
                if (!this.player.isMoving() && !this.player.isAnimating()) {
                    chamber.interact(tmpArr2[tmpArr[3]]);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private WorldArea getGuardianArea() {
        List<NPC> guardians = NPCs.getAll((n) -> {
            return n.getName().contains(tmpArr2[tmpArr[12]]) && n.hasAction(tmpArr2[tmpArr[13]]);
        });

        if (guardians.isEmpty()) {
            return null;
        }

        if (guardians.size() == tmpArr[3]) {
            WorldPoint first = guardians.get(tmpArr[1]).getWorldLocation();
            WorldPoint second = guardians.get(tmpArr[2]).getWorldLocation();
            System.out.println(tmpArr2[tmpArr[2]]);
            return first.getWorldX() >= second.getWorldX() && first.getWorldY() >= second.getWorldY() ?
                    new WorldArea(second.dx(tmpArr[5]).dy(tmpArr[5]), first.dx(tmpArr[6]).dy(tmpArr[6])) :
                    new WorldArea(first.dx(tmpArr[5]).dy(tmpArr[5]), second.dx(tmpArr[6]).dy(tmpArr[6]));
        }

        return new WorldArea(guardians.get(tmpArr[1]).getWorldLocation().dx(tmpArr[5]).dy(tmpArr[5]), tmpArr[7], tmpArr[7]);
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest((t) -> {
            return t.getName().equals(tmpArr2[tmpArr[6]])
                    && t.hasAction(tmpArr2[tmpArr[4]])
                    && this.currentRoom.contains(t);
        });
    }
}
