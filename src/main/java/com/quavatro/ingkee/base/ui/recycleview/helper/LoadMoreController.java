/*
 * Holds the package-visible state that ScrollListener reads and writes during paging: the item
 * list, the range listener, the loading flag, the page size, the last position, the saved span
 * lookup and an optional checker. It also provides the network check used to choose the loading
 * message.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.other.LoadMoreChecker;
import com.quavatro.ingkee.base.ui.recycleview.other.OnRangeChangeListener;

import java.util.List;

public class LoadMoreController {

    List<ListItemModel> items;
    Context context;
    OnRangeChangeListener listener;
    RecyclerView recyclerView;
    volatile boolean loading;

    int pageSize;
    int lastPosition;
    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    LoadMoreChecker checker;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // True only when an active network exists and reports itself available; having no active
        // network gives null and so returns false.
        return !(info == null || !info.isAvailable());
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }
}
