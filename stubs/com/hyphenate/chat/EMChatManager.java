/*
 * Stand-in for the Easemob chat SDK: the chat manager, with an in-process relay in place of the
 * IM server. It keeps every user's conversations for the life of the process. A sent message is
 * stored in the sender's conversation with the peer and a received copy in the peer's
 * conversation with the sender; the peer's message listeners get it when the peer is logged in
 * here (at the peer's login when it was sent before). A server may send a message on a user's behalf
 * (sendFromServer), as the IM server's REST API lets the app's backend do; only the peer keeps it.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Each user's conversations by peer id. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            store.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer);
                conversations.put(peer, conversation);
            }
            return conversation;
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** Sends as the current user; the send fails when no one is logged in. */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (user == null) {
            message.sendEnded(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.from = user;
        conversationOf(user, message.getTo()).addMessage(message);
        if (!user.equals(message.getTo())) {
            conversationOf(message.getTo(), user).addMessage(message.receivedCopy());
        }
        message.sendEnded(0, null);
    }

    /**
     * Relays a message that a server sends as the user from: the peer keeps it, and the peer's
     * message listeners get it at once when the peer is logged in here, else at the peer's login.
     */
    public void sendFromServer(String from, EMMessage message) {
        message.from = from;
        conversationOf(message.getTo(), from).addMessage(message.receivedCopy());
        if (message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            deliverPending(message.getTo());
        }
    }

    /** The current user's conversation with a peer; null when there is none and none is to be made. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (createIfNotExists) {
            return conversationOf(user, id);
        }
        return conversationsOf(user).get(id);
    }

    /** The current user's conversations by peer id; synchronize on the map to go through it. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    /** Removes the current user's conversation with a peer, with its messages. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversationsOf(EMClient.getInstance().getCurrentUser()).remove(id) != null;
    }

    /**
     * The relay stores every message in both users' conversations as it is sent, so the history
     * is already in the local store: there is nothing to fetch, unless no one is logged in.
     */
    public void fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId)
            throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
    }

    void onLogin(String user) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                conversation.unloadOlderMessages();
            }
        }
    }

    /** Hands the messages that reached the user while away to the message listeners. */
    void deliverPending(String user) {
        List<EMMessage> received = new ArrayList<>();
        Map<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                received.addAll(conversation.undeliveredMessages());
            }
        }
        if (received.isEmpty()) {
            return;
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(received);
        }
    }
}
