/*
 * Lets a signed-in user set a portrait, nickname, gender and birthday, saves them to the server,
 * then opens the main screen. The working copy lives in userModel, which comes from the launching
 * intent or is created empty. The click handlers, the birthday dialog, the crop event and the
 * upload callbacks all write into it. On commit the input is checked, a loading dialog is shown
 * and the commit button is disabled. A local portrait path is uploaded first and replaced by its
 * returned URL, then AccountCtrl sends the profile, and userCallback either stores the returned
 * profile and leaves or re-enables the button and shows an error.
 */
package com.syvirio.yuemao.business.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.entity.CropPhotoFinishEvent;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.syvirio.yuemao.business.user.account.model.AccountCtrl;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.DateWheelView;
import com.syvirio.yuemao.common.widget.InkeEditText;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.common.widget.dialog.InkeLoadingDialog;
import com.syvirio.yuemao.common.widget.photopicker.PhotoPicker;
import com.syvirio.yuemao.mechanism.upload.UploadItem;
import com.syvirio.yuemao.mechanism.upload.UploadManager;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.image.ImageLoader;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.ErrorMapper;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoggedEditUserInfoActivity extends IngKeeBaseActivity implements View.OnClickListener {
    /**
     * Request code given to PhotoPicker; onActivityResult only treats results that carry it as a
     * chosen avatar.
     */
    private static final int REQUEST_LOAD_AVATAR = 10001;
    private TextView titleText;
    private ImageButton backButton;
    SimpleDraweeView portraitView;
    InkeEditText nickEdit;
    View femaleLayout;
    ImageView femaleImage;
    View maleLayout;
    ImageView maleImage;
    TextView birthText;
    Button commitButton;
    SelectBirthDialog birthDialog;
    InkeLoadingDialog loadingDialog;

    /**
     * Holds every edit until commit: gender is 1 for male and 2 for female as written by
     * selectMale and selectFemale, and portrait holds either a remote URL or a local cropped file
     * path.
     */
    UserModel userModel;

    /**
     * Shared by both commit paths, the direct save and the save that follows a portrait upload.
     */
    HttpCallback<HttpResponse<UpdateResultModel>> userCallback = new HttpCallback<HttpResponse<UpdateResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<UpdateResultModel> response) {
            hideLoading();
            // A null response only hides the loading dialog, so the commit button stays disabled.
            if (response == null) {
                return;
            }
            UpdateResultModel result = response.getData();
            // A response without data counts as a failure: the button is re-enabled so the user
            // can retry, and the generic edit error tip is shown.
            if (result == null) {
                commitButton.setEnabled(true);
                String errorTip = ResourceUtils.getString(R.string.login_eidt_error_tip);
                String err = result == null ? errorTip : result.error_msg;

                DialogHelper.showMessageDialog(LoggedEditUserInfoActivity.this, err);

            } else {
                // Stores the profile returned by the server in UserManager before leaving, so the
                // saved values are kept past this screen.
                UserManager.ins().updateUserInfo(result.profile);
                finishEditing();
            }
        }

        @Override
        public void onFail(int status, String message) {
            hideLoading();
            commitButton.setEnabled(true);
            String errorTip = ResourceUtils.getString(R.string.login_eidt_error_tip);
            // Shows the server's message when there is one, otherwise the generic tip.
            String err = message == null ? errorTip : message;

            DialogHelper.showMessageDialog(LoggedEditUserInfoActivity.this, err);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_edit_userinfo);
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        // Registered before any crop can finish, so the CropPhotoFinishEvent reaches
        // onEventMainThread.
        registerEventBus();
        initViews();

        // updateViews runs before the null fallback, so with no USER_INFO extra it returns early:
        // no gender is highlighted and the views keep their layout contents.
        userModel = (UserModel) getIntent().getSerializableExtra("USER_INFO");
        updateViews();
        if (userModel == null) {
            userModel = new UserModel();
        }
    }

    void initViews() {
        titleText = findViewById(R.id.title);
        titleText.setText(ResourceUtils.getString(R.string.login_edit_userinfo));
        backButton = findViewById(R.id.back);
        // With the title bar back button hidden, the system back key, which asks for confirmation,
        // is the way out.
        backButton.setVisibility(View.GONE);
        portraitView = findViewById(R.id.user_portrait);
        portraitView.setOnClickListener(this);
        nickEdit = findViewById(R.id.edit_nick);
        femaleLayout = findViewById(R.id.lay_female);
        femaleLayout.setOnClickListener(this);
        femaleImage = findViewById(R.id.img_female);
        femaleImage.setOnClickListener(this);
        maleLayout = findViewById(R.id.lay_male);
        maleLayout.setOnClickListener(this);
        maleImage = findViewById(R.id.img_male);
        maleImage.setOnClickListener(this);
        birthText = findViewById(R.id.txt_birth);
        birthText.setOnClickListener(this);
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    private void updateViews() {
        if (userModel == null) {
            return;
        }
        BannerLoader.loadBannerPicDp(userModel.portrait, portraitView, 0, 110, 110);
        nickEdit.setText(userModel.nick);
        // Any gender other than 1 shows female and sets gender to 2, so a loaded model always
        // passes the gender check.
        if (userModel.gender == 1) {
            selectMale();
        } else {
            selectFemale();
        }
        birthText.setText(userModel.birthday);
        // Re-attaches the same listener that initViews already set.
        birthText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit://提交资料
                if (validateInput()) {
                    showLoading();
                    commitButton.setEnabled(false);
                    // A portrait that is already an http URL is sent as is. Anything else, such as
                    // a cropped file path, is uploaded first and saved from the upload callback.
                    if (userModel.portrait.startsWith("http") || userModel.portrait.startsWith("https")) {
                        AccountCtrl.updateLoggedUserInfo(nickEdit.getText().toString().trim(), userModel.gender,
                                userModel.portrait, userModel.birthday, userCallback).subscribe();
                    } else {
                        uploadPortrait();
                    }
                }
                break;
            case R.id.user_portrait://选择照片按钮点击
                // Allows one photo shown in a four-column grid; the choice comes back through
                // onActivityResult.
                PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).start(LoggedEditUserInfoActivity.this, REQUEST_LOAD_AVATAR);
                break;
            case R.id.lay_female:
            case R.id.img_female://选择女
                selectFemale();
                break;
            case R.id.lay_male:
            case R.id.img_male://选择男
                selectMale();
                break;
            case R.id.txt_birth://选择生日
                // Built once and reused; its listener writes the picked date into both the model
                // and the label.
                if (birthDialog == null) {
                    birthDialog = new SelectBirthDialog(this);
                    birthDialog.setBirthChangeListener(new DateWheelView.BirthChangeListener() {
                        @Override
                        public void onBirthChanged(int requestType, String content) {
                            userModel.birthday = content;
                            birthText.setText(content);
                        }
                    });
                }
                // Preloads the current birthday so the wheel opens on it.
                birthDialog.setBirthText(userModel.birthday);
                birthDialog.show();
                break;
        }
    }

    /**
     * Sends the local portrait file as a one-item upload batch.
     */
    private void uploadPortrait() {
        List<UploadItem> items = new ArrayList<>();
        UploadItem item = new UploadItem(userModel.portrait);
        items.add(item);

        UploadManager.getInstance().uploadImages(items, new UploadListener() {
            @Override
            public void onSuccess(UploadResponse response) {
                // The returned URL replaces the local path, so if it starts with http a retry
                // after a failed save skips the upload.
                userModel.portrait = UploadManager.getInstance().getUrl(response);
                //提交保存数据到服务器
                if (StringUtil.isEmpty(userModel.portrait)) {
                    // An empty URL is treated as a failed upload; since portrait is now empty,
                    // validateInput will ask for a new portrait before the next commit.
                    ToastUtil.show(ResourceUtils.getString(R.string.login_upload_portrait_error_tip));
                    hideLoading();
                    commitButton.setEnabled(true);
                } else {
                    AccountCtrl.updateLoggedUserInfo(nickEdit.getText().toString().trim(), userModel.gender,
                            userModel.portrait, userModel.birthday, userCallback).subscribe();
                }
            }

            @Override
            public void onStart(UploadTask item) {
            }

            @Override
            public void onFailure(UploadTask item, String error, Exception e) {
                // A failure reported through the listener resets the same UI state as the other
                // error paths.
                ToastUtil.show(ResourceUtils.getString(R.string.login_upload_portrait_error_tip));
                hideLoading();
                commitButton.setEnabled(true);
            }
        }).onErrorReturn(new ErrorMapper<UploadResponse>() {
            @Override
            public UploadResponse mapError(Throwable e) {
                // Errors raised by the upload stream itself also toast, hide the loading dialog
                // and re-enable the button.
                ToastUtil.show(ResourceUtils.getString(R.string.login_upload_portrait_error_tip));
                hideLoading();
                commitButton.setEnabled(true);
                return null;
            }
        }).subscribe(new DefaultSubscriber("LoggedEditUserInfoActivity uploadPortrait()"));

    }

    private void selectMale() {
        // Gender code 1; selectFemale writes 2, and validateInput accepts only these two.
        userModel.gender = 1;
        femaleImage.setImageResource(R.drawable.login_edit_userinfo_unselect);
        maleImage.setImageResource(R.drawable.login_edit_userinfo_select);

    }

    private void selectFemale() {
        userModel.gender = 2;
        femaleImage.setImageResource(R.drawable.login_edit_userinfo_select);
        maleImage.setImageResource(R.drawable.login_edit_userinfo_unselect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes and cancelled picks.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOAD_AVATAR) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS);
            if (photos == null || photos.size() <= 0) return;

            // Only the first selected path is used, matching the photo count of 1.
            File file = new File(photos.get(0));
            if (!file.exists()) {
                ToastUtil.show(ResourceUtils.getString(R.string.userhome_pic_noexsists));
                return;
            }

            // Hands the file to the crop dialog; the portrait only changes when a
            // CropPhotoFinishEvent arrives in onEventMainThread.
            DialogHelper.showCropDialog(this, file, 1);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the view can be updated
     * here. It stores a local path, so the next commit goes through uploadPortrait.
     */
    public void onEventMainThread(CropPhotoFinishEvent event) {
        if (event == null || StringUtil.isEmpty(event.fileLocalPath))
            return;

        userModel.portrait = event.fileLocalPath;
        ImageLoader.loadFileImage(portraitView, userModel.portrait, ImageRequest.CacheChoice.SMALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so the bus no longer holds this destroyed activity.
        unregisterEventBus();
    }

    @Override
    public void onBackPressed() {
        // Back never simply closes this screen: the user either quits the whole app or stays.
        showBackConfirmDialog();
    }

    private void showBackConfirmDialog() {
        DialogHelper.showColoredAlertDialog(this, "", ResourceUtils.getString(R.string.login_edit_back_tip)
                , ResourceUtils.getString(R.string.login_edit_back_tip_ok)
                , ResourceUtils.getString(R.string.login_edit_back_tip_cancel)
                , -1, ResourceUtils.getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.ButtonListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                        // The confirm button exits the whole application instead of returning to a
                        // previous screen.
                        AppUtil.exitApp(InKeApplication.getInstance());
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                    }
                });
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: non-empty
     * portrait, non-empty trimmed nickname, then gender 1 or 2. The birthday is not checked.
     */
    private boolean validateInput() {
        if (StringUtil.isEmpty(userModel.portrait)) {
            ToastUtil.show(ResourceUtils.getString(R.string.login_edit_error_portrait_tip));
            return false;
        } else if (StringUtil.isEmpty(nickEdit.getText().toString().trim())) {
            ToastUtil.show(ResourceUtils.getString(R.string.login_edit_error_nick_tip));
            return false;
        } else if (userModel.gender != 2 && userModel.gender != 1) {
            ToastUtil.show(ResourceUtils.getString(R.string.login_edit_error_gender_tip));
            return false;
        }

        return true;
    }

    public void showLoading() {
        // An existing dialog is dismissed and shown again, so repeated calls still show a single
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog.showIfAlive();
        } else {
            loadingDialog = new InkeLoadingDialog(this);
            loadingDialog.showIfAlive();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            // Cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    private void finishEditing() {
        // Opens the main screen, then finishes so this screen does not stay behind it.
        Router.openMainFromLogin(this);
        finish();
    }
}
