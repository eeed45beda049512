/*
 * Paged list of skill orders for one user type, read from the page extras in onStart.
 * SkillOrderPresenter receives dataList through setItems, and the view implements
 * SkillPageContract so it can answer with refreshList, finishRefresh, finishLoadMore, showEmpty
 * and showErrorView. Pull-to-refresh, page resume, markRefreshed and RetryCallback.onRefresh all
 * lead to refreshOrders. Scrolling near the end calls loadMoreOrders and appends a temporary
 * loading row. The adapter's pay taps open a shared PaymentDialog that pays through PayPresenter.
 */
package com.syvirio.yuemao.business.user.skill.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.PayContract;
import com.syvirio.yuemao.business.pay.model.PaymentModelImpl;
import com.syvirio.yuemao.business.pay.presenter.PayPresenter;
import com.syvirio.yuemao.business.user.home.ui.dialog.PaymentDialog;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.presenter.SkillOrderPresenter;
import com.syvirio.yuemao.business.user.skill.ui.adapter.SkillOrderListAdapter;
import com.syvirio.yuemao.business.user.skill.ui.callback.SkillPageContract;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.common.widget.base.RetryCallback;
import com.syvirio.yuemao.mechanism.LoadingView;
import com.syvirio.yuemao.mechanism.router.Router;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.recycleview.other.LoadMoreHelper;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.refresh.RefreshHandler;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.connection.Network;
import com.rey.material.app.BottomSheetDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class SkillOrderListView extends IngKeeBaseView implements View.OnClickListener, PayContract.PayView
, SkillPageContract, RetryCallback {
    private static final String TAG = SkillOrderListView.class.getSimpleName();
    /**
     * Constructed as a field, using getContext() at construction time, before onStart builds any
     * views.
     */
    private SkillOrderPresenter skillPresenter = new SkillOrderPresenter(this, getContext());
    private int userType;
    private ImageButton backButton;
    private ImageButton moreButton;
    private RecyclerView recyclerView;
    private InkePullToRefresh refreshView;
    private SkillOrderListAdapter adapter;
    private ArrayList<ListItemModel> dataList;
    private TextView titleView;
    private LoadMoreHelper loadMoreHelper;
    /**
     * Blocks further load-more triggers until finishLoadMore clears it.
     */
    private boolean loadingMore = false;
    /**
     * Position of the appended loading row. It equals the item count at the moment the load was
     * triggered.
     */
    private int loadingItemIndex = 0;
    private PaymentDialog paymentDialog;
    protected LoadingView placeholderController;
    //支付
    private PayPresenter payPresenter;
    private PaymentModelImpl payModel=null;

    public SkillOrderListView(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        setContentView(R.layout.skill_order_list);
        // Defaults to 0. Value 1 selects the received-orders title and empty message, and only
        // value 0 shows the more button.
        this.userType = getViewParam().extras.getInt("user_type", 0);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(this.userType == 1 ? ResourceUtils.getString(R.string.mine_receive_order_list) : ResourceUtils.getString(R.string.mine_send_order_list));

        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        if (this.userType == 0) {
            moreButton = (ImageButton) findViewById(R.id.ribtn_more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
        placeholderController = createPageContainer((ViewGroup) findViewById(R.id.container));
        //初始化视图控件
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        final int padding = DensityUtils.dp2px(getContext(), 10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts 10dp above, left and right of every item and nothing below it, so
                // consecutive items are separated by the top gap.
                outRect.set(padding, padding, padding, 0);
            }
        });
        loadMoreHelper = LoadMoreHelper.create(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisible;
            int itemCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, and only while no load is pending and the
                // adapter exists.
                if (dy > 0 && !loadingMore && adapter != null) {
                    itemCount = adapter.getItemCount();
                    lastVisible = loadMoreHelper.findLastVisibleItemPosition();
                    // Triggers within the last two rows. For example, with itemCount 10 a load
                    // starts once position 8 is visible, and the loading row goes in at index 10.
                    if (lastVisible >= itemCount - 2) {
                        loadingMore = true;
                        loadingItemIndex = itemCount;
                        // The next page starts after the orders shown, before the loading row is added.
                        loadMore(0, lastVisible);
                        showLoadingItem();
                    }
                }
            }
        });
        refreshView = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        refreshView.setPtrHandler(new RefreshHandler(getContext(), refreshView) {

            @Override
            public void onPullRefresh(PtrFrameLayout ptrFrameLayout) {
                refreshData();
            }
        });

        dataList = new ArrayList<>();
        // The same list object is handed to the presenter here and to the adapter in the first
        // refreshList.
        skillPresenter.setItems(dataList, userType);

        payModel = new PaymentModelImpl();
        payPresenter = new PayPresenter(getContext(),this,payModel);

        adapter = new SkillOrderListAdapter(getContext(), userType, skillPresenter);
        //支付监听事件
        adapter.setOnPaymentListenter(new SkillOrderListAdapter.OnPaymentListener() {
            @Override
            public void onPayment(SkillOrderModel order) {
                //跳转支付界面
                showPaymentDialog(order);
            }
        });

    }

    public void showLoadingItem() {
        // Sets the flag again, so the row stays blocked until finishLoadMore even if this is
        // called directly.
        loadingMore = true;
        // Chooses between two messages depending on whether Network.isConnected reports a
        // connection.
        String strMessage = Network.isConnected(getContext()) ? "正在加载，请稍候…" : "当前网络异常,请检查网络";
        dataList.add(new ListItemModel(Integer.MAX_VALUE, strMessage));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Both arguments are ignored; only the presenter's next-page load runs.
     */
    public void loadMore(int visibleItemCount, int totalItemCount) {
        skillPresenter.loadMoreOrders();
    }

    @Override
    public void finishLoadMore(boolean loadedMore) {
        // Clearing the flag before removing the row lets the next scroll start another page.
        loadingMore = false;
        removeLoadingItem();

    }

    private void removeLoadingItem() {
        // The row is removed only while its index is still inside the list and is not 0. After a
        // refresh has shrunk the list, nothing is removed.
        if (this.adapter != null && dataList != null && loadingItemIndex < dataList.size() && loadingItemIndex != 0) {
            dataList.remove(loadingItemIndex);
            adapter.notifyItemRemoved(loadingItemIndex);
        }
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // pending is set before refreshing; onPageResume reads it together with refreshed.
        pending = true;
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Equivalent to refreshing unless both pending and refreshed are true.
        if (!pending || (pending && !refreshed)) {
            refreshData();
        }
    }

    private void refreshData() {
        skillPresenter.refreshOrders();
    }

    @Override
    public void refreshList() {
        // The first call attaches the adapter with dataList; every later call only notifies it of
        // changes.
        if (recyclerView.getAdapter() == null) {
            adapter.setData(dataList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorView() {
        refreshList();
        // The list is redrawn in both cases, but the empty placeholder is shown only when there
        // are no rows.
        if (dataList != null && dataList.size() > 0) {

        } else {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        // Picks the message by userType, the same way the title is picked.
        String strMessage = this.userType == 1 ? ResourceUtils.getString(R.string.receive_order_list_nocontent_tip) : ResourceUtils.getString(R.string.sender_order_list_nocontent_tip);
        placeholderController.showEmptyWithMessage(strMessage);
    }

    @Override
    public void showLoadingView() {
        placeholderController.showLoading();
    }

    @Override
    public void finishRefresh() {
        // Stops both the pull-to-refresh animation and the page placeholder's loading state.
        refreshView.finishRefresh();
        placeholderController.hideLoading();
    }

    @Override
    public void hideLoading() {
        placeholderController.hideLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((IngKeeBaseActivity) getContext()).finish();
                break;
            case R.id.ribtn_more:
                showMoreMenu();
                break;
        }
    }

    private void showPaymentDialog(final SkillOrderModel order) {
        if (paymentDialog == null) {
            paymentDialog = new PaymentDialog(getContext());
        }
        paymentDialog.bindOrder(order);
        // The listener is replaced on every call so that it captures the order passed in this
        // time, even though the dialog itself is reused.
        paymentDialog.setOnCommitClickListener(new PaymentDialog.OnCommitClickListener() {
            @Override
            public void onCommit(boolean isWxPay) {
                // The loading view is shown before the payment request; PayPresenter's hideLoading
                // callback hides it again.
                showLoadingView();
                if(isWxPay){
                    payPresenter.requestWxPay(order.order_id,order.amount);
                }
                else {
                    payPresenter.requestAlipay(order.order_id,order.amount);
                }
            }
        });
        paymentDialog.show();


    }

    private void showMoreMenu() {
       // A new menu view and sheet are built on every open, so no state carries over between
       // openings.
       final SkillOrderListMoreView moreView = new SkillOrderListMoreView(getContext());
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getContext());
        moreView.setOnItemClickListener(new SkillOrderListMoreView.OnItemClickListener() {
            @Override
            public void onCancel() {
                // Detaches the listener before dismissing, so a later tap on this view does
                // nothing.
                moreView.setOnItemClickListener(null);
                sheetDialog.dismiss();
            }

            @Override
            public void onAppeal() {
                //调用申诉界面
                Router.openAppeal(getContext());
            }
        });

        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        sheetDialog.contentView(moreView)
                .inDuration(300)
                .outDuration(300)
                .inInterpolator(new android.view.animation.AccelerateDecelerateInterpolator())
                .outInterpolator(new android.view.animation.AccelerateDecelerateInterpolator())
                .cancelable(true)
                .show();
    }
}
