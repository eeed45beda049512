/*
 * Chat row for a video-call notice. It chooses a sent or received layout and shows one line of
 * text in txt_chat_content. Both the layout and the text source depend on the message direction
 * and on the ext direction flag from EaseCommonUtils, so those two checks must stay in step.
 * onSetUpView uses contentView, which onFindViewById sets.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatRowVideoCall extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowVideoCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // With the flag true, the layouts are swapped: a RECEIVE message uses the sent layout and
        // an outgoing one uses the received layout.
        if (EaseCommonUtils.getExtDirect(message)) {
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_sent_video_call : R.layout.ease_row_received_video_call, this);
        } else {
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_received_video_call : R.layout.ease_row_sent_video_call, this);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.txt_chat_content);
    }

    @Override
    public void onSetUpView() {
        String text = "";
        // Text follows the same four cases. When the flag is true and the message is RECEIVE, or
        // the flag is false and it is outgoing, the text body is read; the other two cases read
        // the ext receive text. The cast throws ClassCastException if the body is not an
        // EMTextMessageBody.
        if (EaseCommonUtils.getExtDirect(message)) {
            if (message.direct() == Direct.RECEIVE) {
                text = ((EMTextMessageBody) message.getBody()).getMessage();
            } else {
                text = EaseCommonUtils.getExtReceiveText(message);
            }
        } else {
            if (message.direct() == Direct.RECEIVE) {
                text = EaseCommonUtils.getExtReceiveText(message);
            } else {
                text = ((EMTextMessageBody) message.getBody()).getMessage();
            }
        }
        contentView.setText(text);
    }

    @Override
    protected void onBubbleClick() {
    }

    /**
     * Refreshes every row of the adapter, not only this one.
     */
    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

}
