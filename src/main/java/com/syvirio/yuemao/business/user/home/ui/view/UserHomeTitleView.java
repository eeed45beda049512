/*
 * Title bar for a user home page. Its colors and icons switch with the background alpha, and its
 * right side offers edit on the viewer's own profile or a more button for other users. setData
 * puts the uid into the title and picks the button by comparing it with UserManager's current uid.
 * Back finishes the host activity, edit opens profile editing through Router, and more is
 * forwarded to the listener given to setOnClick.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * 用户详情内的titleBar
 */

public class UserHomeTitleView extends CustomBaseViewRelative implements View.OnClickListener {

    ImageButton backButton;
    TextView titleText;
    Button rightButton;
    ImageButton moreButton;

    /**
     * Receives only clicks on the more button.
     */
    View.OnClickListener clickListener;

    public UserHomeTitleView(Context context) {
        super(context);
    }

    public UserHomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_title;
    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        rightButton = (Button) findViewById(R.id.rbtn);
        rightButton.setOnClickListener(this);
        moreButton = (ImageButton) findViewById(R.id.more);
        moreButton.setOnClickListener(this);
    }

    /**
     * Overloads View.setAlpha(float) rather than overriding it, so only the background alpha (0 to
     * 255) changes. mutate() keeps the change off other drawables from the same resource. Only
     * exactly 255 selects the first color and icon set, and every other value, even 254, selects
     * the second.
     */
    public void setAlpha(int alpha) {
        getBackground().mutate().setAlpha(alpha);
        if (alpha == 255) {
            titleText.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_100));
            rightButton.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_100));
            backButton.setImageResource(R.drawable.title_button_back_grey_p);
            moreButton.setImageResource(R.drawable.title_bar_more);

        } else {
            titleText.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_12));
            rightButton.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_12));
            backButton.setImageResource(R.drawable.title_button_back);
            moreButton.setImageResource(R.drawable.title_bar_more_white);
        }
    }

    public void setData(UserModel userModel) {
        // A null user leaves the bar unchanged.
        if (userModel == null) {
            return;
        }
        titleText.setText(ResourceUtils.getString(R.string.userhome_title_format, userModel.uid));
        // The owner gets the edit button and everyone else gets more. This only makes a button
        // visible and hides neither, so the other button's visibility comes from the layout.
        if (UserManager.ins().getUid() == userModel.uid) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(ResourceUtils.getString(R.string.global_edit));
            rightButton.setOnClickListener(this);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
    }

    public void setOnClick(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                ((IngKeeBaseActivity) getContext()).finish();
                break;
            case R.id.rbtn:
                Router.openUserInfoEdit(getContext());
                break;
            case R.id.more:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
