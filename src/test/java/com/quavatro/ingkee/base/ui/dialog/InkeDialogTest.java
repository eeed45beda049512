/*
 * Tests the dialog helpers against a Robolectric activity. The one-button dialog must call
 * whichever of three listener types the caller implemented, and close itself when no listener is
 * set. The two-button dialog must report cancel and confirm to its listener in click order.
 * CommonDialog must run a subclass's window setup whether the subclass overrides initWindow or
 * initDialog.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.quavatro.ingkee.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InkeDialogTest {

    /**
     * Dialogs are shown here, which needs an activity context, so a fully set-up activity is built
     * for each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new instance for each test method, so this list of callback names starts
     * empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The parameter type is OnConfirmListener, so the ButtonListener and OnButtonClickListener
     * instances passed below must be subtypes of it, and the click must still reach their own
     * method.
     */
    private void clickOneButton(InkeDialogOneButton.OnConfirmListener listener) {
        InkeDialogOneButton dialog = new InkeDialogOneButton(activity);
        dialog.setOnConfirmListener(listener);
        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void oneButtonReachesWhicheverNameTheCallerImplemented() {
        clickOneButton(new InkeDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                calls.add("onConfirm");
            }
        });
        clickOneButton(new InkeDialogOneButton.ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                calls.add("onClick");
            }
        });
        clickOneButton(new InkeDialogOneButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                calls.add("onButtonClick");
            }
        });
        assertEquals("[onConfirm, onClick, onButtonClick]", calls.toString());

        // With no listener set, clicking confirm is expected to dismiss the dialog.
        InkeDialogOneButton plain = new InkeDialogOneButton(activity);
        plain.show();
        plain.findViewById(R.id.btn_confirm).performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void twoButtonsReportConfirmAndCancel() {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(activity);
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.OnBtnClickListener() {
            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                calls.add("confirm");
            }

            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Cancel is clicked before confirm, so the expected order in calls is cancel then confirm.
        dialog.findViewById(R.id.btn_cancel).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[cancel, confirm]", calls.toString());
    }

    @Test
    public void windowHookRunsForSubclassesOverridingInitWindowOrInitDialog() {
        CommonDialog byWindow = new CommonDialog(activity, 0) {
            @Override
            protected void initWindow(Context context) {
                getWindow().setGravity(Gravity.BOTTOM);
            }
        };
        CommonDialog byDialog = new CommonDialog(activity, 0) {
            @Override
            protected void initDialog(Context context) {
                getWindow().setGravity(Gravity.TOP);
            }
        };
        // Gravity is read straight after construction, without show, so each overridden hook must
        // have run inside the CommonDialog constructor.
        assertEquals(Gravity.BOTTOM, byWindow.getWindow().getAttributes().gravity);
        assertEquals(Gravity.TOP, byDialog.getWindow().getAttributes().gravity);
    }
}
