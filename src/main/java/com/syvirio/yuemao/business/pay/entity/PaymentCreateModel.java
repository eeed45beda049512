/*
 * Alipay order-creation response. It is the model class passed to HttpResponse in
 * PaymentCtrl.createAlipayPayment.
 */
package com.syvirio.yuemao.business.pay.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.io.File;

public class PaymentCreateModel extends BaseModel {
    public String pay_order_no;
    public int money;
    public PaymentProductModel product;
    /**
     * String passed to the Alipay SDK; PayPresenter rejects a response where it is empty.
     */
    public String data;
    public boolean is_first_charge;

    @Override
    public String toString() {
        return "VipPaymentCreateModel [pay_order_no=" + pay_order_no + File.separator + ", money=" + money
                + File.separator + ", product=" + product + "]";
    }


}
