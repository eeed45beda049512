/*
 * Callback that receives a clicked item's view, its holder and its position.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, BaseRecycleViewHolder holder, int position);

}
