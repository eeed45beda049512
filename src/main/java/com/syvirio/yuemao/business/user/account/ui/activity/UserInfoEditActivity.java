/*
 * Hosts the profile-editing page: it asks for runtime permissions on create, binds itself to the
 * shared UserInfoEditPresenter and shows UserInfoEditView with the launching intent's extras.
 * Photo-picker results and crop-finished events come back here and go to the presenter, either as
 * a cropped portrait or as added photos. EventBus registration in initView is paired with
 * unregistration in onDestroy, which also calls the presenter's reset.
 */
package com.syvirio.yuemao.business.user.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.entity.CropPhotoFinishEvent;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.view.UserInfoEditView;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.base.OnePageSwipebackActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.photopicker.PhotoPicker;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 用户编辑资料界面
 */

public class UserInfoEditActivity extends OnePageSwipebackActivity implements InkePermission.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 动态申请权限
        if (!InkePermission.hasPermissions(PermissionUtils.PERMISSIONS)) {
            InkePermission.requestPermissions(this,
                    ResourceUtils.getString(R.string.apply_for_permission),
                    100,
                    PermissionUtils.PERMISSIONS);
        }
    }

    @Override
    protected void initView() {
        Bundle extras = this.getIntent().getExtras();
        BaseViewParam param = new BaseViewParam();
        // Without extras the page still opens, with an empty BaseViewParam.
        if (extras != null) {
            param.extras = extras;
        }

        UserInfoEditPresenter.getInstance().setActivity(this);

        showPage(UserInfoEditView.class, param);

        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are ignored, and both request codes read the same selected-photos
        // extra.
        if (resultCode == RESULT_OK) {
            // Request 10001 uses only the first selected path and sends it to cropping; if that
            // file no longer exists, a toast is shown instead.
            if (requestCode == 10001) {
                List<String> paths = data.getStringArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS);
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                File file = new File(paths.get(0));
                if (!file.exists()) {
                    ToastUtil.show(ResourceUtils.getString(R.string.userhome_pic_noexsists));
                } else {
                    // 启动图片裁剪
                    DialogHelper.showCropDialog(this, file, 1);
                }
            } else if (requestCode == 10002) {
                // Request 10002 passes every selected path to the presenter unchanged.
                List<String> paths = data.getStringArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS);
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                // 添加照片
                UserInfoEditPresenter.getInstance().addPhotos(paths);
            }
        }
    }

    // EventBus消息处理
    public void onEventMainThread(CropPhotoFinishEvent event) {
        // Runs on the main thread for each crop result; an event without a local path is dropped,
        // otherwise the path becomes the portrait held by the presenter.
        if (event == null || StringUtil.isEmpty(event.fileLocalPath)) {
            return;
        }

        // 设置头像, 保存时上传
        UserInfoEditPresenter.getInstance().setPortrait(event.fileLocalPath);
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Any denial shows the permission dialog with the apply-for-permission text and a cancel
     * label.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionUtils.showPermissionDialog(this,
                ResourceUtils.getString(R.string.apply_for_permission),
                "取消",
                true);
    }

    /**
     * Passes the system result on so InkePermission can call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults,
                this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guard keeps a destroy that comes without a prior initView from unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        // Counterpart of setActivity in initView, called last, after EventBus unregistration.
        UserInfoEditPresenter.getInstance().reset();
    }

}
