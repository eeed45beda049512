/*
 * Loads a paged list of skill orders into ListItemModel entries and tells a SkillPageContract view
 * when to show the loading, empty, error or refreshed state. refreshOrders replaces the list's
 * contents with the first page, and loadMoreOrders appends the next page. Both go through
 * appendOrders, which stamps each order with the current user role. The caller can supply the list
 * through setItems, so the presenter fills the very list the page displays. Both order-status
 * changes share one callback that ends the loading state and, on success, calls the view's
 * onRefresh.
 */
package com.syvirio.yuemao.business.user.skill.presenter;

import android.content.Context;

import com.syvirio.yuemao.business.user.skill.entity.SkillOrderListResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.model.SkillOrderApi;
import com.syvirio.yuemao.business.user.skill.model.SkillOrderApiImpl;
import com.syvirio.yuemao.business.user.skill.ui.callback.SkillPageContract;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class SkillOrderPresenter {

    private static final String TAG = SkillOrderPresenter.class.getSimpleName();

    private SkillPageContract view;// 页面ui回调
    private Context context;// 页面context，

    private SkillOrderApi orderModel; // 接口封装
    /**
     * Grows page by page; its size is passed to the next load-more request.
     */
    private List<ListItemModel> orderItems;// 递增形式的列表
    /**
     * 0 for orders placed and 1 for orders taken, as read by requestUserType; copied onto every
     * appended order.
     */
    private int userType;// 当前用户身份

    /**
     * 构造函数，初始化items列表和默认的身份
     */
    public SkillOrderPresenter(SkillPageContract view, Context context) {
        // Starts with an empty list of its own and role 0; setItems can replace both later.
        this.orderModel = new SkillOrderApiImpl();
        this.orderItems = new ArrayList<>();
        this.userType = 0;
        this.view = view;
        this.context = context;
    }

    public Context getContext() {
        // The context comes from the view, not from the stored field, and is null when no view was
        // given.
        return view == null ? null : view.getContext();
    }

    /**
     * The caller's list replaces the presenter's own, so later clears and appends here change the
     * list the caller holds. userType also sets the role sent with every request.
     */
    public void setItems(ArrayList<ListItemModel> items, int userType) {
        this.orderItems = items;
        this.userType = userType;
    }

    /**
     * 刷新订单列表
     */
    public synchronized void refreshOrders() {

        if (view != null) {
            view.showLoadingView();
        }

        // A refresh always passes 0 in the slot where load-more passes the current item count, and
        // asks for 10, however many items are already held.
        orderModel.getSkillOrderList(
                requestUserType(),
                0,
                0,
                10, new HttpCallback<HttpResponse<SkillOrderListResultModel>>() {
                    /**
                     * 刷新结果
                     * @param caller
                     */
                    @Override
                    public void onSuccess(HttpResponse<SkillOrderListResultModel> caller) {
                        if (view != null) {
                            // finishRefresh runs before any result check, so the refresh state
                            // ends on every success path.
                            view.finishRefresh();
                        }

                        // A response that is null, marked unsuccessful or without data shows the
                        // empty state but leaves the current items in place.
                        if (caller == null || !caller.success || caller.getData() == null) {
                            if (view != null) {
                                view.showEmpty();
                            }
                            return;
                        }

                        SkillOrderListResultModel resultModel = caller.getData();
                        if (CollectionUtils.isEmpty(resultModel.order_list)) {
                            // An empty first page clears the old items, and refreshList runs
                            // before showEmpty so the cleared list is redrawn.
                            orderItems.clear();
                            if (view != null) {
                                view.refreshList();
                                view.showEmpty();
                            }
                            return;
                        }

                        // 追加订单列表
                        appendOrders(resultModel, false);

                        // 通知更新列表
                        if (view != null) {
                            view.refreshList();
                        }
                    }

                    @Override
                    public void onFail(int err, String msg) {
                        // When AppUtil.handleError reports the error as handled, this returns
                        // without calling finishRefresh or showErrorView.
                        if (AppUtil.handleError(getContext(), err, msg)) {
                            return;
                        }

                        if (view != null) {
                            view.finishRefresh();
                            view.showErrorView();
                        }
                    }

                });

    }


    /**
     * 加载更多订单
     */
    public synchronized void loadMoreOrders() {

        // Passes orderItems.size() where refresh passes 0. With 10 items held, the next request
        // passes 10 and again asks for 10.
        orderModel.getSkillOrderList(
                requestUserType(),
                0,
                orderItems.size(),
                10, new HttpCallback<HttpResponse<SkillOrderListResultModel>>() {

                    /**
                     * 加载更多结果
                     * @param caller
                     */
                    @Override
                    public void onSuccess(HttpResponse<SkillOrderListResultModel> caller) {
                        // A missing or failed response ends load-more with false, the same as an
                        // empty page does.
                        if (caller == null || !caller.success || caller.getData() == null) {
                            if (view != null) {
                                view.finishLoadMore(false);
                            }
                            return;
                        }

                        SkillOrderListResultModel resultModel = caller.getData();
                        if (CollectionUtils.isEmpty(resultModel.order_list)) {
                            if (view != null) {
                                view.finishLoadMore(false);
                            }
                            return;
                        }

                        if (view != null) {
                            // finishLoadMore(true) is signalled before the items are appended and
                            // redrawn.
                            view.finishLoadMore(true);
                        }

                        // 追加订单列表
                        appendOrders(resultModel, true);

                        // 通知更新列表
                        if (view != null) {
                            view.refreshList();
                        }
                    }

                    @Override
                    public void onFail(int err, String msg) {
                        // Unlike refresh, failures here skip AppUtil.handleError and only end
                        // load-more with false.
                        if (view != null) {
                            view.finishLoadMore(false);
                        }
                    }

                });

    }

    /**
     * 订单列表页的身份: 0 = 我下的订单(买家), 1 = 我接的订单(卖家); 接口的 user_type 为 1 = 卖家, 2 = 买家
     */
    private int requestUserType() {
        // Maps the page role to the request role: 1 stays 1, while 0 or any other value becomes 2.
        return userType == 1 ? 1 : 2;
    }

    /**
     * Shows loading, then sends the status change keyed by toUid; the result arrives in
     * modifyStatusCallback.
     */
    public void consumerModifyOrderStatus(int toUid, int orderId, int status) {
        if (view != null) {
            view.showLoadingView();
        }

        orderModel.consumerModifyOrderStatus(toUid, orderId, status, modifyStatusCallback);
    }

    /**
     * Works like consumerModifyOrderStatus but is keyed by fromUid and uses a different request;
     * both share modifyStatusCallback.
     */
    public void inKaModifyOrderStatus(int fromUid, int orderId, int status) {
        if (view != null) {
            view.showLoadingView();
        }

        orderModel.inKaModifyOrderStatus(fromUid, orderId, status, modifyStatusCallback);
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * either modify method passes it.
     */
    HttpCallback<HttpResponse<BaseModel>> modifyStatusCallback = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> caller) {
            if (view != null) {
                view.finishRefresh();
                // On success the refresh state ends and control passes to the view's onRefresh.
                view.onRefresh();
            }
        }

        @Override
        public void onFail(int err, String msg) {
            if (view != null) {
                view.finishRefresh();
            }

            // finishRefresh runs first on failure too; the toast with msg appears only when
            // handleError leaves the error unhandled.
            if (AppUtil.handleError(getContext(), err, msg)) {
                return;
            }

            ToastUtil.show(msg);

        }
    };


    /**
     * 根据订单列表结果，追加订单列表
     *
     * @param model
     */
    private void appendOrders(SkillOrderListResultModel model, boolean needAppend) {

        // A refresh (needAppend false) empties the list before filling it; load-more keeps the
        // items already there.
        if (!needAppend && orderItems.size() > 0) {
            orderItems.clear();
        }

        if (CollectionUtils.isEmpty(model.order_list)) {
            return;
        }

        ListItemModel item = null;
        SkillOrderModel skillOrderModel = null;
        int count = model.order_list.size();
        for (int i = 0; i < count; i++) {
            skillOrderModel = model.order_list.get(i);

            // Null entries are skipped, so the list can grow by fewer items than the response
            // holds.
            if (skillOrderModel == null) {
                continue;
            }

            // Each order is stamped with the current page role and wrapped as an item of type 0.
            skillOrderModel.userType = userType;
            item = new ListItemModel(0, skillOrderModel);
            orderItems.add(item);
        }

    }

}
