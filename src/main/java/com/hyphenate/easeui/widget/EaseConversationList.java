/*
 * The list of conversations: for each, the peer's avatar and nick (from the users ext of the last
 * message), the last message's text and time, and the unread count. It shows the list that init
 * was given; refresh shows its changes.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.ImageLoader;

import java.util.List;

/**
 * The adapter reads the list passed to init each time it binds rows, so changes the caller makes
 * to that list show after refresh. Each row is bound from its conversation's last message. The
 * peer is found in that message's users ext, and the conversation id is used as the name when the
 * ext is absent. Init must run before refresh or getItem, because both use the state that init
 * sets.
 */
public class EaseConversationList extends ListView {
    private List<EMConversation> conversations;
    private BaseAdapter adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is kept as given, not copied; a new adapter replaces any earlier one.
     */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        adapter = new ConversationAdapter();
        setAdapter(adapter);
    }

    /**
     * Only redraws; the caller must already have changed the list that init was given.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            EMConversation conversation = getItem(position);
            // Every listed conversation needs a last message, which is used below without a check.
            EMMessage lastMessage = conversation.getLastMessage();
            // With received false, getUser picks the peer from the message's direction: the sender
            // of a received message, the receiver of a sent one.
            MessageUserModel user = EaseCommonUtils.getUser(lastMessage, false);
            SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            if (user != null && !StringUtil.isEmpty(user.portrait)) {
                ImageLoader.loadImage(avatar, user.portrait, ImageRequest.CacheChoice.SMALL);
            }
            ((TextView) view.findViewById(R.id.name)).setText(user != null ? user.nick : conversation.conversationId());
            ((TextView) view.findViewById(R.id.message)).setText(EaseCommonUtils.getMessageDigest(lastMessage, getContext()));
            ((TextView) view.findViewById(R.id.time)).setText(DateFormat.format("MM-dd HH:mm", lastMessage.getMsgTime()));
            // The badge shows the count and is hidden at 0, so a recycled row does not keep an old
            // badge.
            int unread = conversation.getUnreadMsgCount();
            TextView unreadView = (TextView) view.findViewById(R.id.unread_msg_number);
            unreadView.setText(String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? VISIBLE : GONE);
            return view;
        }
    }
}
