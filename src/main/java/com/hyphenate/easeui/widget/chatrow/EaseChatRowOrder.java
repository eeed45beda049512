/*
 * Chat row for a card message. It picks a sent or received card layout, looks up the image view
 * and three text views, then fills them from the card that EaseCommonUtils reads out of the
 * message. The views only exist once a layout has been inflated, so onFindViewById depends on
 * onInflateView having run, and onSetUpView depends on both. An update refreshes the whole adapter
 * instead of rebinding this row.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.MessageCardModel;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.image.ImageLoader;
import com.quavatro.ingkee.common.image.ImageUrlUtil;

public class EaseChatRowOrder extends EaseChatRow {

    private SimpleDraweeView img_icon;
    private TextView tv_title, tv_msg, tv_subtitle;

    public EaseChatRowOrder(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // When the ext direction flag is true, the layout choice is inverted: a RECEIVE message
        // gets the sent layout and an outgoing one gets the received layout. Both branches log the
        // position, the direction, the flag, the body, the ext text and the users attribute, which
        // is an empty string when it is absent.
        if (EaseCommonUtils.getExtDirect(message)) {
            Logger.log("order direct:" + position + "|a|"
                    + message.direct() + "|MSG_DIRECT:" + EaseCommonUtils.getExtDirect(message)
                    + "|body:" + message.getBody() + "|MSG_RECEIVE_TEXT:" + EaseCommonUtils.getExtReceiveText(message)
                    + "|users:" + message.getStringAttribute("users", ""));
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_sent_order : R.layout.ease_row_received_order, this);
        } else {
            Logger.log("order position:" + position + "|b|"
                    + message.direct() + "|MSG_DIRECT:" + EaseCommonUtils.getExtDirect(message)
                    + "|body:" + message.getBody() + "|MSG_RECEIVE_TEXT:" + EaseCommonUtils.getExtReceiveText(message)
                    + "|users:" + message.getStringAttribute("users", ""));
            inflater.inflate(message.direct() == Direct.RECEIVE ? R.layout.ease_row_received_order : R.layout.ease_row_sent_order, this);
        }
    }

    @Override
    protected void onFindViewById() {
        img_icon = (SimpleDraweeView) findViewById(R.id.img_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
    }

    @Override
    public void onSetUpView() {
        // If no card can be read, nothing is set and the views keep whatever text and image the
        // layout gave them.
        MessageCardModel cardModel = EaseCommonUtils.getMessageCard(message);
        if (cardModel != null) {
            tv_title.setText(cardModel.title);
            tv_msg.setText(cardModel.msg);
            tv_subtitle.setText(cardModel.sub_title);
            // Requests an image URL scaled to the view's layout-param size. A width or height of
            // match_parent or wrap_content arrives here as a negative constant, not as pixels.
            String imgStr = ImageUrlUtil.getScaledUrl(cardModel.img, img_icon.getLayoutParams().width,
                    img_icon.getLayoutParams().height);
            ImageLoader.loadImage(img_icon, imgStr, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list rather than rebinding this row's views.
        adapter.notifyDataSetChanged();
    }


}
