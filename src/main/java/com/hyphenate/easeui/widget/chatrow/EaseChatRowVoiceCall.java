/*
 * Chat row for a voice-call notice. It chooses a sent or received layout and shows one line of
 * text in txt_chat_content. The layout and the text source are each picked from the message
 * direction together with the ext direction flag, so both checks have to agree. contentView must
 * be found by onFindViewById before onSetUpView writes to it.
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

public class EaseChatRowVoiceCall extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // A true flag inverts the layout choice: a RECEIVE message is drawn with the sent layout
        // and an outgoing one with the received layout.
        if (EaseCommonUtils.getExtDirect(message)) {
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_sent_voice_call : R.layout.ease_row_received_voice_call, this);
        } else {
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_received_voice_call : R.layout.ease_row_sent_voice_call, this);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.txt_chat_content);
    }

    @Override
    public void onSetUpView() {
        String text = "";
        // The four cases mirror the layout choice. When the flag is true and the message is
        // RECEIVE, or the flag is false and it is outgoing, the text body is read; otherwise the
        // ext receive text is read. A body that is not an EMTextMessageBody makes the cast throw
        // ClassCastException.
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
     * Refreshes the whole list, not just this row.
     */
    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

}
