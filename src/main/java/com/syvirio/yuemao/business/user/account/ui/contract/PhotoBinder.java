package com.syvirio.yuemao.business.user.account.ui.contract;

public interface PhotoBinder {

    void bindPhoto(String url, int size);
}
