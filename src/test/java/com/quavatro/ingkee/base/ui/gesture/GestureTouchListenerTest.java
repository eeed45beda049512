/*
 * Checks the timed long-press actions of the gesture touch listener. A single down event is sent
 * with no up, and simulated time is advanced. A plain long press should be reported before 2.9
 * seconds have passed, and the three-second long press only once 3 seconds have passed.
 */
package com.quavatro.ingkee.base.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTouchListenerTest {

    @Test
    public void holdingThreeSecondsFiresTheThreeSecondLongPress() {
        final List<Integer> actions = new ArrayList<>();
        GestureTouchListener listener = new GestureTouchListener();
        listener.setCallback(new GestureTouchListener.TouchCallback() {
            @Override
            public void onAction(int action) {
                actions.add(action);
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(listener);
        // The view is given bounds, so the down point at (5, 5) lies inside it.
        view.layout(0, 0, 100, 100);

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the press stays held while the looper's clock advances.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // 2900 ms should already have produced the long press while staying 100 ms short of three
        // seconds, so exactly one action is expected here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Arrays.asList(GestureTouchListener.TouchCallback.ACTION_LONG_PRESS), actions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(GestureTouchListener.TouchCallback.ACTION_LONG_PRESS,
                GestureTouchListener.TouchCallback.ACTION_THREE_SECOND_LONG_PRESS), actions);
    }
}
