/*
 * Base PagerAdapter for looping banners. It keeps its own copy of the items and, with two or more
 * of them, reports Integer.MAX_VALUE pages so the pager can scroll without end, with
 * getRealPosition mapping each page back to an item.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBasePagerAdapter<T> extends PagerAdapter {
    private final static String TAG = BannerBasePagerAdapter.class.getSimpleName();

    private ArrayList<T> items = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    private OnItemClickListener listener;

    @Override
    public int getCount() {
        int count = items.size();
        if (count > 1) {
            // A single item or none gives the true count, so looping turns off.
            return Integer.MAX_VALUE;
        } else {
            return count;
        }
    }

    public int getRealPosition(int position) {
        // Folds the virtual page onto the list, for example 1073741823 % 3 = 0. An empty list
        // makes the modulo throw ArithmeticException.
        int realPosition = position % items.size();
        if (realPosition < 0)
            realPosition = realPosition + items.size();

        return realPosition;
    }

    /**
     * Copies the items in, so a null or empty input leaves the adapter empty; the notify call
     * makes the pager ask for the count again.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

    }

    ;

}
