/*
 * Shows a user's home page: a header, an optional service-hours line and a list of skill services,
 * with a bottom bar for messaging and ordering. onStart builds the views and presenters from the
 * "userinfo" extra. loadData runs from onLoadData and from later resumes, and the presenter
 * callbacks then fill the list or show an empty state. Ordering runs through two dialogs: the
 * place-order dialog calls createOrder, onOrderPlaced stores pendingOrder and opens the payment
 * dialog, and that dialog asks the pay presenter for a WeChat or Alipay payment. A
 * PaymentSuccessEvent from EventBus then opens a chat with the user.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.PayContract;
import com.syvirio.yuemao.business.pay.event.PaymentSuccessEvent;
import com.syvirio.yuemao.business.pay.model.PaymentModelImpl;
import com.syvirio.yuemao.business.pay.presenter.PayPresenter;
import com.syvirio.yuemao.business.user.home.presenter.UserHomePresenter;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.UserHomeAdapter;
import com.syvirio.yuemao.business.user.home.ui.contract.UserHomeContract;
import com.syvirio.yuemao.business.user.home.ui.dialog.PaymentDialog;
import com.syvirio.yuemao.business.user.home.ui.dialog.PlaceOrderDialog;
import com.syvirio.yuemao.business.user.home.ui.dialog.UserHomeMoreView;
import com.syvirio.yuemao.business.user.skill.entity.CreateOrderParamModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.common.widget.dialog.InkeLoadingDialog;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;
import com.quavatro.ingkee.base.utils.android.ClickUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.rey.material.app.BottomSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 用户主页
 */
