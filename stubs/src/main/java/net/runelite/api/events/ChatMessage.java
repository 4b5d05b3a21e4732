package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

/** Stand-in for the event of a chat message arriving. */
@Value
public class ChatMessage {
    ChatMessageType type;
    String message;

    public MessageNode getMessageNode() {
        return new MessageNode(message);
    }
}
