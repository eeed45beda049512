/*
 * Process-wide presenter that keeps one user's profile while it is edited across several views
 * (edit page, photos, profile fields, voice), each held weakly. loadProfile fetches the profile
 * into profileCallback, which stores it in user and pushes each field to whichever views are
 * attached. The setters change user and refresh the matching view. save checks required fields,
 * then runs a strict chain: portrait upload, photo uploads, voice upload, and finally submit
 * through the model to updateCallback. Each stage starts only after the previous one succeeds.
 * Every failure shows a toast and re-enables the save button. reset clears the edit state and
 * marks the chain cancelled until the next loadProfile.
 */
package com.syvirio.yuemao.business.user.account.presenter;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.syvirio.yuemao.business.user.account.model.UserInfoEditModel;
import com.syvirio.yuemao.business.user.account.model.UserInfoEditModelImpl;
import com.syvirio.yuemao.business.user.account.ui.activity.UserInfoEditActivity;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoEditPageView;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoVoiceView;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoInfoView;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoPhotoView;
import com.syvirio.yuemao.business.user.account.util.UserDisplayUtil;
import com.syvirio.yuemao.common.widget.photopicker.PhotoPicker;
import com.syvirio.yuemao.mechanism.upload.UploadItem;
import com.syvirio.yuemao.mechanism.upload.UploadManager;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.digest.DigestUtil;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.ErrorMapper;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.quavatro.ingkee.storage.AppDirs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * 编辑个人资料管理类, 主要管理回调, 数据的存储, 数据的更新
 *
 * 设计原则:
 * 单例模式
 * 所有页面数据通过此类处理
 *
 */

public class UserInfoEditPresenter {

    private static class SingletonHolder {
        private static final UserInfoEditPresenter INSTANCE = new UserInfoEditPresenter();
    }

    public static final String TAG = UserInfoEditPresenter.class.getSimpleName();

    /**
     * Set true by reset and false by loadProfile. uploadPhotos and submitProfile check it, so a
     * chain still running after reset never reaches submit.
     */
    private boolean cancelled = false;
    /**
     * The presenter outlives any page, so the activity and views are held weakly. Each getter
     * returns null after collection, and every use null-checks it.
     */
    private WeakReference<UserInfoEditActivity> activityRef;
    private WeakReference<UserInfoEditPageView> editViewRef;
    private WeakReference<UserInfoPhotoView> photosViewRef;
    private WeakReference<UserInfoInfoView> profileViewRef;
    private WeakReference<UserInfoVoiceView> voiceViewRef;

    /**
     * 个人详细资料
     */
    private UserModel user;

    /**
     * 相册照片
     */
    private ArrayList<String> photoPaths;

    /**
     * Local photos being uploaded in the current save, each item gaining its url and uploaded flag
     * as results arrive; buildPhotoUrlString appends those urls.
     */
    private ArrayList<UploadItem> uploadItems;
    /**
     * The running photo upload stream. It is unsubscribed when all photos finish, on any photo
     * failure, or by reset.
     */
    private Subscription subscription;

    /**
     * 编辑, 存储服务器的url
     */
    private String remotePhotoUrls = "";

