package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

/**
 * Pairs an NPC with the tick it was last seen. Both fields are mutable through setters.
 */
@Getter
@Setter
public class NpcTarget {
    private NPC npc;
    private int lastSeenTick;

    public NpcTarget(NPC npc, int lastSeenTick) {
        this.npc = npc;
        this.lastSeenTick = lastSeenTick;
    }
}
