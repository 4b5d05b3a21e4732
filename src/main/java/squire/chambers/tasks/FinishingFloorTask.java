package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Finishing floor",
		priority = 10000,
		blocking = true
)
public class FinishingFloorTask extends BaseTask {

	private RouteStep currentRoom;

	@Inject
	protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean shouldRun() {
		if (isZero(LocalPlayer.hasLeaderStarted() ? 1 : 0)) {
			return constants[1] != 0;
		}
		this.currentRoom = plugin.getCurrentRoom();

		return isSame(currentRoom.type, RoomType.END) ? constants[0] != 0 : constants[1] != 0;
	}

	@Override
	public boolean performAction() {
		TileObject nearest = TileObjects.getNearest(object -> isNonZero(object.getName().contains(strings[constants[8]]) ? 1 : 0) && isNonZero(object.hasAction(strings[constants[9]]) ? 1 : 0) && isNonZero(currentRoom.contains(object) ? 1 : 0) ? constants[0] != 0 : constants[1] != 0);
		if (isNotNull(nearest) && isNonZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
			if (isNonZero(interactWhenRunEnergyLow() ? 1 : 0)) {
				return constants[0] != 0;
			}

			if (isZero(Movement.shouldWalk() ? 1 : 0)) {
				return constants[0] != 0;
			}
			nearest.interact(strings[constants[1]]);
			return constants[0] != 0;
		}

		TileObject tileObject = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[constants[6]]) ? 1 : 0) && isNonZero(object.hasAction(strings[constants[7]]) ? 1 : 0) && isNonZero(currentRoom.contains(object) ? 1 : 0) ? constants[0] != 0 : constants[1] != 0);
		if (isNull(tileObject)) {
			return constants[1] != 0;
		}

		tileObject.interact(strings[constants[0]]);
		return constants[0] != 0;
	}

	@Override
	public EquipmentSetup getSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	protected boolean interactWhenRunEnergyLow() {
		TileObject tileObject = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[constants[3]]) ? 1 : 0) && isNonZero(object.hasAction(strings[constants[4]]) ? 1 : 0) && isNonZero(currentRoom.contains(object) ? 1 : 0) ? constants[0] != 0 : constants[1] != 0);
		if (isNull(tileObject)) {
			return constants[1] != 0;
		}

		if (isGreater(Movement.getRunEnergy(), constants[2])) {
			return constants[1] != 0;
		}

		tileObject.interact(strings[constants[5]]);
		return constants[0] != 0;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static String decryptAes(String ciphertext, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptDes(String ciphertext, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], key);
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
		int k = constants[1];
		for (char c : msg.toCharArray()) {
			decoded.append((char) (c ^ keys[k % keys.length]));
			k++;
		}
		return decoded.toString();
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isGreater(int n, int i) {
		return n > i;
	}

	private static boolean isSame(Object a, Object b) {
		return a == b;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static String[] strings;

	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[11];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 60;
		constants[3] = 2;
		constants[4] = 3;
		constants[5] = 4;
		constants[6] = 5;
		constants[7] = 6;
		constants[8] = 7;
		constants[9] = 8;
		constants[10] = 9;
	}

	private static void initStrings() {
		strings = new String[constants[10]];
		strings[constants[1]] = decryptDes("", "");
		strings[constants[0]] = decryptAes("", "");
		strings[constants[3]] = xorDecode("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptAes("", "");
		strings[constants[6]] = xorDecode("", "");
		strings[constants[7]] = decryptAes("", "");
		strings[constants[8]] = decryptAes("", "");
		strings[constants[9]] = decryptAes("", "");
	}
}