    /**
     * 回调callback
     */
    private HttpCallback<HttpResponse<MineResultModel>> profileCallback = new HttpCallback<HttpResponse<MineResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<MineResultModel> stringHttpResponse) {
            if (stringHttpResponse != null) {
                final MineResultModel model = stringHttpResponse.getData();
                if (model != null && model.profile != null) {
                    if (getEditView() != null) {
                        getEditView().hideLoading();
                    }

                    user = model.profile;
                    if (getPhotosView() != null) {// 设置头像
                        getPhotosView().setPortrait(user.portrait);
                        // Replaces photoPaths with a fresh copy of the server list rather than
                        // appending to it.
                        if (user.photo_list != null && user.photo_list.length >= 1) {
                            photoPaths = new ArrayList<String>();
                            Collections.addAll(photoPaths, user.photo_list);
                            getPhotosView().setPhotos(photoPaths);
                        } else {
                            getPhotosView().setPhotos(null);
                        }
                    }

                    if (getVoiceView() != null) {
                        // Prefixes the voice download base URL onto user.voice_url in place, only
                        // for a non-empty value and only while a voice view is attached; later
                        // saves submit the prefixed value.
                        if (!StringUtil.isEmpty(user.voice_url)) {
                            user.voice_url = ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_VOICE_DOWNLOAD") + user.voice_url;
                        }
                        getVoiceView().setVoice(user.voice_url, user.voice_time);
                    }

                    if (getProfileView() != null) {
                        getProfileView().setNick(user.nick);
                        getProfileView().setBirth(user.birthday);
                        getProfileView().setDescription(user.description);
                    }

                    return;
                }
            }
            if (getEditView() != null) {
                getEditView().onLoadFailed();
            }
        }

        @Override
        public void onFail(int i, String s) {
            if (getEditView() != null) {
                getEditView().onLoadFailed();
            }
        }
    };

    /**
     * 更新个人资料回掉
     */
    HttpCallback<HttpResponse<UpdateResultModel>> updateCallback = new HttpCallback<HttpResponse<UpdateResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<UpdateResultModel> stringHttpResponse) {
            if (getEditView() != null) {
                getEditView().hideLoading();
                getEditView().enableSave();
            }

            if (stringHttpResponse != null) {
                ToastUtil.show(stringHttpResponse.getErrorMsg());
            }
            if (stringHttpResponse != null && stringHttpResponse.getData() != null && getEditView() != null) {
                getEditView().onSaved();
            }
        }

        @Override
        public void onFail(int i, String s) {
            if (getEditView() != null) {
                getEditView().hideLoading();
                getEditView().enableSave();
            }

           ToastUtil.show(s);
        }
    };

    private UserInfoEditModel accountModel;

    /**
     * 创建单例
     * @return  返回单例的实例
     */
    public static UserInfoEditPresenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts with empty lists, no remote URLs and not cancelled; the edit model is created once
     * here and reused by every load and submit.
     */
    private UserInfoEditPresenter() {
        this.photoPaths = new ArrayList<String>();
        this.uploadItems = new ArrayList<UploadItem>();
        this.cancelled = false;
        this.remotePhotoUrls = "";
        this.accountModel = new UserInfoEditModelImpl();
    }

    /**
     * 设置Activity
     * @param activity  user info activity
     */
    public void setActivity(UserInfoEditActivity activity) {
        // pickPortrait, pickPhotos and save read activityRef without a null check on the reference
        // itself, so this must be called before any of them.
        this.activityRef = new WeakReference<UserInfoEditActivity>(activity);
    }

    /**
     * 每个页面都有自己的view
     * @param editView  user info edit view respond
     */
    public void setEditView(UserInfoEditPageView editView) {
        this.editViewRef = new WeakReference<>(editView);
    }

    /**
     * 获取弱引用
     * @return  user info edit page view
     */
    public UserInfoEditPageView getEditView() {
        return this.editViewRef != null && this.editViewRef.get() != null ? this.editViewRef.get() : null;
    }

    /**
     * 设置头像相册回调视图
     * @param photosView user info photo view respond
     */
    public void setPhotosView(UserInfoPhotoView photosView) {
        this.photosViewRef = new WeakReference(photosView);
    }

    /**
     * 获取弱引用
     * @return user info photo view respond
     */
    public UserInfoPhotoView getPhotosView() {
        return this.photosViewRef != null && this.photosViewRef.get() != null ? this.photosViewRef.get() : null;
    }

    /**
     * 个人资料信息回调
     * @param profileView  user info info view
     */
    public void setProfileView(UserInfoInfoView profileView) {
        this.profileViewRef = new WeakReference(profileView);
    }

    /**
     * 获取引用
     * @return  user info info view
     */
    public UserInfoInfoView getProfileView() {
        return this.profileViewRef != null && this.profileViewRef.get() != null ? this.profileViewRef.get() : null;
    }

    /**
     * 设置声音回调
     * @param voiceView user info voice view
     */
    public void setVoiceView(UserInfoVoiceView voiceView) {
        this.voiceViewRef = new WeakReference(voiceView);
    }

    /**
     * 获取弱引用
     * @return user info voice view
     */
    public UserInfoVoiceView getVoiceView() {
        return this.voiceViewRef != null && this.voiceViewRef.get() != null ? this.voiceViewRef.get() : null;
    }

    /**
     * 加载个人资料, 本地保存所有个人资料
     */
    public void loadProfile() {
        // Clears a cancel left by an earlier reset, so saves can reach submit again.
        this.cancelled = false;
        if (this.getEditView() != null) {
            this.getEditView().showLoading();
        }

        this.accountModel.getMineInfo(this.profileCallback);
    }

    /**
     * 选择头像, 发起选图请求
     */
    public void pickPortrait() {
        if (this.activityRef.get() != null) {
            // Portrait picking allows one photo and uses request code 10001, while photo picking
            // uses 10002.
            PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).start(this.activityRef.get(), 10001);
        }

    }

    /**
     * 选择照片, 总数不超过9张, 从相册中选择
     */
    public void pickPhotos() {
        if (this.activityRef.get() != null) {
            // The picker limit is what remains of 9. For example, 6 existing photos allow 3 more.
            int num = 9 - getPhotoCount();
            PhotoPicker.builder().setPhotoCount(num).setGridColumnCount(4).start(this.activityRef.get(), 10002);
        }
    }

    /**
     * 获取已选照片数目
     * @return  照片数目
     */
    public int getPhotoCount() {
        return this.photoPaths == null ? 0 : this.photoPaths.size();
    }

    /**
     * 从列表中移除照片
     * @param position  列表中的位置
     */
    public void removePhoto(int position) {
        if (this.photoPaths != null && this.photoPaths.size() >= 1) {
            // A negative position is ignored. Positions at or past the size are not checked here,
            // so callers must pass an index below getPhotoCount.
            if (position < 0) {
                return;
            }

            this.photoPaths.remove(position);
            this.refreshPhotos();
        }
    }

    /**
     * 添加照片, 从外部数据集合中
     * @param photos photos
     */
    public void addPhotos(List<String> photos) {
        if (photos != null && photos.size() >= 1) {
            // Overflow past 9 keeps only the first new photos that fit. For example, 7 existing
            // plus 4 picked gives subList(0, 2), so the last 2 picked are dropped.
            if (this.photoPaths.size() + photos.size() > 9) {
                List<String> subList = photos.subList(0, 9 - this.photoPaths.size());
                this.photoPaths.addAll(subList);
            } else {
                this.photoPaths.addAll(photos);
            }

            this.refreshPhotos();
        }
    }

    /**
     * 刷新照片, 通知相册回调
     */
    private void refreshPhotos() {
        if (this.getPhotosView() != null) {
            this.getPhotosView().setPhotos(this.photoPaths);
        }

    }

    /**
     * @return user nick name
     */
    public String getNick() {
        // Each getter returns "" until a profile is loaded.
        return this.user != null ? this.user.nick : "";
    }

    /**
     * 设置用户的nike, 用来保存用户的昵称
     * @param nick user nick
     */
    public void setNick(String nick) {
        if (this.user != null) {
            this.user.nick = nick;
            this.refreshNick();
        }
    }

    /**
     * 更新nike, 返回到视图层
     */
    public void refreshNick() {
        if (this.getProfileView() != null) {
            // Reads user without a null check. setNick only calls it once user exists, so other
            // callers need a loaded profile. The same holds for the other refresh methods.
            this.getProfileView().setNick(this.user.nick);
        }

    }

    /**
     * 获取用户描述
     * @return 用户描述
     */
    public String getDescription() {
        return this.user != null ? this.user.description : "";
    }

    /**
     * 设置用户描述
     * @param description user description
     */
    public void setDescription(String description) {
        if (this.user != null) {
            this.user.description = description;
            this.refreshDescription();
        }
    }

    /**
     * 刷新描述, 返回到视图层
     */
    public void refreshDescription() {
        if (this.getProfileView() != null) {
            this.getProfileView().setDescription(this.user.description);
        }

    }

    /**
     * 获取用户生日
     * @return user birth
     */
    public String getBirthday() {
        return this.user != null ? this.user.birthday : "";
    }

    public void setBirthday(String birthday) {
        if (this.user != null) {
            this.user.birthday = birthday;
            this.refreshBirthday();
        }
    }

    public void refreshBirthday() {
        if (this.getProfileView() != null) {
            this.getProfileView().setBirth(this.user.birthday);
        }

    }

    public void setVoice(String voice, int time) {
        if (this.user != null) {
            this.user.voice_url = voice;
            this.user.voice_time = time;
            this.refreshVoice();
        }
    }

    public void refreshVoice() {
        if (this.getVoiceView() != null) {
            this.getVoiceView().setVoice(this.user.voice_url, this.user.voice_time);
        }
    }

    public void setPortrait(String photo) {
        if (this.user != null) {
            this.user.portrait = photo;
            this.refreshPortrait();
        }
    }

    private void refreshPortrait() {
        if (this.getPhotosView() != null) {
            this.getPhotosView().setPortrait(this.user.portrait);
        }

    }

    public void save() {
        // Does nothing until a profile is loaded and the activity is still alive. Fields are
        // checked in order (portrait, nick, birthday), and only the first empty one gets a tip.
        if (this.user != null && this.activityRef.get() != null) {
            if (StringUtil.isEmpty(this.user.portrait)) {// 头像为空, 提交
               ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_portrait_error_tip));
                if (this.getEditView() != null) {
                    // Restores the page so the user can correct the field and save again.
                    this.getEditView().hideLoading();
                    this.getEditView().enableSave();
                }

            } else if (StringUtil.isEmpty(this.user.nick)) {// 昵称为空, 提交
               ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_nick_error_tip));
                if (this.getEditView() != null) {
                    this.getEditView().hideLoading();
                    this.getEditView().enableSave();
                }

            } else if (StringUtil.isEmpty(this.user.birthday)) {// 生日为空, 提交
               ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_birth_error_tip));
                if (this.getEditView() != null) {
                    this.getEditView().hideLoading();
                    this.getEditView().enableSave();
                }

            } else {
                this.uploadPortraitThenSave();
            }
        }
    }

    /**
     * 用户头像上传, 保存
     */
    private void uploadPortraitThenSave() {
        // A portrait not beginning with "http" is treated as a local file and uploaded first; a
        // remote URL skips straight to the photo stage.
        if (!this.user.portrait.startsWith("http") && !this.user.portrait.startsWith("https")) {
            ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
            uploadItems.add(new UploadItem(this.user.portrait));
            UploadManager.getInstance().uploadImages(uploadItems, new UploadListener() {
                @Override
                public void onStart(UploadTask uploadTask) {

                }

                @Override
                public void onSuccess(UploadResponse result) {
                    // An empty URL from the response counts as a failure. On success the remote
                    // URL replaces the local path, so a later save will not upload the portrait
                    // again.
                    String url = UploadManager.getInstance().getUrl(result);
                    if (StringUtil.isEmpty(url)) {
                        ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_portrait_upload_error_tip));
                        if (getEditView() != null) {
                            getEditView().hideLoading();
                            getEditView().enableSave();
                        }

                    } else {
                        user.portrait = url;
                        uploadPhotos();
                    }
                }

                @Override
                public void onFailure(UploadTask uploadTask, String errorMsg, Exception ex) {
                    ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_portrait_upload_error_tip));
                    if (getEditView() != null) {
                        getEditView().hideLoading();
                        getEditView().enableSave();
                    }

                }
            }).onErrorReturn(new ErrorMapper() {
               @Override
               public Object mapError(Throwable e) {
                  return recover(e);
               }

               public UploadResponse recover(Throwable throwable) {
                    ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_portrait_upload_error_tip));
                    if (getEditView() != null) {
                        getEditView().hideLoading();
                        getEditView().enableSave();
                    }

                    return null;
                }
            }).subscribe(new DefaultSubscriber("UserInfoEditPresenter uploadPortraitImage()"));
        } else {
            this.uploadPhotos();
        }
    }

    /**
     * 上传用户照片图片资源
     */
    private void uploadPhotos() {
        // When cancelled the chain stops here silently, without restoring the page.
        if (!this.cancelled) {
            if (CollectionUtils.isEmpty(this.photoPaths)) {
                // No photos means no upload items and no remote list, so buildPhotoUrlString later
                // yields "".
                this.uploadItems = new ArrayList();
                this.remotePhotoUrls = "";
                this.uploadVoice();
            } else {
                this.uploadItems = new ArrayList();
                // Building the list also refills remotePhotoUrls with the already-remote photos.
                // When every photo is remote the list is empty and the chain moves on to voice.
                this.uploadItems = buildPhotoUploadList();
                if (CollectionUtils.isEmpty(this.uploadItems)) {
                    this.uploadVoice();
                } else {
                    this.subscription = UploadManager.getInstance().uploadImages(this.uploadItems, new UploadListener() {
                        @Override
                        public void onStart(UploadTask uploadTask) {

                        }

                        @Override
                        public void onSuccess(UploadResponse result) {
                            String url = UploadManager.getInstance().getUrl(result);
                            if (StringUtil.isEmpty(url)) {
                               ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_photo_upload_error_tip));
                                if (getEditView() != null) {
                                    getEditView().hideLoading();
                                    getEditView().enableSave();
                                }

                                // Stops the remaining photo uploads, so the chain ends at this
                                // failure.
                                subscription.unsubscribe();
                            } else {
                                int count = uploadItems.size();

                                for (int i = 0; i < count; ++i) {
                                    UploadItem uploadItem = uploadItems.get(i);
                                    // Each result is matched to its item by comparing the request
                                    // file's absolute path with the item path. Only items whose
                                    // path equals that absolute path are ever marked uploaded.
                                    if (uploadItem != null && uploadItem.path != null && result.getRequest() != null && result.getRequest().file != null && uploadItem.path.equals(result.getRequest().file.getAbsolutePath())) {
                                        uploadItem.url = url;
                                        uploadItem.uploaded = true;
                                        // Called after every match; only the last photo to finish
                                        // moves the chain on.
                                        onPhotosUploaded(uploadItems);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(UploadTask uploadTask, String errorMsg, Exception ex) {
                           ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_photo_upload_error_tip));
                            if (getEditView() != null) {
                                getEditView().hideLoading();
                                getEditView().enableSave();
                            }

                            subscription.unsubscribe();
                        }
                    }).onErrorReturn(new ErrorMapper() {
                       @Override
                       public Object mapError(Throwable e) {
                          return recover(e);
                       }

                       public UploadResponse recover(Throwable throwable) {
                            // Stops the remaining photo uploads before reporting the error.
                            subscription.unsubscribe();
                           ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_photo_upload_error_tip));
                            if (getEditView() != null) {
                                getEditView().hideLoading();
                                getEditView().enableSave();
                            }

                            return null;
                        }
                    }).subscribe(new DefaultSubscriber("UserInfoEditPresenter uploadPhotoImage()"));
                }
            }
        }
    }

    /**
     * 构建用户照片上传列表
     * @return 照片列表
     */
    private ArrayList<UploadItem> buildPhotoUploadList() {
        ArrayList uploadItems = null;
        // Makes sure the image directory exists before compressed copies are written into it.
        File root = new File(AppDirs.getImageDir());
        if (root != null && !root.exists()) {
            root.mkdirs();
        }

        ArrayList<String> photos = new ArrayList<String>();
        int count = this.photoPaths.size();
        // Reset here because this method rebuilds the remote part of the list from scratch on
        // every save.
        this.remotePhotoUrls = "";

        for (int i = 0; i < count; ++i) {
            String path = this.photoPaths.get(i);
            if (!StringUtil.isEmpty(path)) {
                if (!path.startsWith("http") && !path.startsWith("https")) {
                    // The copy is named by the hash of the source path, so the same source photo
                    // is always written to the same .png file. If compression fails, the original
                    // path is uploaded instead.
                    String md5 = DigestUtil.hash(path);
                    String newPath = AppDirs.getImageDir() + md5 + ".png";
                    if (UserDisplayUtil.compressBitmapToFile(path, newPath)) {
                        path = newPath;
                    }

                    photos.add(path);
                } else {
                    // Remote photos are not uploaded again; they are kept in order and placed
                    // before the newly uploaded ones in the final string.
                    this.remotePhotoUrls += "," + path;
                }
            }
        }

        count = photos.size();
        // Both branches return a list, so an input with no local photos yields an empty list,
        // never null.
        if (count < 1) {
            uploadItems = new ArrayList();
        } else {
            uploadItems = new ArrayList();

            for (int i = 0; i < count; ++i) {
                String path = photos.get(i);
                uploadItems.add(new UploadItem(path));
            }
        }

        return uploadItems;
    }

    /**
     * 照片上传之后, 调用
     * @param items 照片列表
     */
    private void onPhotosUploaded(ArrayList<UploadItem> items) {
        // Null items are skipped in the check. The first item not yet uploaded stops it, leaving
        // the stream running for the rest.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        int count = items.size();
        boolean allSuccess = true;

        for (int i = 0; i < count; ++i) {
            UploadItem uploadItem = items.get(i);
            if (uploadItem != null && !uploadItem.uploaded) {
                allSuccess = false;
                break;
            }
        }

        if (allSuccess) {
            // Every photo is done, so the photo stream is closed before moving on to voice.
            this.subscription.unsubscribe();
            this.uploadVoice();
            return;
        }
    }

    private void uploadVoice() {
        // Only a non-empty voice path not beginning with "http" is uploaded; an empty or remote
        // value goes straight to submit.
        if (!StringUtil.isEmpty(this.user.voice_url) && !this.user.voice_url.startsWith("http") && !this.user.voice_url.startsWith("https")) {
            ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
            uploadItems.add(new UploadItem(this.user.voice_url));
            UploadManager.getInstance().uploadVoices(uploadItems, new UploadListener() {
                @Override
                public void onStart(UploadTask uploadTask) {

                }

                @Override
                public void onSuccess(UploadResponse result) {
                    String url = UploadManager.getInstance().getUrl(result);
                    if (StringUtil.isEmpty(url)) {
                        ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_record_upload_error_tip));
                        if (getEditView() != null) {
                            getEditView().hideLoading();
                            getEditView().enableSave();
                        }

                    } else {
                        // The remote URL replaces the local path before submitting, so the server
                        // receives the URL.
                        user.voice_url = url;
                        submitProfile();
                    }
                }

                @Override
                public void onFailure(UploadTask uploadTask, String errorMsg, Exception ex) {
                    ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_record_upload_error_tip));
                    if (getEditView() != null) {
                        getEditView().hideLoading();
                        getEditView().enableSave();
                    }

                }
            }).onErrorReturn(new ErrorMapper() {
                @Override
                public Object mapError(Throwable t) {
                    return recover(t);
                }

                public UploadResponse recover(Throwable throwable) {
                    ToastUtil.show(ResourceUtils.getString(R.string.userinfo_edit_record_upload_error_tip));
                    if (getEditView() != null) {
                        getEditView().hideLoading();
                        getEditView().enableSave();
                    }

                    return null;
                }
            }).subscribe(new DefaultSubscriber("UserInfoEditPresenter uploadVoice()"));
        } else {
            this.submitProfile();
        }
    }

    private void submitProfile() {
        // Checked again because an upload callback may arrive after reset.
        if (!this.cancelled) {
            this.submit(this.user.nick, this.user.portrait, this.user.birthday, this.user.voice_url, this.user.voice_time, this.buildPhotoUrlString(), this.user.description);
        }
    }

    /**
     * 照片上传及处理
     * @return 图片URL
     */
    private String buildPhotoUrlString() {
        // Worked example: photoPaths [r1, a, r2], with a local, gives remotePhotoUrls ",r1,r2" and
        // one upload item. The upload returns ua, and the result is "r1,r2,ua". With no upload
        // items, only the leading comma is stripped and the list is not trimmed.
        if (CollectionUtils.isEmpty(this.uploadItems)) {
            if (this.remotePhotoUrls.startsWith(",")) {
                this.remotePhotoUrls = this.remotePhotoUrls.substring(1);
            }
        } else {
            int count = this.uploadItems.size();

            for (int i = 0; i < count; ++i) {
                UploadItem uploadItem = this.uploadItems.get(i);
                if (uploadItem != null) {
                    this.remotePhotoUrls += "," + uploadItem.url;
                }
            }

            if (!StringUtil.isEmpty(this.remotePhotoUrls)) {
                if (this.remotePhotoUrls.startsWith(",")) {
                    this.remotePhotoUrls = this.remotePhotoUrls.substring(1);
                }

                // The combined list can pass 9 only on this path, so trimming happens only here.
                this.trimPhotoUrls();
            }
        }

        return remotePhotoUrls;
    }

    /**
     * 最多保留前9张照片的url
     */
    private void trimPhotoUrls() {
        String[] urls = this.remotePhotoUrls.split(",");
        int count = urls.length;
        // A list of 9 or fewer is left alone. For example, 11 URLs keep the first 9 and drop the
        // last 2.
        if (count > 9) {
            this.remotePhotoUrls = "";

            for (int i = 0; i < 9; ++i) {
                String url = urls[i];
                if (url != null) {
                    this.remotePhotoUrls += "," + url;
                }
            }

            if (this.remotePhotoUrls.startsWith(",")) {
                this.remotePhotoUrls = this.remotePhotoUrls.substring(1);
            }
        }

    }

    /**
     * user info   edit model对象
     * @param nick user nick
     * @param photo user photo
     * @param birthday   user birth
     * @param voiceUrl  url
     * @param voiceTime   time
     * @param photoUrls  photo urls
     * @param description description
     */
    void submit(String nick, String photo, String birthday, String voiceUrl, int voiceTime, String photoUrls, String description) {
        // Package-private final step; the result arrives in updateCallback.
        this.accountModel.updateUserInfo(nick, photo, birthday, voiceUrl, voiceTime, photoUrls, description, this.updateCallback);
    }

    /**
     * 重置操作, 清除所有的状态数据
     */
    public void reset() {
        // The later assignment wins, so cancelled ends up true and no chain already in flight
        // reaches submit. user and the view references are kept. A portrait or voice upload still
        // finishes, but the cancelled checks in uploadPhotos and submitProfile stop the chain.
        this.photoPaths = new ArrayList<String>();
        this.uploadItems = new ArrayList<UploadItem>();
        this.cancelled = false;
        this.remotePhotoUrls = "";
        this.cancelled = true;
        if (this.subscription != null) {
            // Only the photo stream is held in subscription; the portrait and voice uploads are
            // not cancelled here.
            this.subscription.unsubscribe();
        }
    }
}
