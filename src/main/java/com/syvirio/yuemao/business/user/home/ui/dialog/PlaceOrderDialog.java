/*
 * Bottom dialog for composing an order: the user picks one skill service from a horizontal list
 * and a quantity from a second horizontal list, and sees the total price. bindOrderData sets the
 * title user, loads the services and preselects one by service id, fills the quantity options from
 * SkillCtrl, then computes the total. The selection lives in selectedSkillService,
 * selectedSkillIndex and selectedNum. Each adapter's select listener moves its highlight, updates
 * these fields and recomputes the price. Commit dismisses the dialog and passes the chosen service
 * and quantity to the listener in a CreateOrderParamModel.
 */
package com.syvirio.yuemao.business.user.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.syvirio.yuemao.business.user.home.ui.adapter.PlaceOrderNumAdapter;
import com.syvirio.yuemao.business.user.home.ui.adapter.PlaceOrderSkillServiceAdapter;
import com.syvirio.yuemao.business.user.home.ui.view.UserTitleBarView;
import com.syvirio.yuemao.business.user.skill.entity.CreateOrderParamModel;
import com.syvirio.yuemao.business.user.skill.model.SkillCtrl;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * 下单弹框
 */

public class PlaceOrderDialog extends CommonDialog implements View.OnClickListener {
    UserTitleBarView titleBar;
    GlowRecyclerView skillServiceRecycler;
    GlowRecyclerView numRecycler;
    TextView totalPriceText;
    Button commitButton;

    private Context context;
    PlaceOrderSkillServiceAdapter skillServiceAdapter;
    PlaceOrderNumAdapter numAdapter;
    /**
     * Position of the preselected service in skillServices. It starts at 0, so when no service
     * matches the requested id, the first entry becomes the default.
     */
    private int selectedSkillIndex = 0;
    private ArrayList<SkillServiceModel> skillServices;

    private SkillServiceModel selectedSkillService;
    /**
     * Chosen quantity. It is 0 until setupNumOptions runs, and updateTotalPrice shows nothing for
     * values below 1.
     */
    private int selectedNum;
    private OnOrderCommitListener commitListener;

    public interface OnOrderCommitListener {
        void onCommit(CreateOrderParamModel orderParam);
    }

