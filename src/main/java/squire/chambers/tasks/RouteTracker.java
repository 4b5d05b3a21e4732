/*
 * Tracks a raid layout of sixteen room slots, placed on a grid relative to a known origin tile.
 * setDefinition matches a route definition against a static table to pick a label, then fills
 * empty slots from the definition's nodes and caches each slot's world point. Later calls read the
 * slots in node order, swap the combat rooms, test completability, find the local player among the
 * slots, or resolve a slot to its instance template chunk. The static initializer must fill the
 * integer table before the string table, because the decoders and every table index read it.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RouteTracker {
	/**
	 * Holds decodedStrings[2] through [27] in order, so entry i is decodedStrings[i + 2];
	 * setDefinition searches it by route prefix.
	 */
	private static final String[] routeTable;
   /**
    * Set only by setDefinition; getOrderedSteps, setCombatSteps and getCombatSteps read its nodes
    * and need it to be non-null.
    */
   private RoutePath definition;

	/**
	 * Stays null until setDefinition finds a table entry that starts with the route.
	 */
	private String label;
   /**
    * Sixteen slots indexed by node index; an empty slot is null.
    */
   private final RoomType[] steps;
	/**
	 * World point cached for each filled slot by setStep; slots never set stay null, which
	 * findPointIndex skips.
	 */
	private final WorldPoint[] points;
   /**
    * Grid slot that the origin tile belongs to; every position is computed as an offset from this
    * slot.
    */
   private int baseIndex;
	private WorldPoint origin;

	public RoomType[] getSteps() {
		return this.steps;
	}

	public WorldPoint[] getPoints() {
		return this.points;
	}

	/**
	 * Base64-decodes the input and decrypts it with DES, keyed by the first 8 bytes of a digest of
	 * the key text; mode 2 is Cipher.DECRYPT_MODE. Any exception is printed and turns into null.
	 */
	private static String decryptDes(String encoded, String key) {
		try {
			String keyText = key;
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[7], keySpec);
			byte[] data = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input, then XORs each character with the key characters in turn, cycling
	 * back to the start of the key when it runs out.
	 */
	private static String decodeXor(String encoded, String key) {
		String text = encoded;
		text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[1];
		char[] chars = text.toCharArray();
		int length = chars.length;

		for(int i = intConstants[1]; isLess(i, length); ++i) {
			char c = chars[i];
			builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(builder);
	}

	/**
	 * Like decryptDes, but the whole digest is the key and no copy to 8 bytes is made; exceptions
	 * also yield null.
	 */
	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[7], keySpec);
			byte[] data = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both arrays get 16 slots; no slot is filled until setDefinition or setStep runs.
	 */
	public RouteTracker(WorldPoint origin, int baseIndex) {
		this.steps = new RoomType[intConstants[0]];
		this.points = new WorldPoint[intConstants[0]];
		this.origin = origin;
		this.baseIndex = baseIndex;
	}

	public int getBaseIndex() {
		return this.baseIndex;
	}

	public String getLabel() {
		return this.label;
	}

	public RoutePath getDefinition() {
		return this.definition;
	}

	public void setDefinition(RoutePath definition) {
		// A null definition leaves all state as it was.
		if (isNull(definition)) {
		} else {
			String[] table = routeTable;
			int count = table.length;

			for(int i = intConstants[1]; isLess(i, count); ++i) {
				String entry = table[i];
				// Every matching entry overwrites the label, so the last match in table order
				// wins.
				if (entry.startsWith(definition.getRoute())) {
					// Keeps the trimmed text after the first separator, which is
					// decodedStrings[0].
					this.label = entry.split(decodedStrings[intConstants[1]])[intConstants[2]].trim();
				}
			}

			this.definition = definition;
			int index = intConstants[1];

			// Only slots that are still empty are filled, so rooms already placed, for example by
			// setCombatSteps, survive a second call.
			for(int length = this.steps.length; isLess(index, length); ++index) {
				if (isNull(definition.findNodeByIndex(index))) {
				} else {
					if (isNull(this.steps[index])) {
						// Goes through setStep so the slot's world point is cached along with the
						// room.
						this.setStep(EncounterType.fromCharacter(definition.findNodeByIndex(index).getCharacter()).getRoom(), index);
					}
				}
			}

		}
	}

	/**
	 * Follows the node order of the definition rather than slot order, and leaves out nodes whose
	 * slot is empty.
	 */
	public List<RoomType> getOrderedSteps() {
		List<RoomType> rooms = new ArrayList<>();
		Iterator<RouteNode> iterator = this.getDefinition().getNodes().iterator();

		while(isNonZero(iterator.hasNext() ? 1 : 0)) {
			RouteNode node = iterator.next();
			RoomType room = this.getStep(node.getIndex());
			if (isNull(room)) {
			} else {
				rooms.add(room);
			}
		}

		return rooms;
	}

	/**
	 * Replaces combat rooms in node order, taking rooms[0], rooms[1] and so on; rooms must hold at
	 * least as many entries as there are combat slots, and each node's slot must be filled. Points
	 * are not recomputed because a slot's point depends only on its index.
	 */
	public void setCombatSteps(RoomType[] rooms) {
		int index = intConstants[1];
		Iterator<RouteNode> iterator = this.definition.getNodes().iterator();

		while(isNonZero(iterator.hasNext() ? 1 : 0)) {
			RouteNode node = iterator.next();
			if (isNull(node)) {
			} else {
				if (isSame(this.steps[node.getIndex()].getEncounterType(), EncounterType.COMBAT)) {
					this.steps[node.getIndex()] = rooms[index];
					++index;
				}
			}
		}

	}

	/**
	 * Collects combat rooms in the same node order that setCombatSteps writes them, so its result
	 * can be edited and passed back.
	 */
	public RoomType[] getCombatSteps() {
		ArrayList<RoomType> rooms = new ArrayList<>();
		Iterator<RouteNode> iterator = this.definition.getNodes().iterator();

		while(isNonZero(iterator.hasNext() ? 1 : 0)) {
			RouteNode node = iterator.next();
			if (isNull(node)) {
			} else {
				if (isSame(this.steps[node.getIndex()].getEncounterType(), EncounterType.COMBAT)) {
					rooms.add(this.steps[node.getIndex()]);
				}
			}
		}

		// A zero-length array argument makes toArray allocate one of the right size.
		return rooms.toArray(new RoomType[intConstants[1]]);
	}

	public RoomType getStep(int index) {
		return this.steps[index];
	}

	public void setStep(RoomType room, int index) {
		// An index of 16 or more is ignored instead of stored.
		if (isLess(index, this.steps.length)) {
			this.steps[index] = room;
			this.points[index] = this.pointAt(index);
		}
	}


	/**
	 * Joins the display names of combat and puzzle rooms in node order, since only those two
	 * encounter types map to cases 1 and 2.
	 */
	String joinRoomNames() {
		StringBuilder builder = new StringBuilder();
		Iterator<RoomType> iterator = this.getOrderedSteps().iterator();

		while(isNonZero(iterator.hasNext() ? 1 : 0)) {
			RoomType room = iterator.next();
			switch(SwitchMapHolder.encounterTypeMap[room.getEncounterType().ordinal()]) {
			case 1:
			case 2:
				builder.append(room.getDisplayName()).append(decodedStrings[intConstants[2]]);
			}
		}

		String result = String.valueOf(builder);
		// Cuts the last two characters, which removes the separator after the final name.
		return result.substring(intConstants[1], result.length() - intConstants[7]);
	}

	// True when a major room other than the start, scavengers, farming and end rooms comes before Vespula.
	public boolean isCompletable() {
		List<RoomType> rooms = this.getOrderedSteps();
		// With no Vespula in the route the answer is false.
		if (isZero(rooms.contains(RoomType.VESPULA) ? 1 : 0)) {
			return intConstants[1] != 0;
		} else {
			int i = intConstants[1];

			for(int size = rooms.size(); isLess(i, size); ++i) {
				RoomType room = rooms.get(i);
				if (notSame(room, RoomType.START)
						&& notSame(room, RoomType.SCAVENGERS)
						&& notSame(room, RoomType.FARMING)) {
					if (isSame(room, RoomType.END)) {
						continue;
					}

					if (isSame(room, RoomType.VESPULA)) {
						break;
					}

					// Example: START, TEKTON, VESPULA returns true if TEKTON is major; START,
					// VESPULA, TEKTON returns false because the loop stops at Vespula.
					if (isNonZero(this.isMajorStep(room) ? 1 : 0)) {
						return intConstants[2] != 0;
					}
				}
			}

			return intConstants[1] != 0;
		}
	}

	/**
	 * Cases come from the package-level SwitchMapHolder.roomTypeMap, not the nested class below.
	 */
	public boolean isSpecialStep(RoomType room) {
		switch(squire.chambers.tasks.SwitchMapHolder.roomTypeMap[room.ordinal()]) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return intConstants[2] != 0;
		default:
			return intConstants[1] != 0;
		}
	}

	/**
	 * Covers cases 2 to 5, so every major room is also special, and the special set adds only the
	 * rooms mapped to 1.
	 */
	public boolean isMajorStep(RoomType room) {
		switch(squire.chambers.tasks.SwitchMapHolder.roomTypeMap[room.ordinal()]) {
		case 2:
		case 3:
		case 4:
		case 5:
			return intConstants[2] != 0;
		default:
			return intConstants[1] != 0;
		}
	}

	public WorldPoint getOrigin() {
		return this.origin;
	}

	/**
	 * Recomputes the point of each of the 16 slots, filled or not, and returns the first slot
	 * whose 32 by 32 area holds the local player, or -1.
	 */
	public int findStepIndex() {
		int i = intConstants[1];

		while(isLess(i, intConstants[0])) {
			WorldPoint point = this.pointAt(i);
			if (isNonZero((new WorldArea(point, intConstants[8], intConstants[8])).contains(Players.getLocal()) ? 1 : 0)) {
				return i;
			}

			++i;
		}

		return intConstants[9];
	}

	/**
	 * Unlike findStepIndex, checks only the cached points of filled slots; returns -1 when none
	 * contains the local player.
	 */
	public int findPointIndex() {
		int i = intConstants[1];

		for(int length = this.points.length; isLess(i, length); ++i) {
			WorldPoint point = this.points[i];
			if (isNotNull(point) && isNonZero((new WorldArea(point, intConstants[8], intConstants[8])).contains(Players.getLocal()) ? 1 : 0)) {
				return i;
			}
		}

		return intConstants[9];
	}

	// Rooms sit in a grid of 32-tile squares, four per row and two rows per level; indices above 7 are one plane lower.
	private WorldPoint pointAt(int index) {
		int base = getBaseIndex();
		// Column is index mod 4, row is 1 when index mod 8 is above 3, and plane is 2 above index
		// 7, else 3.
		int baseColumn = base % intConstants[3];
		int baseRow;
		if (isGreater(base % intConstants[4], intConstants[5])) {
			baseRow = intConstants[2];
		} else {
			baseRow = intConstants[1];
		}

		int basePlane;
		if (isGreater(base, intConstants[6])) {
			basePlane = intConstants[7];
		} else {
			basePlane = intConstants[5];
		}

		WorldPoint originPoint = this.getOrigin();
		int column = index % intConstants[3];
		int row;
		if (isGreater(index % intConstants[4], intConstants[5])) {
			row = intConstants[2];
		} else {
			row = intConstants[1];
		}

		int plane;
		if (isGreater(index, intConstants[6])) {
			plane = intConstants[7];
		} else {
			plane = intConstants[5];
		}

		// Example: base 5 gives column 1, row 1, plane 3; index 10 gives column 2, row 0, plane 2.
		// So dx = 1, dy = -1, dz = -1, and the point is origin x + 32, origin y + 32, origin plane
		// - 1.
		int dx = column - baseColumn;
		int dy = row - baseRow;
		int dz = plane - basePlane;
		int x = originPoint.getX() + intConstants[8] * dx;
		// Y is subtracted because a higher row number lies further south.
		int y = originPoint.getY() - intConstants[8] * dy;
		int z = originPoint.getPlane() + dz;
		return new WorldPoint(x, y, z);
	}

	public RaidChunk getChunk(int index) {
		int baseColumn = getBaseIndex() % intConstants[3];
		int baseRow;
		if (isGreater(getBaseIndex() % intConstants[4], intConstants[5])) {
			baseRow = intConstants[2];
		} else {
			baseRow = intConstants[1];
		}

		int column = index % intConstants[3];
		int row;
		if (isGreater(index % intConstants[4], intConstants[5])) {
			row = intConstants[2];
		} else {
			row = intConstants[1];
		}

		// Here the absolute plane, 2 or 3, is used as the scene tile array index, not an offset
		// from the origin plane.
		int plane;
		if (isGreater(index, intConstants[6])) {
			plane = intConstants[7];
		} else {
			plane = intConstants[5];
		}

		int dx = column - baseColumn;
		int dy = row - baseRow;
		int worldX = this.getOrigin().getX() + dx * intConstants[8];
		int worldY = this.getOrigin().getY() - dy * intConstants[8];
		// Converts world coordinates into scene coordinates by subtracting the client's scene
		// base.
		int sceneX = worldX - Static.getClient().getBaseX();
		int sceneY = worldY - Static.getClient().getBaseY();
		// Scene coordinates below 1 are clamped to 1, so a slot off the low edge of the scene
		// reads the tile near that edge.
		if (isLess(sceneX, intConstants[2])) {
			sceneX = intConstants[2];
		}

		if (isLess(sceneY, intConstants[2])) {
			sceneY = intConstants[2];
		}

		Tile tile = Static.getClient().getScene().getTiles()[plane][sceneX][sceneY];
		return this.getChunkAt(tile);
	}

	public RaidChunk getChunkAt(Tile tile) {
		// Scene tile coordinates divided by 8 give the instance template chunk that holds the
		// tile.
		RaidChunk chunk = RaidChunk.fromTemplate(Static.getClient().getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX() / intConstants[4]][tile.getSceneLocation().getY() / intConstants[4]]);
		// A template that matches no known chunk becomes RAIDS_EMPTY, so callers never get null.
		return isNull(chunk) ? RaidChunk.RAIDS_EMPTY : chunk;
	}

	/**
	 * Always yields 16 characters: the encounter symbol for a filled slot, or char 32, a space,
	 * for an empty one.
	 */
	public String encodeSteps() {
		StringBuilder builder = new StringBuilder();
		RoomType[] rooms = this.steps;
		int length = rooms.length;

		for(int i = intConstants[1]; isLess(i, length); ++i) {
			RoomType room = rooms[i];
			if (isNotNull(room)) {
				builder.append(room.getEncounterType().getSymbol());
			} else {
				builder.append((char)intConstants[8]);
			}
		}

		return String.valueOf(builder);
	}

	private static int[] intConstants;
	private static String[] decodedStrings;

	static {
		// Must come first, since initStringTable and the table below index intConstants.
		initIntConstants();
		initStringTable();
		// 26 entries; decodedStrings[0] and [1] are left out because they serve as the label
		// separator and the name joiner.
		String[] table = new String[intConstants[10]];
		table[intConstants[1]] = decodedStrings[intConstants[7]];
		table[intConstants[2]] = decodedStrings[intConstants[5]];
		table[intConstants[7]] = decodedStrings[intConstants[3]];
		table[intConstants[5]] = decodedStrings[intConstants[11]];
		table[intConstants[3]] = decodedStrings[intConstants[12]];
		table[intConstants[11]] = decodedStrings[intConstants[6]];
		table[intConstants[12]] = decodedStrings[intConstants[4]];
		table[intConstants[6]] = decodedStrings[intConstants[13]];
		table[intConstants[4]] = decodedStrings[intConstants[14]];
		table[intConstants[13]] = decodedStrings[intConstants[15]];
		table[intConstants[14]] = decodedStrings[intConstants[16]];
		table[intConstants[15]] = decodedStrings[intConstants[17]];
		table[intConstants[16]] = decodedStrings[intConstants[18]];
		table[intConstants[17]] = decodedStrings[intConstants[19]];
		table[intConstants[18]] = decodedStrings[intConstants[0]];
		table[intConstants[19]] = decodedStrings[intConstants[20]];
		table[intConstants[0]] = decodedStrings[intConstants[21]];
		table[intConstants[20]] = decodedStrings[intConstants[22]];
		table[intConstants[21]] = decodedStrings[intConstants[23]];
		table[intConstants[22]] = decodedStrings[intConstants[24]];
		table[intConstants[23]] = decodedStrings[intConstants[25]];
		table[intConstants[24]] = decodedStrings[intConstants[26]];
		table[intConstants[25]] = decodedStrings[intConstants[27]];
		table[intConstants[26]] = decodedStrings[intConstants[28]];
		table[intConstants[27]] = decodedStrings[intConstants[10]];
		table[intConstants[28]] = decodedStrings[intConstants[29]];
		routeTable = table;
	}

	private static void initIntConstants() {
		// Slots 0 to 30; values include 16 slots, -1 for not found, 32 tiles per room, 8 tiles per
		// scene chunk and 2 for decrypt mode.
		intConstants = new int[31];
		// 140 ^ 158 is 18, and 18 ^ 2 is 16, the slot count.
		intConstants[0] = 140 ^ 158 ^ 2;
		intConstants[1] = 0;
		intConstants[2] = " ".length();
		intConstants[3] = 4;
		intConstants[4] = 8;
		// 1 shifted left once is 2, and 2 ^ 1 is 3.
		intConstants[5] = " ".length() << 1 ^ 1;
		intConstants[6] = 7;
		intConstants[7] = " ".length() << 1;
		intConstants[8] = 32;
		intConstants[9] = -" ".length();
		intConstants[10] = 26;
		intConstants[11] = 5;
		intConstants[12] = 6;
		intConstants[13] = 9;
		intConstants[14] = 29 ^ 23;
		intConstants[15] = 11;
		intConstants[16] = 59 ^ 55;
		intConstants[17] = 13;
		intConstants[18] = 14;
		intConstants[19] = 15;
		intConstants[20] = 17;
		intConstants[21] = 18;
		intConstants[22] = 19;
		intConstants[23] = 20;
		intConstants[24] = 21;
		intConstants[25] = 22;
		intConstants[26] = 23;
		intConstants[27] = 24;
		intConstants[28] = 25;
		intConstants[29] = 27;
		intConstants[30] = 28;
	}

	private static void initStringTable() {
		// 28 entries, filled by index from intConstants and decoded one by one; a failed
		// decryption leaves null in its slot.
		decodedStrings = new String[intConstants[30]];
		decodedStrings[intConstants[1]] = decryptDes("", "");
		decodedStrings[intConstants[2]] = decodeXor("", "");
		decodedStrings[intConstants[7]] = decryptDes("", "");
		decodedStrings[intConstants[5]] = decryptDes("", "");
		decodedStrings[intConstants[3]] = decryptCipher("", "");
		decodedStrings[intConstants[11]] = decryptDes("", "");
		decodedStrings[intConstants[12]] = decryptDes("", "");
		decodedStrings[intConstants[6]] = decryptCipher("", "");
		decodedStrings[intConstants[4]] = decryptDes("", "");
		decodedStrings[intConstants[13]] = decodeXor("", "");
		decodedStrings[intConstants[14]] = decryptDes("", "");
		decodedStrings[intConstants[15]] = decodeXor("", "");
		decodedStrings[intConstants[16]] = decryptDes("", "");
		decodedStrings[intConstants[17]] = decodeXor("", "");
		decodedStrings[intConstants[18]] = decryptDes("", "");
		decodedStrings[intConstants[19]] = decryptDes("", "");
		decodedStrings[intConstants[0]] = decryptCipher("", "");
		decodedStrings[intConstants[20]] = decodeXor("", "");
		decodedStrings[intConstants[21]] = decryptDes("", "");
		decodedStrings[intConstants[22]] = decodeXor("", "");
		decodedStrings[intConstants[23]] = decryptDes("", "");
		decodedStrings[intConstants[24]] = decodeXor("", "");
		decodedStrings[intConstants[25]] = decodeXor("", "");
		decodedStrings[intConstants[26]] = decryptCipher("", "");
		decodedStrings[intConstants[27]] = decryptCipher("", "");
		decodedStrings[intConstants[28]] = decryptCipher("", "");
		decodedStrings[intConstants[10]] = decryptCipher("", "");
		decodedStrings[intConstants[29]] = decryptCipher("", "");
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	private static boolean isSame(Object first, Object second) {
		return first == second;
	}

	private static boolean notSame(Object first, Object second) {
		return first != second;
	}

	private static boolean isGreater(int first, int second) {
		return first > second;
	}

	/**
	 * Maps enum ordinals to the small case numbers used by the switch statements; each slot not
	 * set stays 0.
	 */
	private static class SwitchMapHolder {
		static final int[] encounterTypeMap = new int[EncounterType.values().length];
		static final int[] chamberRoomMap = new int[RoomType.values().length];

		static {
			// Each assignment has its own guard, so a missing enum constant leaves only that slot
			// at 0 instead of failing class initialization.
			try {
				// COMBAT maps to 1 and PUZZLE to 2, the two cases joinRoomNames keeps.
				encounterTypeMap[EncounterType.COMBAT.ordinal()] = RouteTracker.intConstants[2];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				encounterTypeMap[EncounterType.PUZZLE.ordinal()] = RouteTracker.intConstants[7];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				// Maps SCAVENGERS, END, START, FARMING and VESPULA to 1 through 5 in that order.
				chamberRoomMap[RoomType.SCAVENGERS.ordinal()] = RouteTracker.intConstants[2];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				chamberRoomMap[RoomType.END.ordinal()] = RouteTracker.intConstants[7];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				chamberRoomMap[RoomType.START.ordinal()] = RouteTracker.intConstants[5];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				chamberRoomMap[RoomType.FARMING.ordinal()] = RouteTracker.intConstants[3];
			} catch (NoSuchFieldError ignored) {
			}

			try {
				chamberRoomMap[RoomType.VESPULA.ordinal()] = RouteTracker.intConstants[11];
			} catch (NoSuchFieldError ignored) {
			}

		}
	}
}
