/*
 * Chat row that inflates the default layout and binds nothing. Its view lookup, setup and
 * bubble-click hooks are all empty, and an update only refreshes the adapter.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EaseChatRowDefault extends EaseChatRow{

    public EaseChatRowDefault(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_default, this);
    }

    @Override
    protected void onFindViewById() { }

    @Override
    public void onSetUpView() { }

    /**
     * Refreshes every row in the list, not just this one, because this row holds no views of its
     * own to change.
     */
    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() { }

}
