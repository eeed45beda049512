/*
 * Chat row for a text message: the text in a sent or received bubble.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseChatRowText extends EaseChatRow {
    /**
     * Protected so EaseChatRowVoice, which reuses this layout, can write its length text here.
     */
    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Picks the received or sent layout by direction and attaches it to this row, so
        // txt_chat_content can be found afterwards.
        inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.txt_chat_content);
    }

    @Override
    public void onSetUpView() {
        // Expects an EMTextMessageBody; a subclass with another body type has to override this
        // method, as EaseChatRowVoice does.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter, not only this row.
        adapter.notifyDataSetChanged();
    }
}
