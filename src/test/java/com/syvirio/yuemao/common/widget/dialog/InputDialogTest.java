/*
 * Checks that text set before the length limit counts against it. The text "nick" is given, then a
 * limit of 16. The counter must read "4/16", and a tap on the right button must hand onEdit the
 * text with 16 − 4 = 12 left.
 */
package com.syvirio.yuemao.common.widget.dialog;

import static com.syvirio.yuemao.ScreenTestSupport.tapIn;
import static com.syvirio.yuemao.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.syvirio.yuemao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void textGivenBeforeTheLimitIsCountedAgainstIt() {
        InputDialog dialog = new InputDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // The text is set before setMaxLength on purpose; this order is the case under test.
        dialog.setText("nick");
        dialog.setMaxLength(16);
        final List<String> saved = new ArrayList<>();
        dialog.setOnEditListener(new InputDialog.OnEditListener() {
            @Override
            public void onEdit(String text, Dialog fromDialog, int leftCount) {
                saved.add(text + " " + leftCount);
            }
        });
        // The dialog is shown only after the text, limit and listener are set, so the counter is
        // read from the finished setup.
        dialog.show();

        assertEquals("4/16", text(dialog, R.id.txt_leftcount));
        tapIn(dialog, R.id.rbtn);
        assertEquals("[nick 12]", saved.toString());
    }
}
