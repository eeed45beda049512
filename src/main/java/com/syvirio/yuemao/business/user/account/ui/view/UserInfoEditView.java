/*
 * Hosts the profile edit page: a title bar with back and save, plus the portrait, record and info
 * sections from userinfo_edit_layout, acting as the presenter's edit-page view. onStart inflates
 * the layout and wires it up, and markRefreshed asks the presenter to load the profile. Save
 * disables the button, shows a loading dialog and calls save on the presenter. The contract
 * methods hideLoading, onLoadFailed, enableSave and onSaved are the callbacks for that flow, and
 * onSaved closes the host activity.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoEditPageView;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class UserInfoEditView extends IngKeeBaseView implements View.OnClickListener, UserInfoEditPageView {

    /**
     * 标题栏布局
     */
    ImageButton backButton;

    TextView titleText;

    Button saveButton;

    /**
     * 头像、图片布局
     */
    UserInfoEditPortraitView portraitView;

    /**
     * 录音布局
     */
    UserInfoEditRecordView recordView;

    /**
     * 用户资料布局
     */
    UserInfoEditInfoView infoView;

    /**
     * 加载等待框
     */
    InkeLoadingDialog loadingDialog;

    public UserInfoEditView(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.userinfo_edit_layout);
        initViews();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(ResourceUtils.getString(R.string.userinfo_edit_title));

        saveButton = (Button) findViewById(R.id.rbtn);
        saveButton.setVisibility(VISIBLE);
        saveButton.setText(ResourceUtils.getString(R.string.global_save));
        saveButton.setOnClickListener(this);

        // Registered before the child sections are looked up; each section registers itself with
        // the presenter in its own initView.
        UserInfoEditPresenter.getInstance().setEditView(this);

        portraitView = (UserInfoEditPortraitView) findViewById(R.id.edit_portrait);
        recordView = (UserInfoEditRecordView) findViewById(R.id.edit_record);
        infoView = (UserInfoEditInfoView) findViewById(R.id.edit_info);
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        UserInfoEditPresenter.getInstance().loadProfile();
    }

    @Override
    public void showLoading() {
        // An existing dialog is dismissed and shown again, so repeated calls leave a single dialog
        // up. hideLoading drops the reference, so the next call builds a new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog.showIfAlive();
        } else {
            loadingDialog = new InkeLoadingDialog(getContext());
            loadingDialog.showIfAlive();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog = null;
        }
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
    }


    @Override
    public void enableSave() {
        saveButton.setEnabled(true);
    }

    /**
     * Both this and the back button cast the context, so the view must be hosted by an
     * IngKeeBaseActivity.
     */
    @Override
    public void onSaved() {
        ((IngKeeBaseActivity) getContext()).finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                ((IngKeeBaseActivity) getContext()).finish();
                break;
            case R.id.rbtn:
                // Disabled until enableSave, so repeated taps cannot start a second save while one
                // is running.
                saveButton.setEnabled(false);
                showLoading();
                UserInfoEditPresenter.getInstance().save();
                break;
            default:
                break;
        }
    }
}
