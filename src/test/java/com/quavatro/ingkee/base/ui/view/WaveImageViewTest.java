/*
 * Checks that the wave image views animate by counting invalidate calls from anonymous subclasses
 * as simulated time passes. The three-ring view must animate after onFinishInflate and a measure,
 * without being attached. The plain view must stop invalidating while removed from its parent and
 * start again once added back.
 */
package com.quavatro.ingkee.base.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaveImageViewTest {

    /**
     * Counts invalidate calls from whichever view a test builds, and each test's fresh instance
     * starts it at 0.
     */
    private int invalidations;

    /** Frames come as the clock advances; by default Robolectric advances the clock for each frame. */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Advances the main looper's clock by millis and runs whatever becomes due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void inflatedThreeRingViewAnimatesItsRings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaveThreeImageView view = new WaveThreeImageView(activity, null) {
            @Override
            public void invalidate() {
                invalidations++;
                super.invalidate();
            }
        };
        // what LayoutInflater calls once it has built the view from a layout file
        view.onFinishInflate();
        // The view is measured but never attached to a parent, so the invalidations below must
        // come from inflation and measuring alone.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

        idle(100);
        assertTrue(invalidations > 0);
    }

    @Test
    public void detachedViewStopsAnimatingUntilItIsAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        WaveImageView view = new WaveImageView(activity, null) {
            @Override
            public void invalidate() {
                invalidations++;
                super.invalidate();
            }
        };
        view.onFinishInflate();
        screen.addView(view, 100, 100);
        idle(100);
        assertTrue(invalidations > 0);

        screen.removeView(view);
        // The counter is cleared after removal, so only invalidations during the next 1000 ms
        // count, and none are expected.
        invalidations = 0;
        idle(1000);
        assertEquals(0, invalidations);

        // The same view is added again without another onFinishInflate, so attaching alone must
        // restart the animation.
        screen.addView(view, 100, 100);
        idle(100);
        assertTrue(invalidations > 0);
    }
}