    public PlaceOrderDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        initViews();
    }

    @Override
    protected void initDialog(Context context) {
        // Here a tap outside dismisses the dialog, which the payment dialog does not allow.
        setCanceledOnTouchOutside(true);
        Window wnd = this.getWindow();
        WindowManager.LayoutParams params = wnd.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        wnd.setGravity(Gravity.BOTTOM);
        wnd.setAttributes(params);
        if (this.context instanceof Activity) {
            setOwnerActivity((Activity) this.context);
        }
    }

    private void initViews() {
        setContentView(R.layout.place_order_dialog);
        titleBar = (UserTitleBarView) findViewById(R.id.title_bar);
        totalPriceText = (TextView) findViewById(R.id.txt_total_price);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // Both lists start with empty adapters; their data arrives in bindOrderData.
        initSkillRecycler();
        initNumRecycler();
    }

    private void initSkillRecycler() {
        skillServiceRecycler = (GlowRecyclerView) findViewById(R.id.recycler_skillservice);
        // Horizontal, non-reversed linear layout. Nested scrolling is turned off so this row does
        // not take part in an enclosing nested-scrolling parent.
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        skillServiceRecycler.setLayoutManager(layoutManager);
        skillServiceRecycler.setNestedScrollingEnabled(false);
        skillServiceAdapter = new PlaceOrderSkillServiceAdapter(getContext());
        skillServiceRecycler.setAdapter(skillServiceAdapter);
    }

    private void initNumRecycler() {
        numRecycler = (GlowRecyclerView) findViewById(R.id.recycler_num);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        numRecycler.setLayoutManager(layoutManager);
        numRecycler.setNestedScrollingEnabled(false);
        numAdapter = new PlaceOrderNumAdapter(getContext());
        numRecycler.setAdapter(numAdapter);
    }

    /**
     * 数据绑定
     */
    public void bindOrderData(UserModel userModel, ArrayList<SkillServiceModel> modeList, int selectedSkillServiceId) {
        // Without a user nothing is bound, not even the services or the quantities.
        if (userModel == null) {
            return;
        }
        titleBar.setUser(userModel, this);
        skillServices = modeList;
        // For an empty list no service is selected, selectedSkillService stays null, and the price
        // text is left as it was.
        if (!CollectionUtils.isEmpty(skillServices)) {
            selectSkillService(selectedSkillServiceId);
        }
        // Quantity options are set up even when there are no services.
        setupNumOptions();
        updateTotalPrice();
    }

    public void setOnCommitClickListener(OnOrderCommitListener listener) {
        commitListener = listener;
    }

    private void selectSkillService(int selectedSkillServiceId) {
        // findSkillIndex must run first so that get() reads the matched position rather than the
        // default.
        findSkillIndex(selectedSkillServiceId);
        selectedSkillService = skillServices.get(selectedSkillIndex);
        skillServiceAdapter.setData(skillServices);
        skillServiceAdapter.setSelectedPosition(selectedSkillIndex);
        skillServiceAdapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
            @Override
            public void onItemSelected(Object selectedObject, int position) {
                // Objects of any other type are ignored, and the highlight and the price stay as
                // they were.
                if (!(selectedObject instanceof SkillServiceModel)) {
                    return;
                }
                skillServiceAdapter.setSelectedPosition(position);
                skillServiceAdapter.notifyDataSetChanged();

                selectedSkillService = (SkillServiceModel) selectedObject;
                updateTotalPrice();
            }
        });
        skillServiceAdapter.notifyDataSetChanged();
    }

    private void findSkillIndex(int selectedSkillServiceId) {
        // Linear scan where the first match wins and null entries are skipped. Example: ids [3, 7,
        // 9] with 7 requested set the index to 1. With no match, the index keeps its current
        // value.
        int size = skillServices.size();
        for (int i = 0; i < size; i++) {
            SkillServiceModel skillService = skillServices.get(i);
            if (skillService != null && skillService.service_id == selectedSkillServiceId) {
                selectedSkillIndex = i;
                break;
            }
        }
    }

    private void setupNumOptions() {
        // The list must be non-empty and hold decimal integer strings. Its first entry is the
        // default quantity, and parseInt throws NumberFormatException on anything else.
        ArrayList<String> numList = SkillCtrl.getOrderNumberList();
        selectedNum = Integer.parseInt(numList.get(0));
        numAdapter.setData(numList);
        numAdapter.setSelectedPosition(0);
        numAdapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
            @Override
            public void onItemSelected(Object selectedObject, int position) {
                if (!(selectedObject instanceof String)) {
                    return;
                }
                numAdapter.setSelectedPosition(position);
                numAdapter.notifyDataSetChanged();
                // Keeps the numeric quantity for the price and the order, while the adapter keeps
                // the string entries.
                selectedNum = Integer.parseInt((String) selectedObject);
                updateTotalPrice();
            }
        });
        numAdapter.notifyDataSetChanged();
    }

    private void updateTotalPrice() {
        // Skips the update until a service is chosen and the quantity is at least 1.
        if (selectedSkillService == null || selectedNum < 1) {
            return;
        }
        // Unit price times quantity, then formatted. Example: a price of 50 with quantity 3 gives
        // 150 before formatting.
        String totalPrice = AppUtil.formatPrice(selectedSkillService.price * selectedNum);
        totalPriceText.setText(ResourceUtils.getString(R.string.place_order_total_price, totalPrice));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Close dismisses without confirmation and without notifying the listener.
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_commit:
                // Parameters are built from the current selection. The service is null when the
                // service list was empty.
                dismiss();
                if (commitListener != null) {
                    CreateOrderParamModel orderParam = new CreateOrderParamModel();
                    orderParam.num = selectedNum;
                    orderParam.skillServiceModel = selectedSkillService;
                    commitListener.onCommit(orderParam);
                }
                break;
        }
    }
}
