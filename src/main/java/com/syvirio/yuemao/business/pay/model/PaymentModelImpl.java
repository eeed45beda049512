/*
 * Implements PayContract.PayModel by delegating each method to the matching PaymentCtrl static
 * call: getWxPaymentData goes to createWxPayment and getPaymentData to createAlipayPayment.
 * PayPresenter therefore depends only on the interface.
 */
package com.syvirio.yuemao.business.pay.model;

import com.syvirio.yuemao.business.pay.PayContract;
import com.syvirio.yuemao.business.pay.entity.PaymentCreateModel;
import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class PaymentModelImpl implements PayContract.PayModel {

    @Override
    public Observable<HttpResponse<WxPaymentCreateModel>> getWxPaymentData(int shan_order_id, int money) {
        return PaymentCtrl.createWxPayment(shan_order_id, money);
    }

    @Override
    public Observable<HttpResponse<PaymentCreateModel>> getPaymentData(int shan_order_id, int money) {
        return PaymentCtrl.createAlipayPayment(shan_order_id, money);
    }
}
