/*
 * Checks that SlidingIndicator creates one child dot per count, and that setCurrentIndex selects
 * only the dot at that index, here index 1 of 3.
 */
package com.quavatro.ingkee.base.ui.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SlidingIndicatorTest {

    @Test
    public void currentIndexSelectsOnlyItsDot() {
        // The constructor takes an attribute set, so an empty one built by Robolectric is passed.
        SlidingIndicator indicator = new SlidingIndicator(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        indicator.setCount(3);
        indicator.setCurrentIndex(1);

        assertEquals(3, indicator.getChildCount());
        assertFalse(indicator.getChildAt(0).isSelected());
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(2).isSelected());
    }
}
