/*
 * Shows and edits a user's skill-service settings: a horizontal list of skills, a service time
 * range and a voice-notification toggle. onStart inflates the layout, creates the presenter and
 * wires the views. loadSkillSetting hides the content and asks the presenter to load. The presenter
 * answers through showLoading, hideLoading, showLoadFailed, setData and onSkillSaved, and setData
 * shows the content only when both the config and the skill list are present. Taps open a time picker or a per-skill dialog whose results go
 * back to the presenter as update, add or modify calls, while the toggle becomes updateVoiceNotify calls
 * with 1 or 0.
 */
package com.syvirio.yuemao.business.user.skill.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.entity.TagModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.syvirio.yuemao.business.user.skill.presenter.SkillSettingPresenter;
import com.syvirio.yuemao.business.user.skill.entity.SkillSettingResultModel;
import com.syvirio.yuemao.business.user.skill.ui.adapter.SkillServiceAdapter;
import com.syvirio.yuemao.business.user.skill.ui.dialog.SkillServiceSettingDialog;
import com.syvirio.yuemao.business.user.skill.ui.dialog.SkillServiceTimePickerDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.mechanism.LoadingView;
import com.quavatro.ingkee.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class SkillSettingView extends IngKeeBaseView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    //标题栏
    TextView titleView;
    ImageButton backButton;

    View contentContainer;

    GlowRecyclerView recyclerView;

    ToggleButton voiceToggle;
    TextView serviceTimeView;

    SkillServiceAdapter adapter;


    /**
     * Last model accepted by setData; showTimePicker reads the current from and to service times
     * from here.
     */
    SkillSettingResultModel settingResult;

    /**
     * Both dialogs are created on first use and then reused, getting fresh values or a fresh
     * binding on each show.
     */
    SkillServiceTimePickerDialog timePickerDialog;
    SkillServiceSettingDialog serviceSettingDialog;

    SkillSettingPresenter presenter;

    LoadingView stateLayout;

    public SkillSettingView(Context context) {
        super(context);
    }

    public SkillSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStart() {
        super.onStart();
        setContentView(R.layout.skill_setting);

        // loadSkillSetting and every user action call into this presenter, so it is created together with
        // the layout.
        presenter = new SkillSettingPresenter(this);

        initViews();
    }

    private void initViews() {
        // createPageContainer wraps the container view and returns the LoadingView used by
        // showLoadFailed, showLoading and hideLoading.
        stateLayout = createPageContainer((ViewGroup) findViewById(R.id.container));

        contentContainer = findViewById(R.id.content_container);

        // 标题栏
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(ResourceUtils.getString(R.string.skill_setting, new Object[0]));
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        voiceToggle = (ToggleButton) findViewById(R.id.togglebtn_voice_notification);
        voiceToggle.setOnCheckedChangeListener(this);
        serviceTimeView = (TextView) findViewById(R.id.txt_service_time);
        serviceTimeView.setOnClickListener(this);

        initRecycler();
    }


    private void initRecycler() {

        recyclerView = (GlowRecyclerView) findViewById(R.id.recycler_skillservice);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // Every item gets this offset on both its left and right, so two neighbours sit twice the
        // offset apart (25dp + 25dp = 50dp), and the first and last items keep one offset to the
        // list edges.
        final int offset = DensityUtils.dp2px(getContext(),25);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(offset,0,offset,0);
            }
        });
        // Nested scrolling is turned off so this horizontal list does not hand its scroll events
        // to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SkillServiceAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // pending is set before the reload so that onPageResume skips its own reload while both
        // pending and refreshed are true, and the data is not fetched twice.
        pending = true;
        loadSkillSetting();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (pending && refreshed) {
            return;
        }
        loadSkillSetting();
    }

    void loadSkillSetting() {
        // The content is hidden first so old data is not shown while loading; only a usable result
        // in setData makes it visible again.
        contentContainer.setVisibility(View.GONE);

        presenter.loadSkillSetting();
    }

    public void setData(Object data) {

        // Anything other than a SkillSettingResultModel is ignored and leaves the screen
        // unchanged.
        if (!(data instanceof SkillSettingResultModel))
            return;

        settingResult = (SkillSettingResultModel) data;
        // A result with no service config or an empty skill list is still stored, but the content
        // stays hidden, as loadSkillSetting left it.
        if (settingResult.user_service_config == null || CollectionUtils.isEmpty(settingResult.user_skill_list_all)) {
            return;
        }

        //data ok
        contentContainer.setVisibility(View.VISIBLE);

        serviceTimeView.setText(ResourceUtils.getString(R.string.skill_setting_service_time_format,settingResult.user_service_config.service_time_from,settingResult.user_service_config.service_time_to));

        // Only 1 counts as on. setChecked here fires onCheckedChanged, but the toggle is not
        // pressed, so no request is sent.
        voiceToggle.setChecked(settingResult.user_service_config.is_voice_notify == 1? true:false );
        adapter.setItems(settingResult.user_skill_list_all);
        // The listener is replaced on every setData call; selected items that are not a
        // SkillServiceModel are dropped.
        adapter.setSelectItemListener(new CommonSelectAdapter.SelectItemListener() {
            @Override
            public void onItemSelected(Object model, int position) {
                if (!(model instanceof SkillServiceModel))
                    return;

                showServiceDialog((SkillServiceModel)model);
            }
        });
        adapter.notifyDataSetChanged();
    }


    //region loading state
    public void showLoadFailed() {
        stateLayout.showContentOrEmpty(ResourceUtils.getString(R.string.skill_setting_nocontent_tip,new Object[0]));
    }

    public void showLoading() {
        stateLayout.showLoading();

    }

    public void hideLoading() {
        stateLayout.hideLoading();
    }

    /** A skill's service was created or changed: its status is loaded again. */
    public void onSkillSaved() {
        loadSkillSetting();
    }

    //endregion

    //region on Click

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The context is cast to IngKeeBaseActivity, so this view must be hosted by one.
            case   R.id.back:
                ((IngKeeBaseActivity) getContext()).finish();
                break;

            case R.id.txt_service_time:
                showTimePicker();
                break;

        }
    }
    //endregion

    //region helper func
    private void showTimePicker() {
        // The dialog is built once with the hosting Activity; each show reloads the from and to
        // times from settingResult and replaces the listener.
        if(timePickerDialog == null) {
            timePickerDialog = new SkillServiceTimePickerDialog((Activity) getContext());
        }
        timePickerDialog.setFromTime(settingResult.user_service_config.service_time_from);
        timePickerDialog.setToTime(settingResult.user_service_config.service_time_to);
        timePickerDialog.setListener(new SkillServiceTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String start_time, String to_time) {

                // The label and the kept range are updated locally at once, then the new range is
                // sent to the presenter.
                serviceTimeView.setText(ResourceUtils.getString(R.string.skill_setting_service_time_format,start_time,to_time));
                settingResult.user_service_config.service_time_from = start_time;
                settingResult.user_service_config.service_time_to = to_time;
                presenter.updateServiceTime(start_time,to_time);
            }
        });
        timePickerDialog.show();

    }

    private void showServiceDialog(SkillServiceModel skillModel) {
        if(serviceSettingDialog == null) {
            serviceSettingDialog = new SkillServiceSettingDialog((Activity) getContext());
        }
        // Rebinding the reused dialog attaches the tapped skill and a new confirm callback each
        // time.
        serviceSettingDialog.bind(skillModel, new SkillServiceSettingDialog.OnConfirmListener() {
            @Override
            public void onConfirm(SkillServiceModel model) {

                if(model != null) {
                    showLoading();
                    String tag_keys = buildTagKeys(model);
                    // A positive service_id means the skill already has a service, so it is
                    // modified by that id; zero or a negative value means it is added by skill_id.
                    if (model.service_id >0) {
                        //already added ,modify skill service
                        presenter.modifySkill(model.service_id,model.price,model.price_unit,tag_keys,model.status);
                    }else {
                        presenter.addSkill(model.skill_id,model.price,model.price_unit,tag_keys,model.status);
                    }
                }

            }
        });
        serviceSettingDialog.show();

    }

    /**
     * Joins the tag_key of every tag with selected == 1 using commas, skipping null entries. Each
     * match is prefixed with a comma, and the single leading comma is cut off at the end: tags
     * a(1), b(0), c(1) give ",a,c", then "a,c". No selected tags give an empty string.
     */
    private String buildTagKeys(SkillServiceModel skillModel) {

        String tag_keys = "";
        for(int i=0,size = skillModel.tag_list.size();i<size;i++) {
            TagModel tagModel = skillModel.tag_list.get(i);
            tag_keys = (tagModel!=null && tagModel.selected == 1)?(tag_keys + "," +tagModel.tag_key):tag_keys;
        }

        if (tag_keys.startsWith(",")) {
            tag_keys = tag_keys.substring(1);
        }

        return tag_keys;
    }
    //endregion

    //region checked changed
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.togglebtn_voice_notification:
                // Only user taps get past this check. setChecked calls from setData and from the
                // cancel button also arrive here, but the toggle is not pressed, so they send
                // nothing.
                if(!voiceToggle.isPressed())
                    break;

                // Turning the toggle on sends updateVoiceNotify(1) right away; turning it off first asks
                // for confirmation.
                if(isChecked)
                    presenter.updateVoiceNotify(1);
                else
                    confirmDisableVoice();
                break;
        }
    }
    //endregion

    private void confirmDisableVoice() {
        // The left button carries the confirm text and sends updateVoiceNotify(0). The right button
        // carries the cancel text and turns the toggle back on, and the isPressed check stops that
        // from sending a request.
        DialogHelper.showColoredAlertDialog(getContext(), "", ResourceUtils.getString(R.string.skill_service_edit_open_tip, new Object[0]), ResourceUtils.getString(R.string.confirm, new Object[0]), ResourceUtils.getString(R.string.global_cancel, new Object[0]), -1, getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.ButtonListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();

                presenter.updateVoiceNotify(0);
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                dialog.dismiss();
                voiceToggle.setChecked(true);
            }
        });
    }


}
