/*
 * Row of actions shown on another user's home page: report, the pull-black toggle, and cancel.
 * Taps are forwarded to an OnMoreItemClickListener. The shield result chooses the label of the
 * pull-black entry. Every tap, including cancel, ends with onDismiss so the host can close the
 * panel.
 */
package com.syvirio.yuemao.business.user.home.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class UserHomeMoreView extends CustomBaseViewLinear implements View.OnClickListener {
    TextView cancelText;
    TextView reportText;
    TextView pullBlackText;

    private GetUserShieldResultModel shieldResult;

    /**
     * Callbacks from the panel; onDismiss follows onReport or onPullBlack on the same tap.
     */
    public interface OnMoreItemClickListener {
        void onReport();

        void onPullBlack();

        void onDismiss();
    }

    private OnMoreItemClickListener itemListener;

    public UserHomeMoreView(Context context) {
        super(context);
    }

    public UserHomeMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_more_layout;
    }

    @Override
    protected void initView() {
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        reportText = (TextView) findViewById(R.id.txt_report);
        reportText.setOnClickListener(this);
        pullBlackText = (TextView) findViewById(R.id.txt_pullblack);
        pullBlackText.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnMoreItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * A to_shield value of 1 selects the cancel label, and any other value selects the plain
     * label. A null model leaves the label as it was.
     */
    public void setData(GetUserShieldResultModel model) {
        this.shieldResult = model;
        if (this.shieldResult != null) {
            pullBlackText.setText(this.shieldResult.to_shield == 1
                    ? ResourceUtils.getString(R.string.userhome_more_pullblack_cancel)
                    : ResourceUtils.getString(R.string.userhome_more_pullblack));
        }
    }

    @Override
    public void onClick(View view) {
        // The action callback runs first and onDismiss after it. Without a listener a tap does
        // nothing.
        if (view == pullBlackText && itemListener != null) {
            itemListener.onPullBlack();
        }
        if (view == reportText && itemListener != null) {
            itemListener.onReport();
        }
        if (itemListener != null) {
            itemListener.onDismiss();
        }
    }
}
