/*
 * Drives a payment from order creation to the WeChat or Alipay SDK. requestWxPay first checks that
 * WeChat is installed and recent enough; requestAlipay requests data directly. In both flows a
 * filter drops failed responses after a toast and hideLoading. onNext hides loading and hands the
 * data on: WeChat data goes to WxPayHelper after the order is stored in
 * WXPayEntryActivity.payOrder, and Alipay data goes to payByAlipay after pay_order_no is stored in
 * PayResultHandler.resultTag. payByAlipay runs the SDK call on a new thread and posts the result
 * to a PayResultHandler.
 */
package com.syvirio.yuemao.business.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.PayContract;
import com.syvirio.yuemao.business.pay.entity.PaymentCreateModel;
import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.syvirio.yuemao.business.pay.model.payresult.PayResultHandler;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.syvirio.yuemao.wxapi.WXPayEntryActivity;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Func1;

public class PayPresenter {
    private PayContract.PayView payView = null;
    private PayContract.PayModel payModel = null;
    private Context context = null;
    /**
     * Created in the constructor for the given context; requestWxPay uses it for the install and
     * API-level checks.
     */
    private IWXAPI wxApi = null;
    /**
     * Receives the Alipay result as a message from the worker thread started in payByAlipay.
     */
    private PayResultHandler handler = new PayResultHandler();

    public PayPresenter(Context context, PayContract.PayView view, PayContract.PayModel model) {
        this.context = context;
        payView = view;
        payModel = model;
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
    }

    public void requestWxPay(int shan_order_id, int money) {
        int pay_support_api = 0;
        // Every exit path here and in the Rx callbacks calls hideLoading, so the loading state
        // ends whatever the outcome.
        if (!wxApi.isWXAppInstalled()) {
            payView.hideLoading();
            ToastUtil.show(ResourceUtils.getString(R.string.share_not_install_tip));

            return;
        }
        pay_support_api = wxApi.getWXAppSupportAPI();
        // minimum WeChat API level that supports payment
        if (!(pay_support_api >= 570425345)) {
            payView.hideLoading();
            ToastUtil.show(ResourceUtils.getString(R.string.charge_unsupport_choose_another_paymethod));
            return;
        }
        // A null context stops the flow before any network request is made.
        if (context == null) {
            payView.hideLoading();
            Logger.log("getWxPaymentData-->context==NULL");
            return;
        }
        // The filter runs before onNext. It returns false for an unsuccessful response, missing
        // data or a nonzero dm_error, so onNext only receives usable data.
        payModel.getWxPaymentData(shan_order_id, money).filter(new Func1<HttpResponse<WxPaymentCreateModel>, Boolean>() {

            @Override
            public Boolean call(HttpResponse<WxPaymentCreateModel> response) {
                WxPaymentCreateModel wxPaymentCreateModel = response.getData();
                if (!response.success || wxPaymentCreateModel == null || wxPaymentCreateModel.dm_error != 0) {
                    String failureInfo = response.getErrorMsg();
                    // Codes 2008 and 604 show the server's error message, and 604 also logs the
                    // user out and opens login. Any other failure, including a null model, shows
                    // the generic failure text.
                    if (wxPaymentCreateModel != null && 2008 == wxPaymentCreateModel.dm_error) {
                        ToastUtil.show(failureInfo);
                    } else if (wxPaymentCreateModel != null && 604 == wxPaymentCreateModel.dm_error) {
                        ToastUtil.show(failureInfo);
                        UserManager.ins().logout();
                        Router.openLogin(context);
                    } else {
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_pay_failure));
                    }
                    payView.hideLoading();
                    return false;
                }
                return true;
            }

        }).subscribe(new Subscriber<HttpResponse<WxPaymentCreateModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Errors emitted by the Observable skip the filter and end here with the generic
                // failure toast.
                ToastUtil.show(ResourceUtils.getString(R.string.charge_pay_failure));
                payView.hideLoading();
                throwable.printStackTrace();
            }

            @Override
            public void onNext(HttpResponse<WxPaymentCreateModel> response) {
                handleResponse(response);
            }

            private void handleResponse(HttpResponse<WxPaymentCreateModel> response) {
                payView.hideLoading();
                WxPaymentCreateModel wxPaymentCreateModel = null;
                wxPaymentCreateModel = response.getData();
                // payOrder is set before the context check, so it is updated even when the SDK
                // call below is skipped.
                WXPayEntryActivity.payOrder = wxPaymentCreateModel.order;
                if (context == null) {
                    Logger.log("call-->context==NULL");
                    return;
                }
                // WxPayHelper receives the whole model, not just the order.
                com.syvirio.yuemao.business.pay.model.wxpay.WxPayHelper.getInstance(context).pay(wxPaymentCreateModel);

            }
        });
    }

    public void requestAlipay(int shan_order_id, int money) {
        payModel.getPaymentData(shan_order_id, money).filter(new Func1<HttpResponse<PaymentCreateModel>, Boolean>() {

            @Override
            public Boolean call(HttpResponse<PaymentCreateModel> response) {
                PaymentCreateModel vipPaymentCreateModel = response.getData();
                // Alipay also requires a non-empty data string, because that string is the only
                // input payByAlipay passes to the SDK.
                if (!response.success || vipPaymentCreateModel == null || TextUtils.isEmpty(vipPaymentCreateModel.data) || vipPaymentCreateModel.dm_error != 0) {
                    String failureInfo = response.getErrorMsg();
                    if (vipPaymentCreateModel != null && 2008 == vipPaymentCreateModel.dm_error) {
                        ToastUtil.show(failureInfo);
                    } else if (vipPaymentCreateModel != null && 604 == vipPaymentCreateModel.dm_error) {
                        ToastUtil.show(failureInfo);
                        UserManager.ins().logout();
                        Router.openLogin(context);
                    } else {
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_pay_failure));
                    }
                    payView.hideLoading();
                    return false;
                }
                return true;
            }

        }).subscribe(new Subscriber<HttpResponse<PaymentCreateModel>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show(ResourceUtils.getString(R.string.charge_pay_failure));
                payView.hideLoading();
                throwable.printStackTrace();
            }

            @Override
            public void onNext(HttpResponse<PaymentCreateModel> response) {
                handleResponse(response);
            }

            private void handleResponse(HttpResponse<PaymentCreateModel> response) {
                payView.hideLoading();
                PaymentCreateModel paymentCreateModel = response.getData();
                // Static field: it holds the pay_order_no of the most recent Alipay request only.
                PayResultHandler.resultTag = paymentCreateModel.pay_order_no;
                payByAlipay(paymentCreateModel.data);
            }
        });
    }

    /**
     * The Alipay call runs on a newly started thread, and its result returns to handler as a
     * message, not as a return value.
     */
    private void payByAlipay(final String alipayPaymentData) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs an Activity; for any other context, or a null one, the thread ends
                // without sending a message.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(alipayPaymentData, true);
                    Message msg = new Message();
                    // The handler receives what=1 with the payV2 result map as obj.
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
