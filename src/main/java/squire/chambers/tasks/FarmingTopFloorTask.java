package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Farming (Top Floor)",
		priority = 10000,
		blocking = true
)
public class FarmingTopFloorTask extends BaseTask {

	private int roomIndex = constants[0];
	private RouteStep nextRoom;
	private RouteStep currentRoom;

	@Inject
	protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean shouldRun() {
		if (isNotEqual(player.getPlane(), constants[3])) {
			return constants[2] != 0;
		}
		this.currentRoom = plugin.getCurrentRoom();
		this.roomIndex = plugin.getRoomIndex();
		this.nextRoom = plugin.getNextRoom();

		return isSame(currentRoom.type, RoomType.FARMING) ? constants[1] != 0 : constants[2] != 0;
	}

	@Override
	public boolean performAction() {
		if (isNonZero(interactWithNearestObject(currentRoom) ? 1 : 0)) {
			return constants[1] != 0;
		}

		if (isNonZero(Reachable.isWalkable(currentRoom.to) ? 1 : 0)) {
			Movement.setDestination(nextRoom.from);
			System.out.println(strings[constants[2]]);
			return constants[1] != 0;
		}

		if (isNonZero(Reachable.isWalkable(currentRoom.from) ? 1 : 0)) {
			Movement.setDestination(currentRoom.to);
			System.out.println(strings[constants[1]]);
			return constants[1] != 0;
		}

		return constants[2] != 0;
	}

	@Override
	public EquipmentSetup getSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		NPC nearest = NPCs.getNearest(strings[constants[4]]);
		if (isNull(nearest)) {
			return null;
		}

		return isLess(player.distanceTo(nearest), constants[5]) ? List.of(Prayer.PROTECT_FROM_MELEE) : null;
	}

	private static String decryptBlowfish(String ciphertext, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String xorDecode(String msg, String key) {
		msg = new String(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keys = key.toCharArray();
		int k = constants[2];
		for (char c : msg.toCharArray()) {
			decoded.append((char) (c ^ keys[k % keys.length]));
			k++;
		}
		return decoded.toString();
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isLess(int n, int i) {
		return n < i;
	}

	private static boolean isSame(Object a, Object b) {
		return a == b;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isNotEqual(int n, int i) {
		return n != i;
	}

	private static String[] strings;

	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[6];
		constants[0] = -1;
		constants[1] = 1;
		constants[2] = 0;
		constants[3] = 3;
		constants[4] = 2;
		constants[5] = 5;
	}

	private static void initStrings() {
		strings = new String[constants[3]];
		strings[constants[2]] = decryptBlowfish("", "");
		strings[constants[1]] = xorDecode("", "");
		strings[constants[4]] = decryptBlowfish("", "Cimur");
	}
}
