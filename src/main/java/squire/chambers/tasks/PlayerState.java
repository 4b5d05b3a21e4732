package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

/**
 * The Vasa fight's phase, read from the game like LocalPlayer's raid state: 0 before the fight,
 * then 1 to 4 as it goes on. The varbit id is game data, chosen here.
 */
public class PlayerState {

    private static final int VASA_PHASE_VARBIT = 5429;

    public static int getPhase() {
        return Vars.getBit(VASA_PHASE_VARBIT);
    }
}
