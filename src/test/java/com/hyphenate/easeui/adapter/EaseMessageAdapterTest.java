/*
 * Checks that EaseMessageAdapter picks each row's view class from the message body type and its
 * ext attributes. It also checks that a failed message's row sends its resend and bubble clicks to
 * the MessageListItemClickListener. Each test starts Fresco, logs in as "201" and builds an
 * adapter over the chat with "202". It sends messages through the IM chat manager, then refreshes
 * the adapter and idles the main looper before reading rows. The conversation is deleted and the
 * client logged out after each test.
 */
package com.hyphenate.easeui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatTestSupport;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDefault;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowEmpty;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowOrder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideoCall;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoiceCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EaseMessageAdapterTest {
    /**
     * Supplies the lib folder Fresco needs and the empty image and voice files; JUnit deletes them
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ListView listView;
    private EaseMessageAdapter adapter;

    @Before
    public void openChat() throws Exception {
        ChatTestSupport.initFresco(context, folder.newFolder("lib"));
        ChatTestSupport.login("201");
        listView = new ListView(context);
        adapter = new EaseMessageAdapter(context, "202", EMConversation.EMConversationType.Chat, listView);
        listView.setAdapter(adapter);
    }

    @After
    public void logout() {
        EMClient.getInstance().chatManager().deleteConversation("202", true);
        ChatTestSupport.logout();
    }

    /**
     * A null key sends the message with no ext attribute; otherwise one int attribute is set
     * before sending.
     */
    private EMMessage send(EMMessage message, String key, int value) {
        if (key != null) {
            message.setAttribute(key, value);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    private EMMessage sendText(String key, int value) {
        return send(EMMessage.createTxtSendMessage("text", "202"), key, value);
    }

    private List<Class<?>> rowClasses() {
        adapter.refreshSelectLast();
        // Idling the main looper after refreshSelectLast runs any pending main-thread work before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the class returned is the
            // one chosen for that position.
            classes.add(adapter.getView(i, null, listView).getClass());
        }
        return classes;
    }

    @Test
    public void picksTheRowOfEachMessageTypeAndExt() throws Exception {
        sendText("msg_type", 1);
        send(EMMessage.createImageSendMessage(folder.newFile("p.jpg").getPath(), false, "202"), null, 0);
        send(EMMessage.createVoiceSendMessage(folder.newFile("v.amr").getPath(), 3, "202"), "msg_type", 1);
        sendText("msg_type", 34);
        sendText("msg_type", 45);
        sendText("msg_type", 2);
        sendText("cmd", 1);
        sendText("msg_type", 99);

        // The expected classes match the send order. msg_type 1 on text gives the text row, and
        // the image with no ext gives the image row. The voice message with msg_type 1 still gives
        // the voice row, so the body decides there. Values 34, 45 and 2 give voice call, video
        // call and order. A "cmd" attribute gives the empty row, and the unknown 99 gives the
        // default row.
        List<Class<?>> expected = new ArrayList<>();
        expected.add(EaseChatRowText.class);
        expected.add(EaseChatRowImage.class);
        expected.add(EaseChatRowVoice.class);
        expected.add(EaseChatRowVoiceCall.class);
        expected.add(EaseChatRowVideoCall.class);
        expected.add(EaseChatRowOrder.class);
        expected.add(EaseChatRowEmpty.class);
        expected.add(EaseChatRowDefault.class);
        assertEquals(expected, rowClasses());
        // Lays the list out 480 by 100 px; the last visible position is 7, the eighth and last
        // row.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 100);
        assertEquals(7, listView.getLastVisiblePosition());
    }

    @Test
    public void failedMessageOffersResendAndBubbleGoesToTheListener() {
        EMMessage failed = sendText("msg_type", 1);
        // The status is changed after sending but before the rows are built, so the row renders in
        // the failed state.
        failed.setStatus(EMMessage.Status.FAIL);
        final List<EMMessage> resent = new ArrayList<>();
        final List<EMMessage> bubbleClicked = new ArrayList<>();
        adapter.setItemClickListener(new MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                bubbleClicked.add(message);
                return true;
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }

            @Override
            public void onUserAvatarClick(String username) {
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public void onResendClick(EMMessage message) {
                resent.add(message);
            }
        });
        // Called only to refresh and idle; its list is discarded, and row 0 is built again below
        // to reach its views.
        rowClasses();
        View row = adapter.getView(0, null, listView);

        assertEquals("text", ((TextView) row.findViewById(R.id.txt_chat_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
        row.findViewById(R.id.msg_status).performClick();
        row.findViewById(R.id.bubble).performClick();
        // assertSame checks that the listener received the very message instance that was sent,
        // once through each click.
        assertSame(failed, resent.get(0));
        assertSame(failed, bubbleClicked.get(0));
    }
}
