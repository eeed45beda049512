/*
 * Drives HeartFreePraiseController with synthetic taps on its first child container. Two quick
 * taps must count one praise, add one HeartFreePraiseView that is later removed, and produce no
 * click. A lone tap must produce one click and no praise. A hierarchy listener records every view
 * added to the container. A second test checks that playing the heart view's knock animation twice
 * leaves a single child.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartFreePraiseControllerTest {

    /**
     * These counters and the list are filled by the listeners, and each test instance starts them
     * empty.
     */
    private int praises;
    private int clicks;
    private final List<View> shown = new ArrayList<>();

    /**
     * Sends a down and an up at the same point and time, so two calls in a row make a double tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Per the assertions, two simulated seconds are enough for the heart to be removed and for a
     * lone tap to be reported as a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void doubleTapShowsAPraiseThatGoesAwayAndSingleTapIsAClick() {
        HeartFreePraiseController controller = new HeartFreePraiseController(RuntimeEnvironment.getApplication());
        controller.setOnDoubleClickPraise(new HeartFreePraiseController.DoublePraiseListener() {
            @Override
            public void onDoublePraise(float x, float y) {
                praises++;
            }
        });
        controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
        // The container is the controller's first child, which receives the taps and holds the
        // hearts.
        ViewGroup container = (ViewGroup) controller.getChildAt(0);
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        tap(container);
        tap(container);
        idle();
        assertEquals(1, praises);
        assertEquals(0, clicks);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HeartFreePraiseView);
        // No children left means the heart removed itself once its animation ended.
        assertEquals(0, container.getChildCount());

        // Once the heart is gone the next double tap praises again.
        tap(container);
        tap(container);
        idle();
        assertEquals(2, praises);

        // A single tap followed by the wait should become a click, leaving the praise count at 2.
        tap(container);
        idle();
        assertEquals(1, clicks);
        assertEquals(2, praises);
    }

    @Test
    public void knockAnimationPlayedAgainLeavesOnlyTheHeart() {
        // 300 and 300 are the view's size arguments, and playing twice must leave exactly one
        // child.
        HeartFreePraiseView view = new HeartFreePraiseView(RuntimeEnvironment.getApplication(), 300, 300);
        view.playKnockAnimation();
        view.playKnockAnimation();
        idle();
        assertEquals(1, view.getChildCount());
    }
}
