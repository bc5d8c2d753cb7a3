// Stand-in for the chat manager of the outside chat SDK com.hyphenate (no registry serves it). It
// keeps, in memory, each signed-in user's conversations. A sent text message goes into
// the sender's conversation with its receiver (or group); a single-chat message is also put,
// unread, into the receiver's conversation with the sender, so the receiver sees it after signing
// in. Command messages carry no content to list and are not kept.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    /** Conversations by user, then by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser =
            new HashMap<String, Map<String, EMConversation>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        String key = user == null ? "" : user;
        Map<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String id) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversation with id, or null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        return conversationsOf(client.getCurrentUser()).get(id);
    }

    /**
     * The signed-in user's conversation with id, made when absent and createIfNotExists (the type
     * is taken as the app gives it: a conversation here is only its messages).
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        if (!createIfNotExists) {
            return getConversation(id);
        }
        return conversationOf(client.getCurrentUser(), id);
    }

    /** Conversations live in memory here, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Messages land in both conversations before this returns, with no network and no status
     * callback; the SDK sends in the background and reports success or failure later.
     */
    public synchronized void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        message.setFrom(user);
        if (message.getType() == EMMessage.Type.CMD) {
            return;
        }
        conversationOf(user, message.getTo()).appendMessage(message);
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        if (!group && message.getTo() != null && !message.getTo().equals(user)) {
            conversationOf(message.getTo(), user).appendMessage(message.receivedCopy());
        }
    }

    /** The signed-in user's message with msgId, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversationsOf(client.getCurrentUser()).values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Stores message in place of the signed-in user's message with the same id. */
    public synchronized boolean updateMessage(EMMessage message) {
        for (EMConversation conversation : conversationsOf(client.getCurrentUser()).values()) {
            if (conversation.updateMessage(message)) {
                return true;
            }
        }
        return false;
    }
}
