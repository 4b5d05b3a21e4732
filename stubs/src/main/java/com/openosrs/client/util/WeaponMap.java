package com.openosrs.client.util;

import java.util.HashMap;

/** Stand-in for the host's weapon table: the combat style of each weapon id, filled by the world's maker. */
public class WeaponMap {
    public static HashMap<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
