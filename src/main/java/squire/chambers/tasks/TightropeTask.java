package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class TightropeTask extends BaseTask {
	private RouteStep region;
	private int roomIndex = -1;
	private final int startIndex = 29742, endIndex = 7603;

	@Inject
	protected TightropeTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {

		super(plugin, config, client);
	}

	private RouteStep target;

	@Override
	public boolean shouldRun() {
		this.region = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.target = this.plugin.getNextRoom();
		return isSame(this.region.type, RoomType.TIGHTROPE);
	}

	@Override
	public boolean performAction() {
		TileObject requiredObject = TileObjects.getNearest(t -> t.getName().contains(strings[30])
				&& t.hasAction(strings[31]));
		if (isNull(requiredObject))
			return walkOrInteract();
		if (Inventory.contains(strings[0])) {
			if (Reachable.isInteractable(requiredObject)) {
				requiredObject.interact(strings[1]);
				return "  ".length() < 97 + 208 - 60 + 14;
			}
			TileObject itemTarget = TileObjects.getNearest(t -> t.getName().contains(strings[28]) && t.hasAction(strings[29]));
			if (isNotNull(itemTarget)) {
				itemTarget.interact(strings[2]);
				return false;
			}
		}
		if (isNotNull(this.player.getInteracting()) && this.player.getInteracting().getName().contains(strings[3])
				&& isZero(this.player.getInteracting().isDead() ? 1 : 0))
			return false;

		NPC engagedNpc = NPCs.getNearest(t -> t.getName().contains(strings[27]) && 
				region.contains(t)
				&& isNotNull(t.getInteracting()));

		if (isNotNull(engagedNpc)) {
			engagedNpc.interact(strings[4]);
			return "  ".length() > 0;
		}
		NPC secondaryNpc = NPCs.getNearest(strings[5]);
		NPC primaryNpc = NPCs.getNearest(strings[6]);
		if (isNotNull(primaryNpc)) {
			System.out.println(strings[7]);
			primaryNpc.interact(strings[8]);
			return (0x13 ^ 0xC ^ " ".length()) < 88 + 180 - 158 + 87;
		}
		if (isNotNull(secondaryNpc)) {
			System.out.println(strings[9]);
			secondaryNpc.interact(strings[10]);
			return "  ".length() > 0;
		}
		TileObject walkableObject = TileObjects.getNearest(strings[11]);
		if (isNotNull(walkableObject) && Reachable.isWalkable(walkableObject.getWorldLocation())) {
			if (Inventory.isFull()) {
				this.plugin.freeInventorySlot();
				return true;
			}
			walkableObject.interact(strings[12]);
			System.out.println(strings[13]);
			return "  ".length() < 87 + 153 - 7 + 14;
		}

		TileObject finalObject = TileObjects.getNearest(t -> t.getName().contains(strings[25]) && t.hasAction(strings[26]));

		if (isNull(finalObject)) {
			System.out.println(strings[14]);
			return false;
		}
		finalObject.interact(strings[15]);
		return true;
	}

	private boolean walkOrInteract() {
		// while the route end is walkable, head for the target step; otherwise use the nearest rope object
		if (Reachable.isWalkable(region.to)) {
			if (Movement.getDestination() == null || !Movement.getDestination().equals(target.from)) {
				Movement.setDestination(target.from);
				return true;
			} else
				return "  ".length() > 108 + 143 - 146 + 43;
		}
		TileObject ropeObject = findRopeObject();
		if (isNull(ropeObject))
			return "  ".length() > 64 + 63 - 60 + 78;
		if (this.player.isMoving() || this.player.isAnimating()) {
			return "  ".length() > 237 + 79 - 261 + 204;
		}
		ropeObject.interact(strings[21]);
		return true;
	}

	private TileObject findRopeObject() {
		return TileObjects.getNearest(t -> ((t.getName().equals(strings[22]) && t.hasAction(strings[23]))
				&& region.contains(t)));
	}

	@Override
	public EquipmentSetup getSetup() {
		if (config.tightropeBody()) {
			NPC requiredNpc = NPCs.getNearest(strings[19]),
					excludedNpc = NPCs.getNearest(strings[20]);
			if (isNotNull(requiredNpc) && isNull(excludedNpc)) {
				int lhsBody = GearSetupFinder.getOlmLeftHandSetup().get(EquipmentInventorySlot.BODY);
				return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, lhsBody);
			}
		}
		return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.TIGHTROPE));
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		NPC otherNpc = NPCs.getNearest(strings[16]),
				magicNpc = NPCs.getNearest(strings[17]);
		if (isNull(otherNpc) && isNull(magicNpc))
			return null;
		NPC attackerNpc = NPCs.getNearest(t -> t.getName().contains(strings[24])
				&& isNotNull(t.getInteracting()) && t.getInteracting().equals(Players.getLocal()));
		Prayer first = Prayer.PROTECT_FROM_MISSILES;
		if (isNotNull(magicNpc) || isNotNull(attackerNpc) && isZero(attackerNpc.getName().contains(strings[18]) ?
				1
				: 0))
			first = Prayer.PROTECT_FROM_MAGIC;
		List<Prayer> offense = Prayers.getOffensive();
		prayers.add(first);
		prayers.addAll(offense);
		return prayers;
	}

	private static boolean isNotNull(final Object arg) {
		return arg != null;
	}

	private static String decryptXor(String string, final String password) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] passwordChars = password.toCharArray();
		int index = 0;
		for (final char currentChar : string.toCharArray()) {
			result.append((char) (currentChar ^ passwordChars[index++ % passwordChars.length]));
		}
		return String.valueOf(result);
	}

	private static String decryptCipher(final String string, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(2, secretKey);
			final byte[] result = cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)));
			return new String(result, StandardCharsets.UTF_8);
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(final String string, final String key) {
		try {
			final SecretKeySpec secretKeyDES = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets
.UTF_8)), 8), "DES");
			final Cipher cipherDES = Cipher.getInstance("DES");
			cipherDES.init(2, secretKeyDES);
			return new String(cipherDES.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	private static String[] strings;

	private static int[] constants;

	private static void initConstants() {
		(constants = new int[36])[0] = -" ".length();
		TightropeTask.constants[1] = 29742;
		TightropeTask.constants[2] = 7603;
		TightropeTask.constants[3] = 1;
		TightropeTask.constants[4] = 0;
		TightropeTask.constants[5] = 2;
		TightropeTask.constants[6] = 3;
		TightropeTask.constants[7] = 4;
		TightropeTask.constants[8] = 5;
		TightropeTask.constants[9] = 6;
		TightropeTask.constants[10] = 7;
		TightropeTask.constants[11] = 8;
		TightropeTask.constants[12] = 9;
		TightropeTask.constants[13] = 10;
		TightropeTask.constants[14] = 11;
		TightropeTask.constants[15] = 12;
		TightropeTask.constants[16] = 13;
		TightropeTask.constants[17] = 14;
		TightropeTask.constants[18] = 15;
		TightropeTask.constants[19] = 16;
		TightropeTask.constants[20] = 17;
		TightropeTask.constants[21] = 18;
		TightropeTask.constants[22] = 19;
		TightropeTask.constants[23] = 20;
		TightropeTask.constants[24] = 21;
		TightropeTask.constants[25] = 22;
		TightropeTask.constants[26] = 23;
		TightropeTask.constants[27] = 24;
		TightropeTask.constants[28] = 25;
		TightropeTask.constants[29] = 26;
		TightropeTask.constants[30] = 27;
		TightropeTask.constants[31] = 28;
		TightropeTask.constants[32] = 29;
		TightropeTask.constants[33] = 30;
		TightropeTask.constants[34] = 31;
		TightropeTask.constants[35] = 32;
	}

	// decodes the string table once at class load
	private static void initStrings() {
		(strings = new String[TightropeTask.constants[35]])[TightropeTask.constants[4]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[3]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[5]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[6]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[7]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[8]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[9]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[10]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[11]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[12]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[13]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[14]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[15]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[16]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[17]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[18]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[19]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[20]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[21]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[22]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[23]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[24]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[25]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[26]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[27]] = decryptXor("", "");
		TightropeTask.strings[TightropeTask.constants[28]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[29]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[30]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[31]] = decryptDes("", "");
		TightropeTask.strings[TightropeTask.constants[32]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[33]] = decryptCipher("", "");
		TightropeTask.strings[TightropeTask.constants[34]] = decryptCipher("", "");
	}

	static {
		initConstants();
		initStrings();
	}
}
