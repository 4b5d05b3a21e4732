package com.openosrs.client.util;

/** Stand-in for the host's weapon combat styles. */
public enum WeaponStyle {
    MELEE,
    RANGE,
    MAGIC
}
