package com.syvirio.yuemao.business.user.account.model;

public interface MineInfoPresenter {
    void loadMineInfo();

    void release();
}
