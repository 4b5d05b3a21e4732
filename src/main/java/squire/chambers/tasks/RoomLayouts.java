/*
 * Fills in the unidentified rooms of a raid by fitting the identified combat rooms to one of four
 * fixed cyclic orders of eight combat rooms. alignRooms counts the known combat entries and finds
 * the first one. It then tries each position of that room in each layout, checking the offset of
 * every later known combat room with wraparound. Only a single fitting layout is used to overwrite
 * the non-combat and UNKNOWN_COMBAT entries in place. An ambiguous fit or no fit leaves the array
 * untouched.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomLayouts {
	/**
	 * Small integers used as booleans (0 and 1), indices, and the layout count of 4.
	 */
	private static int[] constants;

	private static boolean isSame(Object o, Object o1) {
		return o == o1;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNotSame(Object o, Object o2) {
		return o != o2;
	}

	private static void initConstants() {
		constants = new int[9];
		constants[0] = 0;
		constants[1] = 2;
		constants[2] = 1;
		constants[3] = 4;
		constants[4] = 8;
		constants[5] = 3;
		constants[6] = 5;
		constants[7] = 6;
		constants[8] = 7;
	}

	/**
	 * Matches the known combat rooms against the layouts and, if a single layout fits,
	 * replaces the non-combat and unknown combat entries with the rooms of that layout.
	 */
	public static boolean alignRooms(RoomType[] rooms) {
		if (isNull(rooms)) {
			return constants[0] != 0;
		}
		List<RoomType> match = null;
		Integer firstCombatRoom = null;
		Integer shiftIndex = null;
		int knownCombatRooms = constants[0];
		int i = constants[0];
		// Null and non-combat entries are ignored, and UNKNOWN_COMBAT is not counted.
		// firstCombatRoom stays null only when knownCombatRooms is 0.
		while (isLess(i, rooms.length)) {
			if (isNotNull(rooms[i]) && isSame(rooms[i].getEncounterType(), EncounterType.COMBAT)) {
				if (isNotSame(rooms[i], RoomType.UNKNOWN_COMBAT)) {
					if (isNull(firstCombatRoom)) {
						firstCombatRoom = i;
					}
					knownCombatRooms++;
				}
			}
			++i;
		}
		// Fewer than two known combat rooms gives too little to fit, so it returns false. If every
		// entry is a known combat room, nothing needs filling, so it returns true unchanged.
		if (isLess(knownCombatRooms, constants[1])) {
			return constants[0] != 0;
		} else if (isEqual(knownCombatRooms, rooms.length)) {
			return constants[2] != 0;
		}
		int j = constants[0];
		while (isLess(j, layouts.length)) {
			final List<RoomType> list = layouts[j];
			int position = constants[0];
			// When a mismatch hits break layoutScan, the whole layout is dropped, not just that
			// position. Each layout lists a room only once, so no other position could fit anyway.
			layoutScan:
			while (isLess(position, list.size())) {
				if (isSame(rooms[firstCombatRoom], list.get(position))) {
					int k = firstCombatRoom + constants[2];
					while (isLess(k, rooms.length)) {
						if (isNotNull(rooms[k]) && isSame(rooms[k].getEncounterType(), EncounterType.COMBAT)) {
							if (isNotSame(rooms[k], RoomType.UNKNOWN_COMBAT) && isNotSame(rooms[k], list
									.get(Math.floorMod(position + k - firstCombatRoom, list.size())))) {
								// this layout does not fit, go on with the next one
								break layoutScan;
							}
						}
						++k;
					}
					// A second, different layout that also fits makes the answer ambiguous, so it
					// returns false and rooms is not modified.
					if (isNotNull(match) && isNotSame(match, list)) {
						return constants[0] != 0;
					}
					// The shift maps an array index onto a layout index: layout index =
					// floorMod(shiftIndex + array index, 8).
					shiftIndex = position - firstCombatRoom;
					match = list;
				}
				++position;
			}
			++j;
		}
		if (isNull(match)) {
			return constants[0] != 0;
		}
		// For example, with [VASA, GUARDIANS, UNKNOWN_COMBAT], only layout 0 fits, at position 1,
		// which gives a shift of 1. Entry 2 then becomes layout 0's element at floorMod(3, 8) = 3,
		// which is MYSTICS.
		for (int l = constants[0]; isLess(l, rooms.length); l++) {
			if (isNotNull(rooms[l])) {
				if (!isSame(rooms[l].getEncounterType(), EncounterType.COMBAT)
						|| isSame(rooms[l], RoomType.UNKNOWN_COMBAT)) {
					rooms[l] = match.get(Math.floorMod(shiftIndex + l, match.size()));
				}
			}
		}
		return constants[2] != 0;
	}

	// known cyclic orders of the combat rooms
	private static final List[] layouts;
	static {
		initConstants();
		layouts = new List[constants[3]];
		layouts[constants[0]] = Arrays.asList(RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS,
				RoomType.MYSTICS, RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA);
		layouts[constants[2]] = Arrays.asList(RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS,
				RoomType.VESPULA, RoomType.SHAMANS, RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS);
		layouts[constants[1]] = Arrays.asList(RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES,
				RoomType.SHAMANS, RoomType.MYSTICS, RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON);
		layouts[constants[5]] = Arrays.asList(RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA,
				RoomType.SHAMANS, RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON);
	}
}
