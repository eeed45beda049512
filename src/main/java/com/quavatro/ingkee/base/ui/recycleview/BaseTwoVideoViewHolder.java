/*
 * View holder that passes a null item view to its superclass and binds nothing.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class BaseTwoVideoViewHolder extends BaseRecycleViewHolder {


    @Override
    public void bindData(Object data, int position) {
    }

    protected BaseTwoVideoViewHolder() {
        super(null);
    }
}
