package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

/** Stand-in for the host's random helper. */
public class Rand {
    /** A random number in [min, max). */
    public static int nextInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
