/*
 * The chat screen's list of the messages loaded in a conversation, one chat row a message, picked
 * by the message's type and ext: command messages are not shown, call notices (msg_type 31..35
 * voice, 41..45 video) and card messages (msg_type 2) have their own rows, plain messages
 * (msg_type 1 or none) a text, picture or voice row, and other types the default row. The
 * refresh methods may be called from any thread: they run on the main thread.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDefault;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowEmpty;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowOrder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideoCall;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoiceCall;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageAdapter extends BaseAdapter {
    private final Context context;
    private final EMConversation conversation;
    private final ListView listView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<EMMessage> messages = new ArrayList<>();
    private MessageListItemClickListener itemClickListener;

    public EaseMessageAdapter(Context context, String username, EMConversation.EMConversationType chatType, ListView listView) {
        this.context = context;
        this.listView = listView;
        conversation = EMClient.getInstance().chatManager().getConversation(username, chatType, true);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Reloads the conversation's messages. */
    public void refresh() {
        refreshSeekTo(-1);
    }

    /** Reloads and shows the newest message. */
    public void refreshSelectLast() {
        refreshSeekTo(Integer.MAX_VALUE);
    }

    /** Reloads and shows the message at position (none when it is negative). */
    public void refreshSeekTo(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messages = conversation.getAllMessages();
                notifyDataSetChanged();
                if (position >= 0 && !messages.isEmpty()) {
                    listView.setSelection(Math.min(position, messages.size() - 1));
                }
            }
        });
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A new row each time: a row's layout is chosen when it is made, from its message. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EaseChatRow row = createChatRow(getItem(position), position);
        row.setUpView(itemClickListener);
        return row;
    }

    private EaseChatRow createChatRow(EMMessage message, int position) {
        int msgType = EaseCommonUtils.getExtMessageType(message);
        if (EaseCommonUtils.getExtCmd(message)) {
            return new EaseChatRowEmpty(context, message, position, this);
        } else if (msgType >= 31 && msgType <= 35) {
            return new EaseChatRowVoiceCall(context, message, position, this);
        } else if (msgType >= 41 && msgType <= 45) {
            return new EaseChatRowVideoCall(context, message, position, this);
        } else if (msgType == 2) {
            return new EaseChatRowOrder(context, message, position, this);
        } else if (msgType != 0 && msgType != 1) {
            return new EaseChatRowDefault(context, message, position, this);
        }
        switch (message.getType()) {
            case IMAGE:
                return new EaseChatRowImage(context, message, position, this);
            case VOICE:
                return new EaseChatRowVoice(context, message, position, this);
            default:
                return new EaseChatRowText(context, message, position, this);
        }
    }
}
