/*
 * Holder for the loading-more row that shows a String payload in its subtitle view.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {

    private TextView subtitleView;

    public LoadingMoreHolderRecycle(View view) {
        super(view);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
    }

    @Override
    public void bindData(Object data, int position) {
        // Null or non-String data leaves the previous text, so a reused holder keeps its old
        // subtitle.
        if (data != null && data instanceof String) {
            String subtitle = (String) data;
            subtitleView.setText(subtitle);
        }

    }
}
