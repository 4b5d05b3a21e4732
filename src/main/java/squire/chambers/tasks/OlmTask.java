package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class OlmTask extends Task {

	protected final Client client;
	protected final ChamberHintTracker hintTracker;
	private static String[] strings;
	private static int[] constants;
	protected Player localPlayer;
	protected final SquireChambersPlugin plugin;
	protected final SquireChambersConfig config;

	static {
		initConstants();
		initStrings();
	}

	//Anchor points
	protected WorldPoint getNorthWestPoint() {
		return getOriginPoint().dx(constants[22]).dy(constants[18]);
	}

	//Target points
	protected WorldPoint getTargetPoint() {
		final int direction = isTrue(isPlayerEastOfOrigin() ? 1 : 0) ? constants[2] : constants[3];
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0)
				? getBasePoint().dx(direction * constants[0]).dy(direction * constants[1])
				: getBasePoint().dx(direction * constants[0]).dy(direction * constants[7]);
	}

	private static boolean notEquals(final int left, final int right) {
		return left != right;
	}

	public abstract List<Prayer> getPrayers();

	protected boolean interactWithGuard() {
		final NPC guard = NPCs.getNearest(npc -> isTrue(npc.getName().equals(strings[constants[31]]) ? 1 : 0) &&
				isTrue(npc.hasAction(new String[] { strings[constants[32]] }) ? 1 : 0));

		if (isNull(guard)) {
			System.out.println(strings[constants[0]]);
			return constants[0] != 0;
		}

		guard.interact(strings[constants[2]]);
		return constants[2] != 0;
	}

	protected WorldArea getUpperWestArea() {
		return new WorldArea(getOriginPoint().dx(constants[9]).dy(constants[12]), constants[10], constants[10]);
	}

	protected WorldArea getLowerWestArea() {
		return new WorldArea(getOriginPoint().dx(constants[9]).dy(constants[10]), constants[10], constants[4]);
	}

	//State checks
	protected boolean isInsideSafeArea() {
		final List<WorldPoint> allowedPoints = getAllowedPoints();
		return isTrue(!isNull(allowedPoints) && allowedPoints.contains(localPlayer.getWorldLocation()) ? 1 : 0) &&
				equalsInt(hintTracker.getPhase(), constants[2]) ? constants[2] != 0 : constants[0] != 0;
	}

	private static boolean greaterThan(final int left, final int right) {
		return left > right;
	}

	public abstract boolean executeTask();

	protected WorldPoint getSecondaryPoint() {
		final int direction = isTrue(isPlayerEastOfOrigin() ? 1 : 0) ? constants[2] : constants[3];
		return getBasePoint().dx(direction * constants[0]).dy(direction * constants[5]);
	}

	protected WorldPoint getEastPoint() {
		return getOriginPoint().dx(constants[8]);
	}

	protected WorldArea getCurrentArea() {
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0)
				? getCentreWideArea()
				: getNorthWideArea();
	}

	public abstract EquipmentSetup getEquipmentSetup();

	protected WorldPoint getWestPoint() {
		return getOriginPoint().dx(constants[8]);
	}

	protected WorldPoint getSouthPoint() {
		return getOriginPoint().dx(constants[1]).dy(constants[14]);
	}

	protected int getMeleeThreshold() {
		return config.meleeThreshold();
	}

	protected boolean shouldLeaveRoom() {
		if (isSameObject(LocalPlayer.getLevel(), PlayerAction.GET_OUT)) {
			return constants[0] != 0;
		}

		final TileObject opening = getNearestTargetObject();
		if (isNull(opening)) {
			return constants[0] != 0;
		}

		final Player player = Players.getLocal();
		if (isNull(player)) {
			return constants[0] != 0;
		}

		return greaterThan(player.getWorldY(), opening.getWorldY()) ? constants[2] != 0 : constants[0] != 0;
	}

	private static void initStrings() {
		strings = new String[constants[35]];
		strings[constants[0]] = decryptAes("", "");
		strings[constants[2]] = decryptAes("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[1]] = decryptAes("", "");
		strings[constants[7]] = decryptAes("", "");
		strings[constants[8]] = decryptAes("", "");
		strings[constants[13]] = decryptXor("", "");
		strings[constants[14]] = decryptXor("", "");
		strings[constants[15]] = decryptXor("", "");
		strings[constants[10]] = decryptDes("", "");
		strings[constants[16]] = decryptAes("", "");
		strings[constants[12]] = decryptDes("", "");
		strings[constants[17]] = decryptXor("", "");
		strings[constants[18]] = decryptAes("", "");
		strings[constants[19]] = decryptDes("", "");
		strings[constants[20]] = decryptXor("", "");
		strings[constants[11]] = decryptXor("", "");
		strings[constants[21]] = decryptAes("", "");
		strings[constants[23]] = decryptAes("", "");
		strings[constants[24]] = decryptAes("", "");
		strings[constants[25]] = decryptDes("", "");
		strings[constants[26]] = decryptDes("", "");
		strings[constants[27]] = decryptXor("", "");
		strings[constants[28]] = decryptXor("", "");
		strings[constants[29]] = decryptXor("", "");
		strings[constants[30]] = decryptXor("", "");
		strings[constants[31]] = decryptAes("", "");
		strings[constants[32]] = decryptXor("", "");
		strings[constants[33]] = decryptXor("", "");
		strings[constants[34]] = decryptXor("", "");
	}

	//Validation
	protected boolean attackNearestNpc() {
		final NPC npc = NPCs.getNearest(n ->
				isTrue(n.getName().contains(strings[constants[25]]) ? 1 : 0) &&
						isTrue(n.hasAction(new String[] { strings[constants[26]] }) ? 1 : 0) &&
						isFalse(n.isDead() ? 1 : 0));

		if (isNull(npc)) {
			return constants[0] != 0;
		}

		if (isTrue(hintTracker.getProtectActive() ? 1 : 0)) {
			return lessThan(hintTracker.getSecondHint(), getMageThreshold())
					&& notEquals(hintTracker.getSecondHint(), constants[3])
					? isFalse(hintTracker.getFirstHint()) ? constants[2] != 0 : constants[0] != 0
					: notEquals(hintTracker.getFirstHint(), constants[3])
					&& lessOrEqual(hintTracker.getFirstHint(), getMeleeThreshold())
					? constants[2] != 0 : constants[0] != 0;
		}

		return constants[2] != 0;
	}

	protected WorldArea getRoomArea() {
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0) ? getUpperWestArea() : getCentreArea();
	}

	public boolean run() {
		if (isTrue(config.pause() ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isFalse(client.isInInstancedRegion() ? 1 : 0)) {
			return constants[0] != 0;
		}

		localPlayer = Players.getLocal();
		if (isNull(localPlayer)) {
			return constants[0] != 0;
		}

		return greaterOrEqual(LocalPlayer.getLevelBit(), constants[1]) && !isTrue(localPlayer.getPlane())
				? executeTask()
				: constants[0] != 0;
	}

	protected WorldArea getOppositeArea() {
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0)
				? getNorthWideArea()
				: getCentreWideArea();
	}

	protected WorldArea getCentreArea() {
		return new WorldArea(getOriginPoint().dx(constants[9]).dy(constants[2]), constants[10], constants[10]);
	}

	private static boolean isSameObject(final Object left, final Object right) {
		return left == right;
	}

	protected WorldPoint getOriginPoint() {
		return getNearestTargetObject().getWorldLocation();
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decryptXor(String input, final String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(UTF_8)), UTF_8);
		final StringBuilder output = new StringBuilder();

		int counter = constants[0];
		for (char i : input.toCharArray()) {
			output.append((char) (i ^ key.toCharArray()[counter % key.length()]));
			counter++;
		}

		return String.valueOf(output);
	}

	//Actions
	protected boolean interactWithNpc() {
		final NPC npc = NPCs.getNearest(n -> isTrue(n.getName().contains(strings[constants[27]]) ? 1 : 0) &&
				isTrue(n.hasAction(new String[] { strings[constants[28]] }) ? 1 : 0));

		if (isNull(npc)) {
			System.out.println(strings[constants[4]]);
			return constants[0] != 0;
		}

		npc.interact(strings[constants[5]]);
		return constants[2] != 0;
	}

	private static boolean greaterOrEqual(final int left, final int right) {
		return left >= right;
	}

	protected WorldPoint getEastOffsetPoint() {
		return getOriginPoint().dx(constants[8]);
	}

	protected List<WorldPoint> resolveAreaPoints(final String areaSelector) {
		if (isNull(hintTracker.getTargetObject())) {
			return null;
		}

		final boolean eastSide = isPlayerEastOfOrigin() ? constants[2] != 0 :
				constants[0] != 0;

		// The selector is matched against the decoded area names
		if (areaSelector.equals(strings[constants[13]])) {
			if (isTrue(getCentreArea().contains(localPlayer) ? 1 : 0)) {
				return getCentreWideArea().toWorldPointList();
			}
			List<WorldPoint> points = getNorthWideArea().toWorldPointList();
			points.addAll(getCentreWideArea().toWorldPointList());
			return points;
		}
		if (areaSelector.equals(strings[constants[14]])) {
			return eastSide ? getCentreArea().toWorldPointList() : getUpperWestArea().toWorldPointList();
		}
		if (areaSelector.equals(strings[constants[15]])) {
			return eastSide ? getNorthWideArea().toWorldPointList() : getCentreWideArea().toWorldPointList();
		}
		if (areaSelector.equals(strings[constants[10]])) {
			return eastSide ? getUpperWestArea().toWorldPointList() : getCentreArea().toWorldPointList();
		}

		System.out.println("" + areaSelector);
		System.out.println(strings[constants[16]]);
		return null;
	}

	protected int getMageThreshold() {
		return config.mageThreshold();
	}

	private static String decryptAes(final String input, final String key) {
		try {
			final SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(UTF_8)), "");
			final Cipher aesCipher = Cipher.getInstance("");
			aesCipher.init(constants[4], aesKey);
			return new String(aesCipher.doFinal(Base64.getDecoder().decode(input.getBytes(UTF_8))), UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean lessOrEqual(final int left, final int right) {
		return left <= right;
	}

	//Object resolution
	protected TileObject getNearestTargetObject() {
		return TileObjects.getNearest(o -> isTrue(o.getName().contains(strings[constants[33]]) ? 1 : 0) &&
				isTrue(o.hasAction(new String[] { strings[constants[34]] }) ? 1 : 0));
	}

	private static void initConstants() {
		constants = new int[36];
		constants[0] = (42 + 105 - 104 + 132 ^ 111 + 38 - 127 + 128) & (54 + 145 - 158 + 129 ^ 50 + 0 - 43 + 140 ^ -" ".length());
		constants[1] = 62 + 22 - 31 + 119 ^ 1 + 59 - 9 + 117;
		constants[2] = " ".length();
		constants[3] = -" ".length();
		constants[4] = "  ".length();
		constants[5] = "   ".length();
		constants[6] = 0x4B ^ 0x79;
		constants[7] = 0x86 ^ 0x83;
		constants[8] = 0x56 ^ 0x43 ^ (0x9A ^ 0x89);
		constants[9] = -(0x58 ^ 0x7A ^ (5 ^ 0x23));
		constants[10] = 0x75 ^ 0x7F;
		constants[11] = 0x7B ^ 0x15 ^ 105 + 33 - 54 + 43;
		constants[12] = 86 + 3 - -20 + 21 ^ 45 + 116 - 88 + 69;
		constants[13] = 0x12 ^ 0x75 ^ (0x37 ^ 0x57);
		constants[14] = 0x21 ^ 0x3E ^ (0x84 ^ 0x93);
		constants[15] = 0x7C ^ 0x63 ^ (0x4D ^ 0x5B);
		constants[16] = 0xBC ^ 0xB7;
		constants[17] = 33 + 13 - -62 + 46 ^ 126 + 40 - 29 + 14;
		constants[18] = 0x90 ^ 0x9E;
		constants[19] = 0x73 ^ 0x7C;
		constants[20] = 0xAF ^ 0xBF;
		constants[21] = 101 + 98 - 142 + 113 ^ 49 + 62 - 59 + 132;
		constants[22] = -"   ".length();
		constants[23] = 0x3D ^ 0x78 ^ (0xD6 ^ 0x80);
		constants[24] = 0x52 ^ 0x65 ^ (0x2C ^ 0xF);
		constants[25] = 0x80 ^ 0x9F ^ (0x27 ^ 0x2D);
		constants[26] = 40 + 61 - 56 + 92 ^ 3 + 33 - -121 + 2;
		constants[27] = 0x92 ^ 0x85;
		constants[28] = 0xC ^ 0x14;
		constants[29] = 0x81 ^ 0x98;
		constants[30] = 0x16 ^ 0x3 ^ (0x34 ^ 0x3B);
		constants[31] = 0x2F ^ 0x34;
		constants[32] = 151 + 157 - 169 + 31 ^ 157 + 153 - 190 + 62;
		constants[33] = 0x81 ^ 0x9C;
		constants[34] = 0x6F ^ 0x4 ^ (0x6E ^ 0x1B);
		constants[35] = 0xDD ^ 0xC2;
	}

	protected List<WorldPoint> getAllowedPoints() {
		if (isNull(hintTracker.getTargetObject())) {
			return null;
		}

		return resolveAreaPoints(hintTracker.getTargetName());
	}

	protected WorldArea getNorthWideArea() {
		return new WorldArea(getOriginPoint().dx(constants[9]).dy(constants[11]), constants[10], constants[7]);
	}

	//Setup
	protected void equipSetup() {
		final EquipmentSetup equipment = getEquipmentSetup();
		if (isNull(equipment)) {
			return;
		}

		if (isTrue(equipment.isEquipped() ? 1 : 0)) {
			return;
		}

		Gear.swapTo(equipment);
	}

	protected WorldArea getCentreWideArea() {
		return new WorldArea(getOriginPoint().dx(constants[9]).dy(constants[2]), constants[10], constants[7]);
	}

	private static boolean lessThan(final int left, final int right) {
		return left < right;
	}

	protected boolean interactWithTarget() {
		final NPC target = NPCs.getNearest(n -> isTrue(n.getName().contains(strings[constants[23]]) ? 1 : 0) &&
				isTrue(n.hasAction(new String[] { strings[constants[24]] }) ? 1 : 0));

		if (isNull(target)) {
			System.out.println(strings[constants[1]]);
			return constants[0] != 0;
		}

		System.out.println(strings[constants[7]]);
		target.interact(strings[constants[8]]);
		return constants[2] != 0;
	}

	protected boolean shouldFightNpc() {
		final NPC npc = NPCs.getNearest(n -> isTrue(n.getName().contains(strings[constants[29]]) ? 1 : 0) &&
				isTrue(n.hasAction(new String[] { strings[constants[30]] }) ? 1 : 0) && isFalse(n.isDead() ? 1 : 0));

		if (isNull(npc)) {
			return constants[0] != 0;
		}

		if (isTrue(hintTracker.getProtectActive() ? 1 : 0)) {
			return lessOrEqual(hintTracker.getFirstHint(), getMeleeThreshold()) && notEquals(hintTracker.getFirstHint(), constants[3]) &&
					(!lessThan(hintTracker.getSecondHint(), getMageThreshold()) || !notEquals(hintTracker.getSecondHint(), constants[3]))
					? constants[0] != 0 : constants[2] != 0;
		}

		return constants[2] != 0;
	}

	protected boolean shouldUseSpecial() {
		return isFalse(hintTracker.getProtectActive() ? 1 : 0) && !isTrue(plugin.getCombatTracker().allAttackCountsLow() ? 1 : 0)
				|| !greaterOrEqual(Combat.getSpecEnergy(), constants[6])
				? constants[0] != 0 : constants[2] != 0;
	}

	//Checks
	protected boolean isPlayerEastOfOrigin() {
		return lessThan(hintTracker.getTargetObject().getWorldX(), localPlayer.getWorldX()) ? constants[2] != 0 : constants[0] != 0;
	}

	protected WorldArea getOuterArea() {
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0)
				? getCentreArea()
				: getUpperWestArea();
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	protected WorldPoint getSouthEastPoint() {
		return getOriginPoint().dx(constants[22]).dy(constants[11]);
	}

	private static String decryptDes(final String input, final String key) {
		try {
			final SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(UTF_8)), constants[14]), "DES");
			final Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(constants[4], desKey);
			return new String(desCipher.doFinal(Base64.getDecoder().decode(input.getBytes(UTF_8))), UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isTrue(final int value) {
		return value != 0;
	}

	//Utilities
	protected String getAreaName(final boolean full) {
		if (isNull(hintTracker.getTargetObject())) {
			return null;
		}

		final int eastSide = isPlayerEastOfOrigin() ? 1 : 0;
		if (isTrue(getCentreWideArea().contains(localPlayer) ? 1 : 0)) {
			return isTrue(eastSide) ? strings[constants[12]] : strings[constants[17]];
		}

		if (isTrue(getNorthWideArea().contains(localPlayer) ? 1 : 0)) {
			return isFalse(eastSide) ? strings[constants[18]] : strings[constants[19]];
		}

		if (isTrue(full ? 1 : 0)) {
			if (isTrue(eastSide) && isTrue(getCentreArea().contains(localPlayer) ? 1 : 0)) {
				return strings[constants[20]];
			}

			if (isFalse(eastSide) && isTrue(getUpperWestArea().contains(localPlayer) ? 1 : 0)) {
				return strings[constants[11]];
			}
		}

		return strings[constants[21]];
	}

	protected WorldPoint getBasePoint() {
		return isTrue(isPlayerEastOfOrigin() ? 1 : 0)
				? getNorthWestPoint()
				: getSouthPoint();
	}

	private static boolean equalsInt(final int left, final int right) {
		return left == right;
	}

	protected WorldPoint getNorthPoint() {
		return getOriginPoint().dx(constants[1]).dy(constants[7]);
	}

	protected List<WorldPoint> getAreaPoints(final String areaSelector) {
		return resolveAreaPoints(areaSelector);
	}

	@Inject
	protected OlmTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
		this.plugin = plugin;
		this.config = config;
		this.client = client;
		this.hintTracker = plugin.getHintTracker();
	}

	private static boolean isFalse(final int value) {
		return value == 0;
	}
}
