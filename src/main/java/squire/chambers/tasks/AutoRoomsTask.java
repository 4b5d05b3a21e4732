/*
 * Works out which listed raid room the player is standing in and moves the plugin's room tracking
 * forward to it. On any plane other than 0, performAction scans the plugin's room list in order
 * and takes the first entry whose contains check accepts the player. That entry becomes the
 * current room, and the entry after it becomes the next room. Then the found entry is removed from
 * the list. The static initializer builds the constants table first, because the string setup and
 * decryptString both read from it.
 */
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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends BaseTask {
	/**
	 * Index 0 serves as false and the start index, index 1 as true and the step to the next room,
	 * 8 as the DES key length in bytes, and 2 as the Cipher mode, which equals
	 * Cipher.DECRYPT_MODE.
	 */
	private static int[] constants2;
	private static String[] strings;

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static void initConstants2() {
		AutoRoomsTask.constants2 = new int[4];
		AutoRoomsTask.constants2[0] = 0;
		AutoRoomsTask.constants2[1] = 1;
		AutoRoomsTask.constants2[2] = 8;
		AutoRoomsTask.constants2[3] = 2;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	@Inject
	protected AutoRoomsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
		super(plugin, config, client);
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	@Override
	public boolean shouldRun() {
		// This is always true because constants2[1] is 1, so the task is never skipped by this
		// check.
		return AutoRoomsTask.constants2[1] != 0;
	}

	@Override
	public boolean performAction() {
		// Every path through performAction returns false, because constants2[0] is 0. On plane 0
		// the room list is not read or changed.
		if (isZero(this.player.getPlane())) {
			return AutoRoomsTask.constants2[0] != 0;
		}
		RouteStep room = null;
		int index = AutoRoomsTask.constants2[0];
		int i = AutoRoomsTask.constants2[0];
		// The scan is linear and stops at the first match. Null entries are skipped, so with
		// overlapping rooms the lower index wins.
		while (isLess(i, this.plugin.getRooms().size())) {
			final RouteStep candidate = this.plugin.getRooms().get(i);
			if (isNotNull(candidate)) {
				if (isNonZero(candidate.contains(this.player) ? 1 : 0)) {
					index = i;
					System.out.println(AutoRoomsTask.strings[AutoRoomsTask.constants2[0]]);
					room = this.plugin.getRooms().get(i);
					System.out.println(new StringBuilder().append("Found room: ").append(room.type).toString());
					break;
				}
			}
			++i;
		}
		if (isNull(room)) {
			return AutoRoomsTask.constants2[0] != 0;
		}
		this.plugin.setCurrentRoom(room);
		// The next room is only updated when the found room is not END and another entry follows
		// it. Otherwise the plugin's previous next room is left as it was.
		if (isNotSame(room.type, RoomType.END) && isLess(index + AutoRoomsTask.constants2[1], this.plugin.getRooms().size())) {
			this.plugin.setNextRoom(this.plugin.getRooms().get(index + AutoRoomsTask.constants2[1]));
		}
		// Removal has to come after reading index + 1, since removing shifts every later entry
		// down by one.
		this.plugin.removeRoomAt(index);
		return AutoRoomsTask.constants2[0] != 0;
	}

	@Override
	public EquipmentSetup getSetup() {
		return null;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static void initStrings() {
		AutoRoomsTask.strings = new String[AutoRoomsTask.constants2[1]];
		AutoRoomsTask.strings[AutoRoomsTask.constants2[0]] = decryptString("AIgOV0uiMawAiA5XS6IxrDbgsQ01siOn", "gqcDm");
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	static {
		// This must run before initStrings, which sizes its array from constants2[1] and calls
		// decryptString, and decryptString reads constants2[2] and constants2[3].
		initConstants2();
		initStrings();
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static String decryptString(final String s, final String s2) {
		try {
			// The DES key is the first 8 bytes of the MD5 digest of s2, and s is Base64
			// ciphertext. Any failure prints the stack trace and returns null.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), AutoRoomsTask.constants2[2]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(AutoRoomsTask.constants2[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNotSame(Object o, Object o2) {
		return o != o2;
	}
}
