/*
 * Static entry points that fill a parameter object and pass it to the shared HttpExecutor,
 * returning an Rx Observable of a typed response. Two calls create a payment order; they differ
 * only in the manner value and in the model the response is parsed into. Two more send a result
 * string or an order value and expect a plain BaseModel back. Each parameter class carries its own
 * CacheConfig prefix with InKeJsonDefaultURLBuilder, and its public fields hold the values for the
 * request.
 */
package com.syvirio.yuemao.business.pay.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.pay.entity.PaymentCreateModel;
import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class PaymentCtrl {
    @ApiRequest.CacheConfig(prefix = "SHAN_PAY_CREATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class PaymentCreateParam extends ParamEntity {
        public int shan_order_id;
        public int money;
        public String manner;
        public int client;
    }

    /**
     * 获取微信支付参数
     */
    public static Observable<HttpResponse<WxPaymentCreateModel>> createWxPayment(int shan_order_id, int money) {

        PaymentCreateParam param = new PaymentCreateParam();
        param.shan_order_id = shan_order_id;
        param.money = money;
        param.manner = "weixin";
        param.client = 2;
        // The HttpResponse is built with the model class matching the Observable's type parameter,
        // here WxPaymentCreateModel.
        HttpResponse response = new HttpResponse(WxPaymentCreateModel.class);
        // The context comes from InKeApplication, so these static methods need no Context
        // argument. The null and byte 0 arguments are the same in all four calls.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                        .request(param, response, null, (byte) 0);
    }

    /**
     * 获取阿里支付参数
     */
    public static Observable<HttpResponse<PaymentCreateModel>> createAlipayPayment(int shan_order_id, int money) {

        PaymentCreateParam param = new PaymentCreateParam();

        param.shan_order_id = shan_order_id;
        param.money = money;
        // Same fields as createWxPayment; only manner and the response model class differ.
        param.manner = "alipay";
        param.client = 2;

        HttpResponse response = new HttpResponse(PaymentCreateModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                        .request(param, response, null, (byte) 0);
    }


    @ApiRequest.CacheConfig(prefix = "SHAN_PAY_ALIPAY_REPORT", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class AlipayPaymentStatusParam extends ParamEntity {
        public String result;
    }

    /**
     * Sends the caller's result string unchanged; the response is parsed only as BaseModel.
     */
    public static Observable<HttpResponse<BaseModel>> reportAlipayStatus(String result) {

        AlipayPaymentStatusParam param = new AlipayPaymentStatusParam();

        param.result = result;

        HttpResponse response = new HttpResponse(BaseModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                        .request(param, response, null, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_PAY_WEIXIN_REPORT", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class WeixinPaymentStatusParam extends ParamEntity {
        public String order;
    }

    /**
     * Mirrors reportAlipayStatus, but the single field is named order.
     */
    public static Observable<HttpResponse<BaseModel>> reportWeixinStatus(String order) {

        WeixinPaymentStatusParam param = new WeixinPaymentStatusParam();

        param.order = order;

        HttpResponse response = new HttpResponse(BaseModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                        .request(param, response, null, (byte) 0);
    }
}
