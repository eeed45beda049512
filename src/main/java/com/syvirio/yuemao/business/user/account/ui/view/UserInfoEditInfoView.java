/*
 * Edits the nick, birthday and personal description on the profile edit page. Taps open input
 * dialogs or a birthday picker whose results are written to the shared UserInfoEditPresenter, and
 * the presenter's getters supply each dialog's starting text. The view registers itself with the
 * presenter in initView and implements UserInfoInfoView, so its setters are how new values get
 * displayed. None of the dialog callbacks sets text on this view directly.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.ui.SelectBirthDialog;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoInfoView;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.DateWheelView;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InputDialog;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;

/**
 * 用户编辑资料界面
 * <p>
 * 用户资料信息界面(基本信息)
 */

public class UserInfoEditInfoView extends CustomBaseViewLinear implements View.OnClickListener, UserInfoInfoView {

    TextView nickView;
    TextView birthView;
    TextView descriptionView;
    /**
     * Placeholder shown in place of descriptionView when the description is empty; both open the
     * same input.
     */
    TextView descriptionUnfilledView;

    /**
     * Created on first use and then reused.
     */
    SelectBirthDialog birthDialog;

    public UserInfoEditInfoView(Context context) {
        super(context);
    }

    public UserInfoEditInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_edit_info_layout;
    }

    @Override
    protected void initView() {
        // 昵称
        nickView = (TextView) this.findViewById(R.id.txt_nick);
        nickView.setOnClickListener(this);
        // 生日
        birthView = (TextView) this.findViewById(R.id.txt_birth);
        birthView.setOnClickListener(this);
        // 个人说明
        descriptionView = (TextView) this.findViewById(R.id.txt_description);
        descriptionView.setOnClickListener(this);
        // 个人说明(为空)
        descriptionUnfilledView = (TextView) this.findViewById(R.id.txt_description_unfilled);
        descriptionUnfilledView.setOnClickListener(this);

        // Registered after every view is looked up, so a setter called right away finds its
        // TextView.
        UserInfoEditPresenter.getInstance().setProfileView(this);
    }

    @Override
    public void setNick(String nick) {
        nickView.setText(nick);
    }

    @Override
    public void setBirth(String birth) {
        birthView.setText(birth);
    }

    @Override
    public void setDescription(String description) {
        // An empty description switches to the placeholder; descriptionView keeps its old text but
        // is hidden.
        if (StringUtil.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
            descriptionUnfilledView.setVisibility(VISIBLE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
            descriptionUnfilledView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_nick: // 设置昵称
                showNickInput();
                break;
            case R.id.txt_birth: // 设置生日
                showBirthPicker();
                break;
            case R.id.txt_description: // 设置个人说明
            case R.id.txt_description_unfilled:
                showDescriptionInput();
                break;
            default:
                break;
        }
    }

    /**
     * 显示昵称设置输入框
     */
    private void showNickInput() {
        // Starts from the presenter's current nick; 16 is passed here where the description dialog
        // passes 30, and the other fixed arguments are the same.
        DialogHelper.showInputDialog(getContext(),
                ResourceUtils.getString(R.string.userinfo_edit_nick_title),
                16,
                UserInfoEditPresenter.getInstance().getNick(),
                ResourceUtils.getString(R.string.userinfo_edit_nick_title_hint),
                2,
                true,
                new InputDialog.OnEditListener() {
                    @Override
                    public void onEdit(String content, Dialog dialog, int type) {
                        // The dialog is dismissed first and the text then stored in the presenter;
                        // the nick label changes only when setNick is called on this view.
                        AppUtil.dismissDialog(dialog);
                        // 设置昵称
                        UserInfoEditPresenter.getInstance().setNick(content);
                    }
                });
    }

    /**
     * 显示个人说明输入框
     */
    private void showDescriptionInput() {
        DialogHelper.showInputDialog(getContext(),
                ResourceUtils.getString(R.string.userinfo_edit_description),
                30,
                UserInfoEditPresenter.getInstance().getDescription(),
                ResourceUtils.getString(R.string.userinfo_edit_description_hint),
                2,
                true,
                new InputDialog.OnEditListener() {
                    @Override
                    public void onEdit(String content, Dialog dialog, int type) {
                        // Same flow as the nick dialog, ending in setDescription.
                        AppUtil.dismissDialog(dialog);
                        // 设置个人说明
                        UserInfoEditPresenter.getInstance().setDescription(content);
                    }
                });
    }

    /**
     * 显示生日选择框
     */
    private void showBirthPicker() {
        // The dialog and its listener are built once and reused, but every call still loads the
        // presenter's current birthday before showing, so a reopened picker starts from the latest
        // value.
        if (birthDialog == null) {
            // 生日选择
            birthDialog = new SelectBirthDialog(getContext());
            birthDialog.setBirthChangeListener(new DateWheelView.BirthChangeListener() {
                // Only the birth string is stored; yearPassed is ignored.
                @Override
                public void onBirthChanged(int yearPassed, String birth) {
                    // 设置生日
                    UserInfoEditPresenter.getInstance().setBirthday(birth);
                }
            });
        }

        // 设置初始值
        birthDialog.setBirthText(UserInfoEditPresenter.getInstance().getBirthday());
        // 显示对话框
        birthDialog.show();
    }
}
