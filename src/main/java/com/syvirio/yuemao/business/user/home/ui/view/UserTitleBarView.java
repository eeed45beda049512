/*
 * A title bar showing a user's nickname and portrait next to a close button. It is inflated from
 * dialog_user_title_bar, bindViews looks up its three views, and setUser fills them and wires the
 * close action.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.plugin.model.UserModel;

public class UserTitleBarView extends CustomBaseViewRelative {
    TextView nickText;
    ImageView closeButton;
    SimpleDraweeView portraitView;

    public UserTitleBarView(Context context) {
        super(context);
    }

    public UserTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_title_bar;
    }

    @Override
    protected void bindViews() {
        nickText = (TextView) findViewById(R.id.txt_nick);
        closeButton = (ImageView) findViewById(R.id.img_close);
        portraitView = (SimpleDraweeView) findViewById(R.id.user_portrait);
    }

    /**
     * A null user leaves the bar untouched. A null listener keeps any earlier close handler, and
     * BannerLoader loads the portrait into portraitView.
     */
    public void setUser(UserModel user, View.OnClickListener onCloseClickListener) {
        if (user != null) {
            nickText.setText(user.nick);
            BannerLoader.loadBannerPicDp(user.portrait, portraitView, 0, 71, 71);
            if (onCloseClickListener != null)
                closeButton.setOnClickListener(onCloseClickListener);
        }
    }

}
