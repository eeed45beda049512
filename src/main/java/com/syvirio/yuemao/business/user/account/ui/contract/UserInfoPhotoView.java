/*
 * Display contract for the photo list and the portrait, both given as path strings.
 */
package com.syvirio.yuemao.business.user.account.ui.contract;

import java.util.List;

/**
 * 用户编辑资料界面
 * <p>
 * 用户照片界面
 */

public interface UserInfoPhotoView {

    void setPhotos(List<String> photoPaths);

    void setPortrait(String portraitPath);
}
