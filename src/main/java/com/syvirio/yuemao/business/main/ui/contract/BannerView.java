package com.syvirio.yuemao.business.main.ui.contract;

import com.syvirio.yuemao.business.main.entity.TickerModel;

import java.util.ArrayList;

/**
 * 首页Banner接口
 */
public interface BannerView {
    /**
     * 设置banner
     */
    void setBanner(ArrayList<TickerModel> bannerList);
}
