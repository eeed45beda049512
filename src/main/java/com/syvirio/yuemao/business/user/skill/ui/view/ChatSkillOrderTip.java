/*
 * Shows a skill-order tip inside a chat, in one of two modes picked by bindData: an existing
 * order, whose self_type and order_status set the text, tag and clickability of a single commit
 * button, or a horizontal list of services that opens a place-order dialog. Commit clicks are
 * routed by the bound result model and then by the button's string tag to payment, confirmation or
 * completion. Status changes go through SkillOrderApi with the codes 3 and 4, and new orders
 * through SkillCtrl.createOrder. A created order opens the payment dialog, which pays through the
 * PayPresenter built in initView, and successful changes ask the RetryCallback from bindData to
 * refresh.
 */
package com.syvirio.yuemao.business.user.skill.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.PayContract;
import com.syvirio.yuemao.business.pay.model.PaymentModelImpl;
import com.syvirio.yuemao.business.pay.presenter.PayPresenter;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.syvirio.yuemao.business.user.home.ui.dialog.PaymentDialog;
import com.syvirio.yuemao.business.user.home.ui.dialog.PlaceOrderDialog;
import com.syvirio.yuemao.business.user.skill.entity.ChatSkillOrderResultModel;
import com.syvirio.yuemao.business.user.skill.entity.CreateOrderParamModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.model.SkillCtrl;
import com.syvirio.yuemao.business.user.skill.model.SkillOrderApi;
import com.syvirio.yuemao.business.user.skill.model.SkillOrderApiImpl;
import com.syvirio.yuemao.business.user.skill.ui.adapter.ChatSkillServiceAdapter;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.base.RetryCallback;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.mechanism.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

public class ChatSkillOrderTip extends CustomBaseViewRelative implements View.OnClickListener ,PayContract.PayView{

    /**
     * Built in initView together with payPresenter; the presenter receives this view as its
     * PayView.
     */
    PaymentModelImpl payModel=null;
    PayPresenter payPresenter;
    private SimpleDraweeView avatarView;
    private TextView skillNameView;
    private TextView priceView;
    private TextView commitButton;
    private View orderLayout;
    private GlowRecyclerView serviceRecyclerView;
    protected ChatSkillServiceAdapter serviceAdapter;
    private RetryCallback loadingCallback;
    private PlaceOrderDialog placeOrderDialog;
    private PaymentDialog paymentDialog;
    /**
     * Last non-null model passed to bindData; onClick and the place-order dialog read it when they
     * run, not when they are registered.
     */
    private ChatSkillOrderResultModel resultModel;
    /**
     * The order that the payment dialog pays. bindData sets it from order_info, and
     * createOrderCallback replaces it with a newly created order.
     */
    private SkillOrderModel orderModel;
    private UserModel userModel;
    private CreateOrderParamModel createOrderParam;

    /**
     * Each tip gets its own repository instance, used only for the confirm and complete status
     * calls.
     */
    private SkillOrderApi skillRepository=new SkillOrderApiImpl();

    public ChatSkillOrderTip(Context context) {
        super(context);
    }

