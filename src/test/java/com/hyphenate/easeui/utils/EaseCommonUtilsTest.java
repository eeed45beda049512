/*
 * Checks EaseCommonUtils' readers of message ext data on both sides of a chat. Each test sends as
 * user 101 with a "users" attribute built from two MessageUserModels, logs in as 102 and reads the
 * received copy. The tests cover the user, card and ext-type lookups, and the digest chosen for
 * call notices on the sending and receiving side. The IM client is logged out after each test.
 */
package com.hyphenate.easeui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatTestSupport;
import com.hyphenate.easeui.domain.MessageCardModel;
import com.hyphenate.easeui.domain.MessageUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EaseCommonUtilsTest {
    /**
     * Fixed users whose uids match the IM ids used below: 101 sends and 102 receives.
     */
    private final MessageUserModel alice = new MessageUserModel(101, "alice", "a.jpg");
    private final MessageUserModel bob = new MessageUserModel(102, "bob", "b.jpg");

    @After
    public void logout() {
        ChatTestSupport.logout();
    }

    /** Alice sends the message to Bob; returns Bob's received copy. */
    private EMMessage relay(EMMessage message) {
        // Bob is passed first and Alice second; the assertions below check which of the two each
        // getUser lookup returns.
        message.setAttribute("users", EaseCommonUtils.getMessageUsersJson(bob, alice));
        EMClient.getInstance().chatManager().sendMessage(message);
        ChatTestSupport.login("102");
        // The last message of the chat with 101, seen as 102, is the relayed copy; false asks that
        // no new conversation be created.
        return EMClient.getInstance().chatManager().getConversation("101", EMConversation.EMConversationType.Chat, false).getLastMessage();
    }

    @Test
    public void usersAndCardReadFromTheExtOnBothSides() {
        ChatTestSupport.login("101");
        EMMessage sent = EMMessage.createTxtSendMessage("order paid", "102");
        sent.setAttribute("msg_type", 2);
        sent.setAttribute("card", "{\"title\":\"Singing\",\"msg\":\"1 hour\",\"img\":\"c.jpg\",\"sub_title\":\"paid\"}");
        EMMessage received = relay(sent);

        assertEquals(102, EaseCommonUtils.getUser(sent, false).uid);
        assertEquals("alice", EaseCommonUtils.getUser(received, false).nick);
        assertEquals(101, EaseCommonUtils.getUser(received, true).uid);
        MessageCardModel card = EaseCommonUtils.getMessageCard(received);
        assertEquals("Singing", card.title);
        assertEquals("paid", card.sub_title);
        assertEquals(2, EaseCommonUtils.getExtMessageType(received));
        // A message with no "card" attribute yields null.
        assertNull(EaseCommonUtils.getMessageCard(EMMessage.createTxtSendMessage("hi", "101")));
    }

    @Test
    public void callNoticeDigestIsTheTextOfTheSideItIsShownOn() {
        ChatTestSupport.login("101");
        EMMessage cancel = EMMessage.createTxtSendMessage("You cancelled", "102");
        cancel.setAttribute("msg_type", 31);
        cancel.setAttribute("receive_text", "Call cancelled by the caller");
        EMMessage received = relay(cancel);
        EMMessage busy = EMMessage.createTxtSendMessage("Busy", "101");
        busy.setAttribute("receive_text", "The callee is busy");
        // busy is never sent; it carries receive_text and direct 1 with no msg_type, and the last
        // assertion expects its receive_text as the digest.
        busy.setAttribute("direct", 1);

        // On the sending side the cancel notice's digest is its body text, while the received copy
        // at the next line gives its receive_text.
        assertEquals("You cancelled", EaseCommonUtils.getMessageDigest(cancel, RuntimeEnvironment.getApplication()));
        assertEquals("Call cancelled by the caller", EaseCommonUtils.getMessageDigest(received, RuntimeEnvironment.getApplication()));
        assertEquals("The callee is busy", EaseCommonUtils.getMessageDigest(busy, RuntimeEnvironment.getApplication()));
    }
}
