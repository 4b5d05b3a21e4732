package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

@Getter
@Setter
public class NpcMarker {

    private NPC npc;

    private boolean flagged;

    public NpcMarker(NPC npc) {
        this.npc = npc;
        this.flagged = false;
    }

    /**
     * Markers are equal, and hash alike, when their NPCs share an index, and the flag is ignored.
     * Both NPCs must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof NpcMarker)) return false;
        NpcMarker npcMarker = (NpcMarker) obj;
        return npcMarker.getNpc().getIndex() == getNpc().getIndex();
    }

    @Override
    public int hashCode() {
        return getNpc().getIndex();
    }

}
