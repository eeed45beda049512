/*
 * Checks that a horizontal list with a layout manager but no adapter or items does not intercept a
 * down event, leaving the gesture to its parent. The list sits inside a parent that is the
 * activity's content view before the event is built.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HorizontalRecyclerViewTest {

    @Test
    public void touchOnAListWithoutItemsLeavesTheGestureToTheParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        HorizontalRecyclerView list = new HorizontalRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        parent.addView(list);
        activity.setContentView(parent);

        long now = SystemClock.uptimeMillis();
        // Calling onInterceptTouchEvent directly checks the list's own decision, apart from any
        // dispatch through the parent.
        assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }
}
