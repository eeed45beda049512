/*
 * One callback that takes the voice record's url and its duration.
 */
package com.syvirio.yuemao.business.user.account.ui.contract;

/**
 * 用户编辑资料界面
 * <p>
 * 用户录音界面
 */

public interface UserInfoVoiceView {

    void setVoice(String url, int duration);
}
