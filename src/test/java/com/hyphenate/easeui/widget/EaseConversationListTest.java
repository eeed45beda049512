/*
 * Logs in as user 301 and sends two text messages to 302, each tagged with a JSON description of
 * both users. It then logs in as 302, hands that user's conversations to the conversation list and
 * checks the first row its adapter builds. The row should name the sender from that JSON, show the
 * later message and count both messages as unread. A temporary folder holds the image library's
 * files for the run.
 */
package com.hyphenate.easeui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatTestSupport;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EaseConversationListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePeerTheLastMessageAndTheUnreadCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The image library is set up before any row is built, and its files go under the
        // temporary folder, which JUnit deletes after the test.
        ChatTestSupport.initFresco(context, folder.newFolder("lib"));
        ChatTestSupport.login("301");
        // The users attribute carries both parties with their ids and names, which is how the row
        // seen by 302 can name the sender as alice.
        String users = EaseCommonUtils.getMessageUsersJson(new MessageUserModel(302, "bob", ""), new MessageUserModel(301, "alice", ""));
        for (String text : new String[]{"hello", "are you there"}) {
            EMMessage message = EMMessage.createTxtSendMessage(text, "302");
            message.setAttribute("users", users);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        // After switching to the receiver, the assertions expect the two sent messages to appear
        // as unread in the conversation at position 0.
        ChatTestSupport.login("302");
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        EaseConversationList list = new EaseConversationList(context, null);
        list.init(conversations);

        View item = list.getAdapter().getView(0, null, list);
        // getView runs while 302 is still logged in, and the texts it set on the row are read
        // after logout.
        ChatTestSupport.logout();

        assertEquals("alice", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertEquals("are you there", ((TextView) item.findViewById(R.id.message)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.unread_msg_number)).getText().toString());
    }
}
