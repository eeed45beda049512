/*
 * Carries one value to event listeners: the local path of the cropped image.
 */
package com.syvirio.yuemao.business.login.entity;

/**
 * 裁剪照片完成事件: fileLocalPath是裁剪后图片的本地路径
 */
public class CropPhotoFinishEvent {
    public String fileLocalPath;

    public CropPhotoFinishEvent(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
