/*
 * Shows a list of number strings as selectable chips. Each row highlights itself when its adapter
 * position equals the shared selectedPosition. A tap reports the row's number and position to the
 * listener, which is left to change the selection.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class PlaceOrderNumAdapter extends CommonSelectAdapter<String> {

    public PlaceOrderNumAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(R.layout.place_order_num_item, parent, false);

        return new NumViewHolder(itemView);
    }

    class NumViewHolder extends BaseRecycleViewHolder<String> implements View.OnClickListener {
        private View layRoot;
        private TextView txtNum;
        /**
         * The number is cached at bind time so onClick can report it without reading the list
         * again.
         */
        private String num;

        NumViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                bindViews();
                // The whole row is the click target.
                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            txtNum=(TextView) findView(R.id.txt_num);
            layRoot=findView(R.id.lay_root);
        }

        @Override
        public void setData(String item, int index) {
            if (item != null) {
                this.num=item;
                txtNum.setText(num);

                // The adapter position is compared rather than the index argument. The selected
                // row gets the filled drawable and the inke_color_12 text; other rows get the
                // plain pair.
                if (selectedPosition == getAdapterPosition()) {
                    layRoot.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.skillnum_shape_circle_p));
                    txtNum.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_12));
                } else {
                    layRoot.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.skillnum_shape_circle));
                    txtNum.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_1012));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The listener is called even when the row is already selected.
            if (selectItemListener != null) {
                // The listener receives the position but selectedPosition is not changed here; the
                // caller must set it and refresh the rows.
                selectItemListener.onItemSelected(num, getAdapterPosition());
            }
        }
    }
}
