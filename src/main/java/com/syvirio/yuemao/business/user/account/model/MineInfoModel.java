/*
 * Two calls: start loading the user's own info, and release afterwards.
 */
package com.syvirio.yuemao.business.user.account.model;

public interface MineInfoModel {
    void loadMineInfo();

    void release();
}
