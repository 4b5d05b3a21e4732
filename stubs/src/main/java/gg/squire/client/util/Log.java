package gg.squire.client.util;

/** Stand-in for the framework's log: writes each line to standard error. */
public class Log {
    public static void info(String message) {
        System.err.println("[info] " + message);
    }

    public static void warn(String message) {
        System.err.println("[warn] " + message);
    }

    public static void error(String message) {
        System.err.println("[error] " + message);
    }
}
