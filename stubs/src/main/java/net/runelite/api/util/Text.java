package net.runelite.api.util;

import java.util.Locale;

/** Stand-in for the client's text helpers. */
public class Text {
    /** The text without markup tags, with non-breaking spaces made plain. */
    public static String sanitize(String text) {
        return text.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
    }

    /** The sanitized text, trimmed and in lower case, for comparing. */
    public static String standardize(String text) {
        return sanitize(text).trim().toLowerCase(Locale.ROOT);
    }
}
