/*
 * Checks the countdown text view. After setTime(3) a click disables it and shows 3s. After four
 * simulated seconds it is enabled again with its idle label. reset during a later countdown
 * restores that same state.
 */
package com.quavatro.ingkee.base.ui.view;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InkeCountDownTextViewTest {

    @Test
    public void clickCountsDownThenRestoresAndResetStopsIt() {
        InkeCountDownTextView view = new InkeCountDownTextView(RuntimeEnvironment.getApplication());
        view.setTime(3);

        view.performClick();
        // Running the tasks already due lets the first tick update the text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isEnabled());
        assertEquals("3s", view.getText().toString());

        // Four seconds is one more than the three second time, so the countdown has ended by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(view.isEnabled());
        assertEquals("验证码", view.getText().toString());

        view.performClick();
        // reset right after a new click should stop the countdown, so one second later the idle
        // label and enabled state remain.
        view.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isEnabled());
        assertEquals("验证码", view.getText().toString());
    }
}
