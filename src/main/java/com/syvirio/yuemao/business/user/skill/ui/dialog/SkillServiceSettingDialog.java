/*
 * Bottom-sheet dialog for editing one SkillServiceModel. The user picks one price from a
 * horizontal list, picks one to five tags from a four-column grid, and switches the service on or
 * off. bind stores the model in the shared service field, and the price, tag, toggle and commit
 * handlers all read or change that model in place. Price and tag taps change entries in
 * price_config and tag_list directly, then refresh the matching adapter. Commit checks the tag
 * count again, dismisses the dialog and passes the same changed model to the OnConfirmListener.
 */
package com.syvirio.yuemao.business.user.skill.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.entity.TagModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.syvirio.yuemao.business.user.skill.ui.adapter.SkillServicePriceAdapter;
import com.syvirio.yuemao.business.user.skill.ui.adapter.SkillServiceTagAdapter;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class SkillServiceSettingDialog extends CommonDialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Gets the same model instance that was passed to bind, carrying the price, tag and status
     * changes made in the dialog.
     */
    public interface OnConfirmListener {
        void onConfirm(SkillServiceModel info);
    }

    TextView commitButton;
    ToggleButton openToggle;

    GlowRecyclerView priceRecyclerView;
    SkillServicePriceAdapter priceAdapter;

    RecyclerView tagRecyclerView;
    SkillServiceTagAdapter tagAdapter;

    SkillServiceModel service;
    OnConfirmListener listener;

    /**
     * The content view is set before initViews so findViewById can find the layout's widgets; both
     * lists stay empty until bind supplies data.
     */
    public SkillServiceSettingDialog(Activity context) {
        super(context, R.style.BottomShowDialog);
        setOwnerActivity(context);
        setContentView(R.layout.skill_service_setting_dialog);
        initViews();
    }

    @Override
    protected void initWindow(Context context) {
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void initViews() {
        openToggle = (ToggleButton) findViewById(R.id.togglebtn_open);
        openToggle.setOnCheckedChangeListener(this);

        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);

        this.initTagList();
        this.initPriceList();
    }

    /*
       设置价格列表
     */
    private void initPriceList() {
        priceRecyclerView = (GlowRecyclerView) findViewById(R.id.rv_price);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        priceRecyclerView.setLayoutManager(layoutManager);
        // The gap is added only on each item's right edge, so neighbouring price items end up 18dp
        // apart along the horizontal row.
        final int itemSpace = DensityUtils.dp2px(getContext(), 18.0F);
        priceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, itemSpace, 0);
            }
        });
        priceAdapter = new SkillServicePriceAdapter(getContext());
        // A tapped price is copied onto the service first, then updateDefaultPrice moves the
        // is_default flag to it so the adapter redraws the highlight.
        priceAdapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
            @Override
            public void onItemSelected(Object data, int position) {
                if (data instanceof SkillServiceModel.PriceConfigModel) {
                    SkillServiceModel.PriceConfigModel model = (SkillServiceModel.PriceConfigModel) data;
                    service.price = model.price;
                    service.price_unit = model.price_unit;
                    updateDefaultPrice(model);
                }
            }
        });
        priceRecyclerView.setAdapter(priceAdapter);
    }

    /*
        选中默认的价格
     */
    private void selectDefaultPrice() {
        // Takes the first entry flagged is_default == 1; if no entry is flagged, the service keeps
        // the price and unit it arrived with.
        int count = service.price_config.size();
        for (int i=0; i<count; i++) {
            SkillServiceModel.PriceConfigModel model = service.price_config.get(i);
            if (model != null && model.is_default == 1) {
                service.price = model.price;
                service.price_unit = model.price_unit;
                break;
            }
        }
    }

    /*
        将选中的价格设为默认
     */
    private void updateDefaultPrice(SkillServiceModel.PriceConfigModel selectedModel) {
        // Entries are matched by price value, so every entry whose price equals the selected one
        // gets is_default 1 and all others get 0.
        int count = service.price_config.size();
        for (int i=0; i<count; i++) {
            SkillServiceModel.PriceConfigModel model = service.price_config.get(i);
            if (model != null) {
                model.is_default = selectedModel.price == model.price ? 1 : 0;
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    /*
         初始化标签布局
     */
    private void initTagList() {
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        // The grid has four columns that stack vertically; each tag gets 4dp on both sides and
        // 14dp below.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        tagRecyclerView.setLayoutManager(layoutManager);

        final int bottomSpace = DensityUtils.dp2px(getContext(), 14.0F);
        final int sideSpace = DensityUtils.dp2px(getContext(), 4.0F);
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(sideSpace, 0, sideSpace, bottomSpace);
            }
        });
        tagAdapter = new SkillServiceTagAdapter(getContext());
        tagAdapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
            @Override
            public void onItemSelected(Object data, int position) {
                if (data instanceof TagModel) {
                    TagModel model = (TagModel) data;
                    toggleTag(model);
                }
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /*
        反选标签
     */
    private void toggleTag(TagModel selectedModel) {
        // The count is taken before the change, so the limits use the current state. With 1 tag
        // selected, deselecting it shows the minimum toast; with 5 selected, selecting a sixth
        // shows the maximum toast. In both cases the method returns without a redraw.
        int count = service.tag_list.size();
        int selectTagCount = countSelectedTags();
        for (int i=0; i<count; i++) {
            TagModel model = service.tag_list.get(i);
            // Tags are matched by tag_key, and the break stops after the first match, so only one
            // entry changes per tap.
            if (model != null && selectedModel.tag_key.equals(model.tag_key)) {
                if (model.selected == 1) {
                    if (selectTagCount <= 1) {
                        ToastUtil.show(ResourceUtils.getString(R.string.skill_service_setting_tag_min_fail_tip,1));
                        return;
                    }
                    model.selected = 0;
                } else {
                    if (selectTagCount >= 5) {
                        ToastUtil.show(ResourceUtils.getString(R.string.skill_service_setting_tag_max_fail_tip, 5));
                        return;
                    }
                    model.selected = 1;
                }
                break;
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 统计当前选中的标签个数
     */
    private int countSelectedTags() {
        // Null entries are skipped, so they never count toward the 1-to-5 limit.
        int count = service.tag_list.size();
        int selectedCount = 0;
        for (int i=0; i<count; i++) {
            TagModel model = service.tag_list.get(i);
            if (model != null && model.selected == 1) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * The whole call is ignored when the model, its tag list or its price list is null or empty,
     * so the dialog keeps its earlier data or stays empty. A positive service_id selects the save
     * label; otherwise the button shows the open label.
     */
    public void bind(SkillServiceModel info, OnConfirmListener listener){
        if (info == null || info.tag_list == null || info.tag_list.size() < 1
                ||info.price_config == null || info.price_config.size() < 1) {
            return;
        }
        this.service = info;
        commitButton.setText(this.service.service_id > 0 ?
                ResourceUtils.getString(R.string.global_save):
                ResourceUtils.getString(R.string.skill_service_setting_open_btn));

        this.listener = listener;

        tagAdapter.setData(this.service.tag_list);
        tagAdapter.notifyDataSetChanged();

        priceAdapter.setData(this.service.price_config);
        priceAdapter.notifyDataSetChanged();

        // status 100 marks the service as open
        if (this.service.service_id > 0) {
            // An existing service shows its saved state. A new one starts checked and is set to
            // status 100, so confirming without touching the toggle opens it.
            openToggle.setChecked(this.service.status == 100);
        } else {
            openToggle.setChecked(true);
            this.service.status = 100;
        }
        // This runs after the adapters get their data, so the flagged default price overrides any
        // price the model already held.
        this.selectDefaultPrice();

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.togglebtn_open:
                // setChecked in bind also fires this callback; the isPressed check limits status
                // changes to toggles the user makes by hand.
                if (openToggle.isPressed()) {
                    this.service.status = isChecked ? 100 : 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                if (service != null) {
                    // The tag count is checked again here because bind accepts tag lists as they
                    // are, so a list arriving with zero or more than five selected tags is caught
                    // before confirming. The dialog is dismissed before the listener runs.
                    int selectTagCount = countSelectedTags();
                    if (selectTagCount < 1) {
                        ToastUtil.show(ResourceUtils.getString(R.string.skill_service_setting_tag_min_fail_tip,1));
                    } else if (selectTagCount > 5){
                        ToastUtil.show(ResourceUtils.getString(R.string.skill_service_setting_tag_max_fail_tip, 5));
                    } else {
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm(service);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }
}
