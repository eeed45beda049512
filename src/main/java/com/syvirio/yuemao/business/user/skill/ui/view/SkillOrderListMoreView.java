/*
 * Bottom-sheet menu with a cancel entry and an appeal entry, which forwards taps to a single
 * OnItemClickListener.
 */
package com.syvirio.yuemao.business.user.skill.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;

public class SkillOrderListMoreView extends CustomBaseViewLinear implements View.OnClickListener {
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;
    TextView cancelView;
    TextView appealView;

    public SkillOrderListMoreView(Context context) {
        super(context);
    }

    public SkillOrderListMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skill_order_list_more;
    }

    @Override
    protected void initView() {
        cancelView=(TextView)findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this);
        appealView=(TextView)findViewById(R.id.txt_appeal);
        appealView.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // An appeal tap calls onAppeal first. A tap on either entry then falls through to
        // onCancel, so the host closes the menu in both cases.
        if(view==appealView){
            if(listener!=null){
                listener.onAppeal();
            }
        }
        if (listener != null) {
            listener.onCancel();
        }
    }


    public interface OnItemClickListener {
        void onCancel();

        void onAppeal();
    }
}
