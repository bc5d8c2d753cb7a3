// Stand-in for the conversation of the outside chat SDK com.hyphenate (no registry serves it): the
// messages of one chat (a user or a group), oldest first, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat }

    public enum EMSearchDirection { UP }

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    /** Adds a message at the end (its time order). */
    public synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    /** Every message, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    /** Puts message in place of the stored one with the same id; false when there is none. */
    public synchronized boolean updateMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index < 0) {
            return false;
        }
        messages.set(index, message);
        return true;
    }

    /**
     * Up to pageSize messages older than startMsgId (the newest ones when it is null), oldest
     * first. An unknown startMsgId gives an empty list.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // The page comes from the in-memory list, while the SDK reads it from its local database.
        int end = startMsgId == null ? messages.size() : indexOf(startMsgId);
        if (end < 0) {
            return new ArrayList<EMMessage>();
        }
        return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
    }

    /**
     * Messages holding keyword in their text or in a string attribute (any message when keyword is
     * empty), sent by from (anyone when null): the maxCount newest at or before timeStamp (UP, the
     * one direction the app searches in), oldest first.
     */
    public synchronized List<EMMessage> searchMsgFromDB(String keyword, long timeStamp, int maxCount,
                                                        String from, EMSearchDirection direction) {
        // direction is not read, so every search looks at or before timeStamp, while the SDK can
        // also search forward with DOWN.
        List<EMMessage> found = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.getMsgTime() <= timeStamp && (from == null || from.equals(message.getFrom()))
                    && contains(message, keyword)) {
                found.add(message);
            }
        }
        return found.size() <= maxCount ? found
                : new ArrayList<EMMessage>(found.subList(found.size() - maxCount, found.size()));
    }

    private static boolean contains(EMMessage message, String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return true;
        }
        if (message.getBody() instanceof EMTextMessageBody
                && ((EMTextMessageBody) message.getBody()).getMessage().contains(keyword)) {
            return true;
        }
        for (Object value : message.attributes().values()) {
            if (value instanceof String && ((String) value).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
