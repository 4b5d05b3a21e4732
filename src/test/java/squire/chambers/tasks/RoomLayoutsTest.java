package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static squire.chambers.tasks.RoomType.GUARDIANS;
import static squire.chambers.tasks.RoomType.MUTTADILES;
import static squire.chambers.tasks.RoomType.MYSTICS;
import static squire.chambers.tasks.RoomType.SHAMANS;
import static squire.chambers.tasks.RoomType.TEKTON;
import static squire.chambers.tasks.RoomType.UNKNOWN_COMBAT;
import static squire.chambers.tasks.RoomType.VASA;
import static squire.chambers.tasks.RoomType.VESPULA;

import org.junit.jupiter.api.Test;

class RoomLayoutsTest {
    @Test
    void theOneFittingRotationFillsTheUnknownRooms() {
        RoomType[] rooms = {TEKTON, VASA, UNKNOWN_COMBAT, UNKNOWN_COMBAT};

        assertTrue(RoomLayouts.alignRooms(rooms));
        assertArrayEquals(new RoomType[] {TEKTON, VASA, GUARDIANS, MYSTICS}, rooms);

        RoomType[] withEmptySlot = {TEKTON, VASA, null, UNKNOWN_COMBAT};
        assertTrue(RoomLayouts.alignRooms(withEmptySlot));
        assertArrayEquals(new RoomType[] {TEKTON, VASA, null, MYSTICS}, withEmptySlot);
    }

    @Test
    void twoFittingRotationsLeaveTheRoomsUnknown() {
        RoomType[] rooms = {GUARDIANS, UNKNOWN_COMBAT, SHAMANS};

        assertFalse(RoomLayouts.alignRooms(rooms));
        assertArrayEquals(new RoomType[] {GUARDIANS, UNKNOWN_COMBAT, SHAMANS}, rooms);
    }

    @Test
    void oneKnownRoomIsTooFewAndAllKnownNeedNothing() {
        RoomType[] few = {MUTTADILES, UNKNOWN_COMBAT, UNKNOWN_COMBAT};
        RoomType[] known = {VESPULA, TEKTON};

        assertFalse(RoomLayouts.alignRooms(few));
        assertArrayEquals(new RoomType[] {MUTTADILES, UNKNOWN_COMBAT, UNKNOWN_COMBAT}, few);
        assertTrue(RoomLayouts.alignRooms(known));
    }
}
