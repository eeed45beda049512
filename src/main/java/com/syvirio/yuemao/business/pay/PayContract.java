/*
 * Contract between payment data and the screen. PayModel returns Rx streams of WeChat or Alipay
 * order-creation responses for an order id and amount. PayView lets the presenter hide its loading
 * state.
 */
package com.syvirio.yuemao.business.pay;

import com.syvirio.yuemao.business.pay.entity.PaymentCreateModel;
import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public interface PayContract {

    public interface PayModel {
        Observable<HttpResponse<WxPaymentCreateModel>> getWxPaymentData(int shan_order_id, int money);

        Observable<HttpResponse<PaymentCreateModel>> getPaymentData(int shan_order_id, int money);
    }

    public interface PayView {
        void hideLoading();
    }
}