    public ChatSkillOrderTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_skill_order_tip;
    }

    @Override
    protected void initView() {

        avatarView=(SimpleDraweeView)findViewById(R.id.sdv_avatar);
        commitButton=(TextView)findViewById(R.id.tv_commit);
        orderLayout=findViewById(R.id.lay_order);
        skillNameView=(TextView)findViewById(R.id.tv_skill_name);
        priceView=(TextView)findViewById(R.id.tv_price);
        serviceRecyclerView=(GlowRecyclerView)findViewById(R.id.skill_recycler_view);
//支付模块
        payModel = new PaymentModelImpl();
        payPresenter = new PayPresenter(getContext(),this,payModel);




    }

    /**
     * A null resultModel is ignored, and loadingCallback is not stored either. order_info takes
     * priority over services. When neither is present the model is still stored, but neither
     * layout's visibility is changed.
     */
    public void bindData(ChatSkillOrderResultModel resultModel,RetryCallback loadingCallback){

        if(resultModel!=null){
                this.resultModel=resultModel;
                this.loadingCallback=loadingCallback;
                if(this.resultModel.order_info!=null){
                    orderModel=this.resultModel.order_info;
                    userModel=this.resultModel.order_info.user_info;
                    setOrderInfo(this.resultModel.order_info);
                    orderLayout.setVisibility(View.VISIBLE);
                    serviceRecyclerView.setVisibility(View.GONE);

                }else if(CollectionUtils.isEmpty(this.resultModel.services)==false){
                    userModel=this.resultModel.user_info;
                    orderLayout.setVisibility(View.GONE);
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    setSkillService(this.resultModel.services);
                }
        }

    }

    private void setOrderInfo(SkillOrderModel orderModel){

        // Loads the skill cover into the avatar view with the size arguments 36 and 36.
        BannerLoader.loadBannerPicDp(orderModel.skill_cover,avatarView,0,36,36);
        skillNameView.setText(ResourceUtils.getString(R.string.chat_skill_order_tip_skillname_format,
                orderModel.skill_name,orderModel.num));
        // Shows the status text by default. Every branch below that calls setPrice overwrites it
        // with the total, so only the self_type 2 / status 2021 branch keeps it.
        priceView.setText(orderModel.order_status_desc);


        // The button is hidden first, so it becomes visible only for the five self_type/status
        // pairs handled below. Any other pair leaves it hidden.
        commitButton.setVisibility(View.GONE);

        //用户的付款
         if(orderModel.self_type==2&&orderModel.order_status==2000){
             commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_pay));
             // The tags set here ("pay", "3", "4") are the values that handleCommitClick
             // dispatches on.
             commitButton.setTag("pay");
             enableCommitButton();
             setPrice(orderModel.amount);
        }
         //用户已经付款
        else if(orderModel.self_type==2&&orderModel.order_status==2001){
             commitButton.setText(orderModel.order_status_desc);
             disableCommitButton();
             setPrice(orderModel.amount);
        }//等待用户完成订单
         else if(orderModel.self_type==2&&orderModel.order_status==2021){
             commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_complete_order));
             commitButton.setTag("4");
             enableCommitButton();
         }
         //接单者确认
         else if(orderModel.self_type==1&&orderModel.order_status==2001){
             commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_confirm_order));
             commitButton.setTag("3");
             enableCommitButton();
             setPrice(orderModel.amount);
         }//接单者已经确认
         else if(orderModel.self_type==1&&orderModel.order_status==2021){
             commitButton.setText(orderModel.order_status_desc);
             disableCommitButton();
             setPrice(orderModel.amount);
         }


    }

    /**
     * The amount goes through AppUtil.formatPrice and then into the total-price format string.
     */
    private void setPrice(int price){
        priceView.setText(ResourceUtils.getString(R.string.chat_skill_order_tip_total_price_format, AppUtil.formatPrice(price)));
    }

    /**
     * Besides styling the button, this attaches the click listener, so the button responds only
     * after this call.
     */
    private void enableCommitButton(){
        commitButton.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.inke_round_1_50));
        commitButton.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_12));
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(this);
    }

    /**
     * Removing the listener makes the button a plain status label. Background resource 0 clears
     * the drawable set by enableCommitButton.
     */
    private void disableCommitButton(){
        commitButton.setBackgroundResource(0);
        commitButton.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_72));
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(null);
    }

    private void setSkillService(ArrayList<SkillServiceModel> models){
            // Copies the services in their original order into a fresh Object list, which is then
            // passed to the adapter's setData.
            ArrayList<Object> skillServiceModels=new ArrayList<>();
            for(int i=0;i<models.size();i++){
                skillServiceModels.add(models.get(i));
            }
            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);
            serviceRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the horizontal list does not take part in a
            // parent's scrolling.
            serviceRecyclerView.setNestedScrollingEnabled(false);


            // A new adapter is created on every bind, so a selection listener from an earlier bind
            // is not reused.
            serviceAdapter = new ChatSkillServiceAdapter(getContext());
            serviceRecyclerView.setAdapter(serviceAdapter);
            serviceAdapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
                @Override
                public void onItemSelected(Object o, int pos) {
                     if(o instanceof SkillServiceModel){
                         SkillServiceModel model=(SkillServiceModel)o;
                         // Tapping a service opens the place-order dialog with that service's id
                         // preselected.
                         showPlaceOrderDialog(model.service_id);
                     }
                }
            });
            serviceAdapter.setData(skillServiceModels);
            serviceAdapter.notifyDataSetChanged();

            // No tag is set in this mode. onClick takes the services branch from resultModel, not
            // from the tag.
            commitButton.setText(ResourceUtils.getString(R.string.chat_skill_order_tip_placeorder));
            enableCommitButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_commit:

                // Uses the same priority as bindData: with order_info present the tag decides the
                // action, otherwise a non-empty service list opens the order dialog with selection
                // 0.
                if(resultModel!=null){
                    if(resultModel.order_info!=null){
                        handleCommitClick();
                    }else if(CollectionUtils.isEmpty(resultModel.services)==false){
                        showPlaceOrderDialog(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleCommitClick(){

        // A missing or non-String tag makes the click do nothing.
        if(commitButton.getTag() instanceof String){
            String tag=(String)commitButton.getTag();

            //订单申诉
            if("handle_appeal".equals(tag)){
                Router.openAppealHandle(getContext(), resultModel.order_info.order_id,resultModel.order_info.appeal_id);
            }
            //用户申诉
            else  if("appeal".equals(tag)){
                Router.openAppeal(getContext());
            }
            //订单付款
            else if("pay".equals(tag)){
                showPaymentDialog();
            }
            //确认订单
            else if("3".equals(tag)){
                confirmOrder();
            }
            //完成订单
            else if("4".equals(tag)){
                  showCompleteOrderDialog();
            }
        }

    }



    private void showCompleteOrderDialog(){
        // Asks for confirmation first; the order is completed only through the right-hand button.
        DialogHelper.showColoredAlertDialog(getContext(), "", ResourceUtils.getString(R.string.skill_order_list_complete_order_tip)
                ,ResourceUtils.getString(R.string.global_cancel),ResourceUtils.getString(R.string.global_commit)
                ,-1, ResourceUtils.getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.ButtonListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                // The dialog is dismissed before the request is sent, so the request runs with the
                // dialog already gone.
                dialog.dismiss();
                completeOrder();
            }
        }
        );

    }
    //完成订单
    public void completeOrder(){
        // Sends status 4 for the order, addressed with order_info.to_uid. The result goes to
        // operateCallback.
        skillRepository.consumerModifyOrderStatus(resultModel.order_info.to_uid, resultModel.order_info.order_id, 4,operateCallback);
    }
    //确认订单
    public void confirmOrder(){
        // Sends status 3 through the inKa call, addressed with order_info.uid instead of to_uid.
        // The result is also handled by operateCallback.
        skillRepository.inKaModifyOrderStatus(resultModel.order_info.uid,resultModel.order_info.order_id,3,operateCallback);
    }



    /**
     * selectSkillId is a service id: the tapped item's service_id, or 0 when opened from the
     * commit button.
     */
    private void showPlaceOrderDialog(final  int selectSkillId){

        // The dialog and its commit listener are created once and reused. The listener reads the
        // resultModel field at commit time, so it always uses the latest bound data.
        if(placeOrderDialog==null){
            placeOrderDialog=new PlaceOrderDialog(getContext());
            placeOrderDialog.setOnCommitClickListener(new PlaceOrderDialog.OnOrderCommitListener() {
                @Override
                public void onCommit(CreateOrderParamModel orderModel) {

                    // Here orderModel is the dialog's parameter, which shadows the field. An order
                    // is created only when a service is chosen, the quantity is at least 1 and the
                    // bound model has user_info; otherwise the commit is ignored.
                    if(orderModel!=null&&orderModel.skillServiceModel!=null&&orderModel.num>=1){

                        if(resultModel!=null&&resultModel.user_info!=null){
                            createOrderParam=orderModel;
                            //调用SkillCtrl创建Order
                            SkillCtrl.createOrder(resultModel.user_info.uid,createOrderParam.skillServiceModel.skill_id
                                    ,createOrderParam.skillServiceModel.service_id,createOrderParam.skillServiceModel.price
                                    ,createOrderParam.num,createOrderCallback).subscribe(new DefaultSubscriber("ChatSkillOrderTip createOrder()"));
                        }
                    }
                }
            });
        }
        // The dialog is rebound with the current user, services and preselection every time it is
        // shown.
        placeOrderDialog.bindOrderData(resultModel.user_info,resultModel.services,selectSkillId);
        placeOrderDialog.show();
    }



    /**
     * Shared by confirmOrder and completeOrder. On success it triggers a reload through
     * loadingCallback; on failure msg is shown as a toast only when AppUtil.handleError returns
     * false.
     */
    HttpCallback<HttpResponse<BaseModel>> operateCallback=new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> voidHttpResponse) {
            if(loadingCallback!=null){
                loadingCallback.onRefresh();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if(AppUtil.handleError(getContext(),code,msg)==false){
                ToastUtil.show(msg);
            }
        }
    };

    //调取支付界面
    private void showPaymentDialog(){
        // Created once. Because the listener reads the orderModel field when the user commits, it
        // always pays whichever order is current at that moment.
        if(paymentDialog==null){
            paymentDialog=new PaymentDialog(getContext());
            //添加点击支付或确认支付事件
            paymentDialog.setOnCommitClickListener(new PaymentDialog.OnCommitClickListener() {
                @Override
                public void onCommit(boolean isWXPay) {
                    if(isWXPay){
                        payPresenter.requestWxPay(orderModel.order_id,orderModel.amount);
                    }
                    else {
                        payPresenter.requestAlipay(orderModel.order_id,orderModel.amount);
                    }
                }
            });
        }
        //绑定订单和用户数据
        paymentDialog.bindOrderWithUser(orderModel,userModel);
        paymentDialog.show();
    }

    /**
     * A created order is accepted only if it has order_id > 0 and amount > 0. For example, a
     * response with amount 0 is silently dropped: no payment dialog opens and no refresh happens.
     */
    private HttpCallback<HttpResponse<SkillOrderModel>> createOrderCallback=new HttpCallback<HttpResponse<SkillOrderModel>>() {
        @Override
        public void onSuccess(HttpResponse<SkillOrderModel> skillOrderModelHttpResponse) {

            if(skillOrderModelHttpResponse!=null){
                if(skillOrderModelHttpResponse.getData()!=null) {
                    SkillOrderModel resultOrder = skillOrderModelHttpResponse.getData();
                    if (resultOrder != null && resultOrder.order_id > 0&&resultOrder.amount>0) {
                        orderModel=resultOrder;
                        // The new order is stored before the dialog opens, because
                        // showPaymentDialog binds and pays the orderModel field.
                        showPaymentDialog();
                        //刷新订单提示
                        if(loadingCallback!=null){
                            loadingCallback.onRefresh();
                        }
                    }
                }
            }

        }

        @Override
        public void onFail(int code, String msg) {

            if(AppUtil.handleError(getContext(),code,msg)==false){
                ToastUtil.show(msg);
            }

        }
    };

    /**
     * Part of PayContract.PayView; this tip shows no loading state, so the method does nothing.
     */
    @Override
    public void hideLoading() {

    }
}
