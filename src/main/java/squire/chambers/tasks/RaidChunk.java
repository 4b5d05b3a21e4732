package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/**
 * The raid room templates an instance's chunks are copied from, and the room each one holds.
 */
public enum RaidChunk {
    RAIDS_EMPTY(null, RoomType.EMPTY),
    RAIDS_LOBBY(InstanceTemplates.RAIDS_LOBBY, RoomType.START),
    RAIDS_START(InstanceTemplates.RAIDS_START, RoomType.START),
    RAIDS_END(InstanceTemplates.RAIDS_END, RoomType.END),
    RAIDS_SCAVENGERS(InstanceTemplates.RAIDS_SCAVENGERS, RoomType.SCAVENGERS),
    RAIDS_SCAVENGERS2(InstanceTemplates.RAIDS_SCAVENGERS2, RoomType.SCAVENGERS),
    RAIDS_SHAMANS(InstanceTemplates.RAIDS_SHAMANS, RoomType.SHAMANS),
    RAIDS_VASA(InstanceTemplates.RAIDS_VASA, RoomType.VASA),
    RAIDS_VANGUARDS(InstanceTemplates.RAIDS_VANGUARDS, RoomType.VANGUARDS),
    RAIDS_ICE_DEMON(InstanceTemplates.RAIDS_ICE_DEMON, RoomType.ICE_DEMON),
    RAIDS_THIEVING(InstanceTemplates.RAIDS_THIEVING, RoomType.THIEVING),
    RAIDS_FARMING(InstanceTemplates.RAIDS_FARMING, RoomType.FARMING),
    RAIDS_FARMING2(InstanceTemplates.RAIDS_FARMING2, RoomType.FARMING),
    RAIDS_MUTTADILES(InstanceTemplates.RAIDS_MUTTADILES, RoomType.MUTTADILES),
    RAIDS_MYSTICS(InstanceTemplates.RAIDS_MYSTICS, RoomType.MYSTICS),
    RAIDS_TEKTON(InstanceTemplates.RAIDS_TEKTON, RoomType.TEKTON),
    RAIDS_TIGHTROPE(InstanceTemplates.RAIDS_TIGHTROPE, RoomType.TIGHTROPE),
    RAIDS_GUARDIANS(InstanceTemplates.RAIDS_GUARDIANS, RoomType.GUARDIANS),
    RAIDS_CRABS(InstanceTemplates.RAIDS_CRABS, RoomType.CRABS),
    RAIDS_VESPULA(InstanceTemplates.RAIDS_VESPULA, RoomType.VESPULA);

    private final InstanceTemplates template;
    private final RoomType room;

    RaidChunk(InstanceTemplates template, RoomType room) {
        this.template = template;
        this.room = room;
    }

    public RoomType getRoom() {
        return room;
    }

    /** The raid template an instance chunk is copied from; RAIDS_EMPTY when it is none. */
    public static RaidChunk fromTemplate(int chunkData) {
        InstanceTemplates template = InstanceTemplates.findMatch(chunkData);
        for (RaidChunk chunk : values()) {
            if (chunk.template == template) {
                return chunk;
            }
        }
        return null;
    }
}
