package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.NPC;

/**
 * Pairs an NPC with a slot number. Both fields are mutable through setters.
 */
@Getter
@Setter
public class NpcTarget {
    private NPC npc;
    private int slot;

    public NpcTarget(NPC npc, int slot) {
        this.npc = npc;
        this.slot = slot;
    }
}
