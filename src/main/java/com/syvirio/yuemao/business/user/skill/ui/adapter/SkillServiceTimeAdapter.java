/*
 * Wheel adapter over an object array that reuses ArrayWheelAdapter's behavior and only sets its
 * own item layout and the id of the text view inside that layout for each wheel entry.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.wheel.adapters.ArrayWheelAdapter;

public class SkillServiceTimeAdapter<T> extends ArrayWheelAdapter {

    // Constructors
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public SkillServiceTimeAdapter(Context context, Object[] items) {
        super(context, items);

        this.itemLayoutId = R.layout.skill_service_time_item_text_view;
        this.itemTextViewId = R.id.tv;
    }

}
