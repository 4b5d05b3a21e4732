package net.runelite.api;

/** Stand-in for the kinds of chat message. */
public enum ChatMessageType {
    GAMEMESSAGE,
    SPAM
}