public class UserHomeView extends IngKeeBaseView
        implements View.OnClickListener,
                                PayContract.PayView,
                                UserHomeContract, OnItemClickListener {
    //页面数据
    private UserHomeResultModel homeResult;
    /**
     * Starts as the model passed in the extras and is replaced by homeResult.profile in
     * bindUserHome; its uid, compared with the logged-in uid, decides whether this is the viewer's
     * own page.
     */
    private UserModel user;
    UserHomePresenter homePresenter;
    PayPresenter paymentPresenter;
    PaymentModelImpl payModel = null;
    /**
     * Stays false until the first onPageResume, which only sets it. The initial load is left to
     * onLoadData, and every later resume reloads.
     */
    private boolean firstResume;
    //列表
    private RecyclerView recyclerView;
    private ArrayList<ListItemModel> items;
    private UserHomeAdapter adapter;
    //顶部栏
    private UserHomeTitleView titleBar;
    /**
     * Running sum of vertical scroll deltas from scrollListener; it drives the title bar's alpha.
     */
    private int scrollOffset;
    //底部按钮
    private View bottomTab;
    private View followLayout;
    private Button placeOrderButton, messageButton;

    private PlaceOrderDialog placeOrderDialog;
    private PaymentDialog paymentDialog;

    private View noContentLayout;
    private ImageView noContentImage;
    private TextView noContentText;
    private InkeLoadingDialog loadingDialog;
    private GetUserShieldResultModel shieldModel;

    public UserHomeView(Context context) {
        super(context);
    }

    public UserHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views and presenters are created only when the extras hold a user under "userinfo".
        this.user = (UserModel) this.getViewParam().extras.getSerializable("userinfo");
        if (user != null) {
            homePresenter = new UserHomePresenter(this);
            payModel = new PaymentModelImpl();
            paymentPresenter = new PayPresenter(getContext(), this, payModel);
            // Empty placeholder until setShieldModel delivers the loaded status, so the more menu
            // and the shield callbacks always have an object to read and write.
            shieldModel = new GetUserShieldResultModel();
            this.setContentView(R.layout.user_home_layout);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView = (RecyclerView) findViewById(R.id.home_page_recyclerview);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setLayoutManager(manager);
            items = new ArrayList<ListItemModel>();
            // The adapter is not attached here; refreshList hands it the shared items list and
            // attaches it on the first bind.
            adapter = new UserHomeAdapter(getContext());
            adapter.setOnItemClick(this);

            titleBar = (UserHomeTitleView) findViewById(R.id.userhome_title_bar);
            titleBar.setData(user);
            titleBar.setOnClick(this);
            bottomTab = findViewById(R.id.bottom_tab_container);
            followLayout = findViewById(R.id.lay_follow);
            followLayout.setOnClickListener(this);
            placeOrderButton = (Button) findViewById(R.id.btn_placeorder);
            placeOrderButton.setOnClickListener(this);

            messageButton = (Button) findViewById(R.id.btn_message);
            messageButton.setOnClickListener(this);

            noContentLayout = findViewById(R.id.loading_nocontent);
            noContentImage = (ImageView) findViewById(R.id.img_nocontent);
            noContentText = (TextView) findViewById(R.id.txt_nocontent);

            //查看自己的主页时隐藏底部tab
            if (UserManager.ins().getUid() == user.uid) {
                hideBottomTab();
            }
            registerEventBus();
        }
    }

    /**
     * Besides hiding the bar, it drops the list's bottom margin to 0 so the list fills the freed
     * space; the cast requires the list to sit in a RelativeLayout.
     */
    private void hideBottomTab() {
        bottomTab.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadData();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (firstResume) loadData();
        else firstResume = true;
    }

    /**
     * Shows the loading dialog and sends two independent requests; only onUserHomeLoaded dismisses
     * the dialog, and the shield result arrives through setShieldModel.
     */
    private void loadData() {
        showLoading();
        //用户详细信息 服务列表
        homePresenter.loadUserHome(user.uid);
        //查询是否拉黑
        homePresenter.loadShieldStatus(user.uid);
    }

    @Override
    public void onUserHomeLoaded(boolean success, UserHomeResultModel result) {
        dismissLoading();
        // Success needs a profile as well, since bindUserHome replaces user with it.
        if (success && result != null &&result.profile != null) {
            this.homeResult = result;
            recyclerView.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
            // Brings the bar back if an earlier empty state or serviceless result hid it, but
            // never on the viewer's own page.
            if (UserManager.ins().getUid() != user.uid) {
                if (bottomTab.getVisibility() == GONE)
                    bottomTab.setVisibility(VISIBLE);
            }
            this.bindUserHome();
        }
        else {
            recyclerView.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    /**
     * Hides the bottom bar, then picks the no-data or no-network image and text according to the
     * current network mode.
     */
    public void showEmptyView() {
        if (bottomTab.getVisibility() == VISIBLE) {
            hideBottomTab();
        }
        noContentLayout.setVisibility(View.VISIBLE);
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            noContentImage.setImageResource(R.drawable.default_content_no_data);
            noContentText.setText(getContext().getString(R.string.userhome_title_format, user.uid));
        }
        else {
            noContentImage.setImageResource(R.drawable.default_no_network);
            noContentText.setText(getContext().getString(R.string.network_no_avaliable));
        }
    }

    /**
     * Rebuilds items in place: the head at index 0, the service-hours title if service_config
     * exists, then each non-null service. For example, a config plus two services gives [head,
     * title, service, service] at positions 0 to 3. The title bar is reset to transparent to match
     * the top of the list.
     */
    private void bindUserHome() {
        user = homeResult.profile;
        titleBar.setData(user);
        titleBar.setAlpha(0);
        items.clear();
        //封面 头像
        items.add(new ListItemModel(UserHomeAdapter.ITEM_TYPE_HEAD, homeResult));
        if (homeResult.services != null && homeResult.services.size() > 0) {
            //prompt
            if (homeResult.service_config != null) {
                String timeDuration = ResourceUtils.getString(R.string.userhome_service_time, homeResult.service_config.service_time_from, homeResult.service_config.service_time_to);
                items.add(new ListItemModel(UserHomeAdapter.ITEM_TYPE_SKILL_SERVICE_TITLE, timeDuration));
            }

            int size = homeResult.services.size();
            for (int i = 0; i < size; i++) {
                SkillServiceModel item = homeResult.services.get(i);
                if (item == null) continue;
                items.add(new ListItemModel(UserHomeAdapter.ITEM_TYPE_SKILL_SERVICE, item));
            }
        }
        else hideBottomTab();

        refreshList();
    }

    @Override
    public void setShieldModel(GetUserShieldResultModel shield) {
        this.shieldModel = shield;
    }

    @Override
    public void onShieldSuccess(boolean success) {
        if (success) {
            // A to_shield of 1 marks the user as blocked; showMoreMenu reads it to choose between
            // unblocking and the block confirmation.
            shieldModel.to_shield = 1;
        }
    }

    @Override
    public void onUnshieldSuccess(boolean success) {
        if (success) {
            shieldModel.to_shield = 0;
        }
    }

    @Override
    public void onOrderPlaced(boolean success, SkillOrderModel order) {
        dismissLoading();
        // Only an order with a positive id and a positive amount goes on to payment; otherwise the
        // loading dialog is simply closed.
        if (success && order != null && order.order_id > 0 && order.amount > 0) {
            pendingOrder = order;
            showPaymentDialog();
        }
    }

    /**
     * Attaches the adapter once; after that, items is the same list the adapter holds, so a notify
     * is enough after it is rebuilt.
     */
    public void refreshList() {
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops payment events from reaching this view after it is destroyed.
        unregisterEventBus();
        if (homePresenter != null)
            homePresenter.release();
    }

    @Override
    public void onClick(View view) {
        // Every button is ignored on the viewer's own page.
        if (UserManager.ins().getUid() != user.uid) {
            switch (view.getId()) {
                case R.id.btn_message:
                    //私信
                    if (user != null) {
                        Router.openChatFromUser(getContext(), user);
                    }
                    break;
                case R.id.btn_placeorder:
                    //下订单
                    if (homeResult != null) {
                        showPlaceOrderDialog(0);
                    }
                    break;
                case R.id.more:
                    //更多
                    showMoreMenu();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dialog and its listener are created once and reused. Each call rebinds the profile, the
     * services and the given skillIndex before showing.
     */
    private void showPlaceOrderDialog(int skillIndex) {
        //弹出下单类型确认的dialog
        if (placeOrderDialog == null) {
            placeOrderDialog = new PlaceOrderDialog(getContext());
            placeOrderDialog.setOnCommitClickListener(new PlaceOrderDialog.OnOrderCommitListener() {
                @Override
                public void onCommit(CreateOrderParamModel orderParam) {
                    // A commit needs a chosen service, a quantity of at least 1 and a loaded
                    // profile. The parameters are kept in orderParam, and onOrderPlaced closes the
                    // loading dialog this opens.
                    if (orderParam == null || orderParam.skillServiceModel == null
                            || orderParam.num < 1 || homeResult == null || homeResult.profile == null)
                        return;
                    UserHomeView.this.orderParam = orderParam;
                    showLoading();
                    homePresenter.createOrder(homeResult.profile.uid, orderParam.skillServiceModel.skill_id
                                                                                       , orderParam.skillServiceModel.service_id
                                                                                       , orderParam.skillServiceModel.price
                                                                                       , orderParam.num);
                }

            });
        }
        placeOrderDialog.bindOrderData(homeResult.profile, homeResult.services, skillIndex);
        placeOrderDialog.show();
    }

    @Override
    public void showLoading() {
        // An existing dialog is dismissed and shown again, so repeated calls leave a single
        // visible dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog.showIfAlive();
        }
        else {
            loadingDialog = new InkeLoadingDialog(this.getContext());
            loadingDialog.showIfAlive();
        }
    }

    /*支付start*/
    @Override
    public void dismissLoading() {
        // Clearing the reference makes the next showLoading build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog = null;
        }
    }

    @Override
    public void hideLoading() {
        // The pay presenter's hide call shares the same dismissal path.
        dismissLoading();
    }

    CreateOrderParamModel orderParam;
    /**
     * Set by onOrderPlaced and read by the payment listener when the user commits, so payment
     * always uses the latest order placed.
     */
    SkillOrderModel pendingOrder;

    /**
     * Like the order dialog, it is built once. Its listener reads pendingOrder at commit time, and
     * each call rebinds the order and user before showing.
     */
    private void showPaymentDialog() {
        //弹出支付方式选择对话框
        if (this.paymentDialog == null) {
            this.paymentDialog = new PaymentDialog(getContext());
            this.paymentDialog.setOnCommitClickListener(new PaymentDialog.OnCommitClickListener() {
                @Override
                public void onCommit(boolean payByWechatPay) {
                    // 请求支付
                    UserHomeView.this.showLoading();
                    if (payByWechatPay) {
                        paymentPresenter.requestWxPay(pendingOrder.order_id, pendingOrder.amount);
                    }
                    else {
                        paymentPresenter.requestAlipay(pendingOrder.order_id, pendingOrder.amount);
                    }
                }
            });
        }
        this.paymentDialog.bindOrderWithUser(pendingOrder, user);
        this.paymentDialog.show();
    }
    /*支付end*/

    private void showMoreMenu() {
        // A new menu view and bottom sheet are built on every call, with the current shield status
        // bound to the view.
        final UserHomeMoreView moreView = new UserHomeMoreView(getContext());
        moreView.setData(shieldModel);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext());
        moreView.setOnItemClickListener(new UserHomeMoreView.OnMoreItemClickListener() {

            @Override
            public void onDismiss() {
                // The listener is detached before the sheet closes, so the discarded view no
                // longer calls back into this page.
                moreView.setOnItemClickListener(null);
                bottomSheet.dismiss();
            }

            @Override
            public void onReport() {
                Router.openReport(getContext(), user.uid);
            }

            @Override
            public void onPullBlack() {
                // A non-zero to_shield means the user is already blocked, so it unblocks directly;
                // blocking first asks for confirmation.
                if (shieldModel != null && shieldModel.to_shield != 0) {
                    homePresenter.cancelShieldUser(user.uid);
                 }
                 else
                    showPullbackConfirm();
            }
        });

        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Opens and closes the sheet with 300 ms eased animations; tapping outside cancels it.
        bottomSheet.contentView(moreView)
                   .inDuration(300)
                   .outDuration(300)
                   .inInterpolator(new AccelerateDecelerateInterpolator())
                   .outInterpolator(new AccelerateDecelerateInterpolator())
                   .cancelable(true)
                   .show();
    }

    /**
     * onLeftClick closes the dialog and blocks the user; onRightClick only closes it.
     */
    private void showPullbackConfirm() {
        DialogHelper.showColoredAlertDialog(getContext(), "",
                                            ResourceUtils.getString(R.string.userhome_pullback_tip),
                                            ResourceUtils.getString(R.string.confirm),
                                            ResourceUtils.getString(R.string.global_cancel),
                                            -1,
                                            getResources().getColor(R.color.inke_color_1),
                                            new InkeAlertDialog.ButtonListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
                homePresenter.shieldUser(user.uid);
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(View view, BaseRecycleViewHolder viewHolder, int position) {
        //选择技能下单
        if (UserManager.ins().getUid() != user.uid &&//排除用户自己
                !ClickUtil.isFastClick(view) && position >= 1 && this.items.size() >= position) {
            ListItemModel item = this.items.get(position);
            if (item != null && item.getItemType() == UserHomeAdapter.ITEM_TYPE_SKILL_SERVICE
                    && item.getData() instanceof SkillServiceModel) {
                // The tapped service's service_id is what gets passed as skillIndex.
                showPlaceOrderDialog(((SkillServiceModel)item.getData()).service_id);
            }
        }
    }

    /**
     * Alpha rises linearly over the first 400 px of scrolling: an offset of 200 gives 200/400*255
     * = 127.5, truncated to 127. From 400 onward it stays at 255.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset = scrollOffset + dy;
            titleBar.setVisibility(VISIBLE);
            if (scrollOffset < 400) {
                //setAlpha(0-255)
                int alpha = (int) ((float)scrollOffset / (float)400 * (float)255);
                titleBar.setAlpha(alpha);
            }
            else titleBar.setAlpha(255);
        }
    };

    //event-start
    private void registerEventBus() {
        // The check keeps a repeated onStart from registering the view twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //支付成功后操作
    public void onEventMainThread(PaymentSuccessEvent event) {
        // EventBus calls this method on the main thread because of its onEventMainThread name;
        // after a successful payment it opens a chat with this page's user.
        if (event != null) {
            Router.openChatFromUser(getContext(), user);
        }
    }
    //event-end
}
