/*
 * Long-press popup for message list items. It inflates a layout with a cancel text and a delete
 * text and forwards their taps to a registered OnItemClickListener. initViews finds both texts and
 * makes this view their click handler. onClick reports delete only for the delete text, then
 * reports dismissal on every click, so a delete tap yields onDeleteClick followed by onDismissed.
 */
package com.syvirio.yuemao.business.message.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;

/**
 * 消息页面长按Item时候弹出的信息弹窗
 */
public class MessageLongClickView extends CustomBaseViewLinear implements View.OnClickListener {
    TextView cancelText;
    TextView deleteText;
    /**
     * Optional; while it is null, taps on either text do nothing.
     */
    private OnItemClickListener itemClickListener;

    public MessageLongClickView(Context context) {
        super(context);
    }

    public MessageLongClickView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_long_click_layout;
    }

    @Override
    protected void initViews() {
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.txt_delete);
        deleteText.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // For a delete tap, onDeleteClick always fires before onDismissed, so the listener sees
        // the delete before the dismissal.
        if (view == deleteText) {
            if (itemClickListener != null) {
                itemClickListener.onDeleteClick();
            }
        }
        // Runs for a tap on either text, cancel included, so the listener learns of dismissal
        // whichever one was pressed.
        if (itemClickListener != null) {
            itemClickListener.onDismissed();
        }
    }

    public interface OnItemClickListener {
        void onDismissed();
        void onDeleteClick();
    }

}
