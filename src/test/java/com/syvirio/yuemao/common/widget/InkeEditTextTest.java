/*
 * Checks that the clear icon of the login screen's code field acts only while it is shown. A first
 * tap at the right edge of an unfocused field focuses it and keeps the text; a second press there
 * empties it.
 */
package com.syvirio.yuemao.common.widget;

import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's code field, with its clear icon turned on. */
@RunWith(RobolectricTestRunner.class)
public class InkeEditTextTest {

    @Test
    public void onlyATapOnTheShownClearIconClearsTheText() {
        UserManager.ins().logout();
        launch();
        InkeEditText code = (InkeEditText) opened(LoginActivity.class).findViewById(R.id.edit_phone_login_verifycode);
        // The field is enabled so that it takes the touch events that follow.
        code.setEnabled(true);
        code.setText("1234");
        assertFalse(code.hasFocus());

        // The x coordinate is the field's rightmost pixel, where the test expects the clear icon;
        // y is 1, near the top.
        int x = code.getWidth() - 1;
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("1234", code.getText().toString());

        // the tap focused the field, which shows the icon: a tap on it clears the text
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        // Only ACTION_DOWN is sent this time, so the text is cleared on the press itself.
        assertEquals("", code.getText().toString());
    }
}
