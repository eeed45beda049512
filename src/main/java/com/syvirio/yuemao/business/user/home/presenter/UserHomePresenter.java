/*
 * Sits between the user home screen and UserHomeModel: each public method passes a request to the
 * model with one of five fixed callback fields, and each callback reports the result back to the
 * view. The view is held weakly, so every callback fetches it again and skips UI work once it is
 * gone. The block, unblock and order-failure toasts do not depend on the view. Block and unblock
 * show a loading indicator before the request and dismiss it on either outcome. release() should
 * be called when the screen goes away, so the model can cancel its tracked request.
 */
package com.syvirio.yuemao.business.user.home.presenter;

import android.content.Context;

import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.home.model.UserHomeModel;
import com.syvirio.yuemao.business.user.home.model.UserHomeModelImpl;
import com.syvirio.yuemao.business.user.home.ui.contract.UserHomeContract;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.lang.ref.WeakReference;

public class UserHomePresenter {

    /**
     * A weak reference, so a pending request does not keep a closed screen in memory.
     */
    private WeakReference<UserHomeContract> viewRef;
    private UserHomeModel model;

    public UserHomePresenter(UserHomeContract view) {
        this.model = new UserHomeModelImpl();
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Returns null once the view has been garbage-collected.
     */
    private UserHomeContract getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Null when the view is gone, and that null is then what AppUtil.handleError receives.
     */
    private Context getContext() {
        UserHomeContract view = getView();
        if (view != null) {
            return view.getContext();
        }
        return null;
    }

    public void loadUserHome(int uid) {
        // No loading indicator here; the result arrives in homeInfoCallback.
        this.model.getUserHomeInfo(uid, homeInfoCallback);
    }

    public void createOrder(int uid, int skillId, int serviceId, int price, int num) {
        this.model.createOrder(uid, skillId, serviceId, price, num, createOrderCallback);
    }

    public void shieldUser(int uid) {
        if (getView() != null) {
            // Shown before the request so the callback can dismiss it on success or failure.
            getView().showLoading();
        }
        this.model.shieldUser(uid, shieldCallback);
    }

    public void cancelShieldUser(int uid) {
        if (getView() != null) {
            getView().showLoading();
        }
        this.model.cancelShieldUser(uid, unshieldCallback);
    }

    public void loadShieldStatus(int uid) {
        this.model.getUserShield(uid, shieldStatusCallback);
    }

    /**
     * Cancels only the model's tracked work; the view reference is left as is.
     */
    public void release() {
        if (this.model != null) {
            this.model.release();
        }
    }

    private HttpCallback<HttpResponse<UserHomeResultModel>> homeInfoCallback = new HttpCallback<HttpResponse<UserHomeResultModel>>() {

        @Override
        public void onSuccess(HttpResponse<UserHomeResultModel> response) {
            // A null response produces no call to the view at all, and getData() may still be
            // null.
            if (getView() != null && response != null) {
                getView().onUserHomeLoaded(true, response.getData());
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (getView() != null) {
                // Failure passes false and null; the error message is not shown.
                getView().onUserHomeLoaded(false, null);
            }
        }
    };

    private HttpCallback<HttpResponse<SkillOrderModel>> createOrderCallback = new HttpCallback<HttpResponse<SkillOrderModel>>() {

        @Override
        public void onSuccess(HttpResponse<SkillOrderModel> response) {
            //create order success
            if (getView() != null && response != null) {
                getView().onOrderPlaced(true, response.getData());
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // AppUtil.handleError gets the first chance. Only if it returns false is the message
            // toasted and the view told the order failed, so a handled error gets no onOrderPlaced
            // call.
            if (!AppUtil.handleError(getContext(), errCode, errMsg)) {
                ToastUtil.show(errMsg);
                if (getView() != null) {
                    getView().onOrderPlaced(false, null);
                }
            }
        }
    };

    private HttpCallback<HttpResponse<BaseModel>> shieldCallback = new HttpCallback<HttpResponse<BaseModel>>() {

        @Override
        public void onSuccess(HttpResponse<BaseModel> response) {
            if (getView() != null) {
                getView().dismissLoading();
                getView().onShieldSuccess(true);
            }
            // Shown even when the view is gone.
            ToastUtil.show("拉黑用户成功");
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (getView() != null) {
                getView().dismissLoading();
            }
            ToastUtil.show(errMsg);
        }
    };

    private HttpCallback<HttpResponse<BaseModel>> unshieldCallback = new HttpCallback<HttpResponse<BaseModel>>() {

        @Override
        public void onSuccess(HttpResponse<BaseModel> response) {
            if (getView() != null) {
                getView().dismissLoading();
                getView().onUnshieldSuccess(true);
            }
            ToastUtil.show("取消拉黑用户成功");
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (getView() != null) {
                getView().dismissLoading();
            }
            ToastUtil.show(errMsg);
        }
    };

    private HttpCallback<HttpResponse<GetUserShieldResultModel>> shieldStatusCallback = new HttpCallback<HttpResponse<GetUserShieldResultModel>>() {

        @Override
        public void onSuccess(HttpResponse<GetUserShieldResultModel> response) {
            if (getView() != null && response != null) {
                // getData() is passed on unchecked and may be null.
                getView().setShieldModel(response.getData());
            }
        }

        // Failure is ignored, so the view keeps whatever block state it already had.
        @Override
        public void onFail(int errCode, String errMsg) {
        }
    };
}
