package com.quavatro.ingkee.base.utils.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void secondClickOnSameViewWithinIntervalIsFast() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setId(1);
        View other = new View(RuntimeEnvironment.getApplication());
        other.setId(2);

        assertFalse(ClickUtil.isFastDoubleClick(button));
        assertTrue(ClickUtil.isFastDoubleClick(button));
        assertFalse(ClickUtil.isFastDoubleClick(other));

        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ClickUtil.isFastDoubleClick(other));
    }
}
