/*
 * Chat row for a picture message: the picture's local file in a sent or received bubble.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.easeui.R;
import com.quavatro.ingkee.common.image.ImageLoader;

public class EaseChatRowImage extends EaseChatRow {
    /**
     * Assigned in onFindViewById and read in onSetUpView, so the view lookup has to run before
     * set-up.
     */
    private SimpleDraweeView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout is picked by message direction and attached to this row as its root, which is
        // what lets findViewById find R.id.image inside it.
        inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (SimpleDraweeView) findViewById(R.id.image);
    }

    @Override
    public void onSetUpView() {
        // Loads from the body's local file path; the cast expects an EMImageMessageBody, and any
        // other body type throws ClassCastException here.
        ImageLoader.loadFileImage(imageView, ((EMImageMessageBody) message.getBody()).getLocalUrl(), ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter given at construction, not only this row.
        adapter.notifyDataSetChanged();
    }
}
