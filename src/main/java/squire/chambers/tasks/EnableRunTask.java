package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class EnableRunTask extends Task {
    private static final int[] intTable;

    static {
        intTable = new int[4];
        intTable[0] = 0x77 ^ 0x73;
        intTable[1] = (0x2B ^ 0x58 ^ (0x66 ^ 0x12)) & (35 + 88 - 32 + 94 ^ 185 + 52 - 199 + 152 ^ -" ".length());
        intTable[2] = " ".length();
        intTable[3] = 37 + 114 - 116 + 139 ^ 145 + 89 - 210 + 147;
    }

    private int targetEnergy;

    public EnableRunTask() {
        this.targetEnergy = EnableRunTask.intTable[0];
    }

    public boolean run() {
        return this.tryEnableRun();
    }

    private boolean tryEnableRun() {
        if (isLessThan(Movement.getRunEnergy(), this.targetEnergy)) {
            return EnableRunTask.intTable[1] != 0;
        } else if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
            return EnableRunTask.intTable[1] != 0;
        } else {
            this.targetEnergy = Rand.nextInt(EnableRunTask.intTable[2], EnableRunTask.intTable[3]);
            Movement.toggleRun();
            return EnableRunTask.intTable[2] != 0;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
