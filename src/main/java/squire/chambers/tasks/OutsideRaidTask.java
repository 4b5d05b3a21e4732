package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class OutsideRaidTask extends Task {
  @Inject protected SquireChambersConfig config;
  @Inject protected Client client;
  @Inject protected SquireChambersPlugin plugin;
  private static int[] startCoords;

  protected WorldPoint startPoint = new WorldPoint(
          OutsideRaidTask.startCoords[0],
          OutsideRaidTask.startCoords[1],
          OutsideRaidTask.startCoords[2]
  );

  static {
    initStartCoords();
  }

  private static void initStartCoords() {
    OutsideRaidTask.startCoords = new int[3];
    OutsideRaidTask.startCoords[0] = (-(~0x1094 & 0x5AB6) & (~0 & 0x4EFF));
    OutsideRaidTask.startCoords[1] = (-(~0x5C1 & 0x37C7) & (~0x4010 & 0x7FFF));
    OutsideRaidTask.startCoords[2] = ((0x43 ^ 0x18) & ~(0x76 ^ 0x2D));
  }

  private static boolean isTrue(int n) {
    return n != 0;
  }

  public boolean run() {
    if (isTrue(this.config.pause() ? 1 : 0)) {
      return OutsideRaidTask.startCoords[2] != 0;
    } else if (isTrue(this.client.isInInstancedRegion() ? 1 : 0)) {
      return OutsideRaidTask.startCoords[2] != 0;
    } else {
      return this.runStep();
    }
  }

  protected abstract boolean runStep();
}
