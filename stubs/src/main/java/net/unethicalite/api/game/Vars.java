package net.unethicalite.api.game;

import net.unethicalite.client.Static;

/** Stand-in for the host's varbit and varp reads. */
public class Vars {
    public static int getBit(int varbit) {
        return Static.getClient().getVarbitValue(varbit);
    }

    public static int getVarp(int varp) {
        return Static.getClient().getVarps().getOrDefault(varp, 0);
    }
}
