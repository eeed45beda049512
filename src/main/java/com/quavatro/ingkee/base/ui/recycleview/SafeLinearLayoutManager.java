/*
 * Linear layout manager whose layout pass catches IndexOutOfBoundsException and prints it instead
 * of letting it propagate.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据集与界面不同步时，布局不因IndexOutOfBoundsException而崩溃的LinearLayoutManager
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On that exception the pass stops where the superclass threw; nothing here retries it
            // or reports it beyond the stack trace.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
