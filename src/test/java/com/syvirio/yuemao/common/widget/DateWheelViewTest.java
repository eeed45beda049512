/*
 * Drives the birthday dialog on the first-login profile and checks both what its year, month and
 * day wheels show and what OK writes into the birthday field. The test logs out, launches, and
 * logs in as user 1 through Router to open the profile screen. It then taps the birthday field,
 * turns the wheels and calls assertPicked. That helper reads the wheels back by index (year item
 * plus 1949, month item as a Calendar month, day item plus 1), so each check also tests that index
 * mapping.
 */
package com.syvirio.yuemao.common.widget;

import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.login;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static com.syvirio.yuemao.ScreenTestSupport.tapIn;
import static com.syvirio.yuemao.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.ui.LoggedEditUserInfoActivity;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.common.util.DateUtil;
import com.syvirio.yuemao.common.widget.wheel.WheelView;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The birthday picked on the first-login profile, with the year, month and day wheels. */
@RunWith(RobolectricTestRunner.class)
public class DateWheelViewTest {

    @Test
    public void datesPickedInThisYearAreTheOnesTheWheelsShow() {
        // Logging out first makes launch land on the login screen, which the Router call then
        // leaves for the profile.
        UserManager.ins().logout();
        launch();
        Router.openEditUserInfo(opened(LoginActivity.class), login(1));
        Activity profile = opened(LoggedEditUserInfoActivity.class);
        Calendar today = Calendar.getInstance();

        // from the dialog's first date, 1996-01-01, the year wheel turned to this year
        tap(profile, R.id.txt_birth);
        // The dialog is looked up once; the later steps tap the field again and keep turning the
        // wheels of this same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A year item is the year minus 1949, so item 0 is 1949 and item 47 is 1996.
        wheel(dialog, R.id.year).setCurrentItem(today.get(Calendar.YEAR) - 1949);
        assertPicked(profile, dialog, today.get(Calendar.YEAR), Calendar.JANUARY, 1);

        // then the last day of last month
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The month is stepped back first, so getActualMaximum gives that month's length: for a
        // March today it gives February's 28 or 29.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        tap(profile, R.id.txt_birth);
        wheel(dialog, R.id.year).setCurrentItem(last.get(Calendar.YEAR) - 1949);
        wheel(dialog, R.id.month).setCurrentItem(last.get(Calendar.MONTH));
        // Day items count from zero, so day 31 is item 30.
        wheel(dialog, R.id.day).setCurrentItem(last.get(Calendar.DAY_OF_MONTH) - 1);
        assertPicked(profile, dialog, last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));

        // then 1996-12-31, and the year wheel turned to this year: the date is pulled back to today
        tap(profile, R.id.txt_birth);
        wheel(dialog, R.id.year).setCurrentItem(1996 - 1949);
        wheel(dialog, R.id.month).setCurrentItem(Calendar.DECEMBER);
        wheel(dialog, R.id.day).setCurrentItem(30);
        // The year wheel is turned last, after December 31 was set, so the expected date shows
        // that a date past today is clamped to today.
        wheel(dialog, R.id.year).setCurrentItem(today.get(Calendar.YEAR) - 1949);
        assertPicked(profile, dialog, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    /** The wheels show the date, and OK puts it on the profile. */
    private static void assertPicked(Activity profile, Dialog dialog, int year, int month, int day) {
        String date = DateUtil.formatDate(year, month, day);
        // The month item is passed straight through as a Calendar month, with January as 0.
        assertEquals(date, DateUtil.formatDate(wheel(dialog, R.id.year).getCurrentItem() + 1949,
                wheel(dialog, R.id.month).getCurrentItem(), wheel(dialog, R.id.day).getCurrentItem() + 1));
        // OK is tapped only after the wheels are checked, so the field's text is compared against
        // the same formatted date.
        tapIn(dialog, R.id.tv_ok);
        assertEquals(date, text(profile, R.id.txt_birth));
    }
}
