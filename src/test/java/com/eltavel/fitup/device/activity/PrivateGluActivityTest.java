/*
 * Tests the private glucose screen against the watch from Watch.reset(). Each test starts with a
 * stored login for u1 and a completed connect. It tunes the watch or SpUtil, and then open()
 * builds PrivateGluActivity and drains the main looper. Limits are integers in tenths of mmol/L,
 * both on the watch and in SpUtil under user and mac. They show as mmol/L or, with the gluUnit
 * preference set to mg/dL, as that value times 18. drag moves the value pickers by touch, and text
 * reads a TextView of the latest activity.
 */
package com.eltavel.fitup.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.PairedWatch;
import com.eltavel.fitup.R;
import com.eltavel.fitup.StoredLogin;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import watch.Watch;

@RunWith(RobolectricTestRunner.class)
public class PrivateGluActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Watch watch;
    private PrivateGluActivity activity;

    @Before
    public void setUp() {
        // The order is reset, login, connect, because PairedWatch.connect uses Watch.get();
        // resetting later would leave the connection on the previous watch.
        watch = Watch.reset();
        StoredLogin.user(app, "u1", "Ann");
        PairedWatch.connect(app);
    }

    private PrivateGluActivity open() {
        // Each call builds a new activity and replaces the field, so text() reads the latest
        // screen; an earlier activity is left as it was.
        activity = Robolectric.buildActivity(PrivateGluActivity.class).setup().get();
        // Draining the looper lets the watch's replies posted there, such as the limits read on
        // opening, reach the screen before the asserts.
        idle();
        return activity;
    }

    @Test
    public void openModeShowsTheLimitsReadFromTheWatch() {
        // The switch is keyed by user and mac, so it must match the stored u1 and this watch's mac
        // to take effect.
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        watch.gluHigh = 100;
        watch.gluLow = 40;
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_private_glu).getVisibility());
        // 100 tenths shows as 10.0 and 40 as 4.0, and the values read are also saved to SpUtil, as
        // the next two asserts check.
        assertEquals("10.0", text(R.id.tv_height_value));
        assertEquals("4.0", text(R.id.tv_low_value));
        assertEquals(100, SpUtil.getPrivateGluHeight(app, "u1", watch.mac));
        assertEquals(40, SpUtil.getPrivateGluLow(app, "u1", watch.mac));
    }

    @Test
    public void limitsShowInMgPerDlAndUnknownOnesAsDashes() {
        // Writes the unit preference straight into the "fitup" prefs file. mg/dL is mmol/L times
        // 18, so the default 10.0 and 4.0 show as 180.0 and 72.0.
        app.getSharedPreferences("fitup", 0).edit().putString("gluUnit", "mg/dL").commit();
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        open();
        assertEquals("180.0", text(R.id.tv_height_value));
        assertEquals("72.0", text(R.id.tv_low_value));

        // Only the high limit is zeroed, yet both values show as dashes, so a 0 high makes the
        // whole read unknown.
        watch.gluHigh = 0;
        open();
        assertEquals("--", text(R.id.tv_height_value));
        assertEquals("--", text(R.id.tv_low_value));

        // With the watch disconnected, open shows the limits stored for u1 and this mac, which
        // still hold 100 and 40, converted to mg/dL.
        watch.disconnect();
        idle();
        open();
        assertEquals("180.0 / 72.0", text(R.id.tv_height_value) + " / " + text(R.id.tv_low_value));
    }

    @Test
    public void switchIsSavedAndOffResetsTheWatch() {
        // Values other than 100 and 40 make the reset on switching off visible as a change.
        watch.gluHigh = 120;
        watch.gluLow = 50;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_private_glu).getVisibility());
        // Turning the switch on saves it and shows the limits section at once, with no looper
        // drain needed.
        activity.findViewById(R.id.sb_private_glu).performClick();
        assertTrue(SpUtil.getPrivateGluSw(app, "u1", watch.mac));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_private_glu).getVisibility());

        // Switching off writes 100 and 40 to the watch. The drain lets the write's reply arrive
        // before the stored low and the success toast are checked.
        activity.findViewById(R.id.sb_private_glu).performClick();
        idle();
        assertFalse(SpUtil.getPrivateGluSw(app, "u1", watch.mac));
        assertEquals(100, watch.gluHigh);
        assertEquals(40, watch.gluLow);
        assertEquals(40, SpUtil.getPrivateGluLow(app, "u1", watch.mac));
        assertEquals(activity.getString(R.string.app_setting_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAHighLimitSendsBothLimits() {
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        open();
        // The high row opens the picker dialog with only its high picker visible, as the two
        // visibility asserts check.
        activity.findViewById(R.id.rl_height_glu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_height_picker).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_low_picker).getVisibility());
        // Three rows upward move 10.0 to 10.3, so each row here is 0.1 mmol/L.
        drag(dialog.findViewById(R.id.spv_high), -3);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(103, watch.gluHigh);
        // The low limit was not picked, but its 40 is sent together with the new high.
        assertEquals(40, watch.gluLow);
        assertEquals("10.3", text(R.id.tv_height_value));
        assertEquals(103, SpUtil.getPrivateGluHeight(app, "u1", watch.mac));
        assertEquals(activity.getString(R.string.app_setting_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelSendsNothingAndTheNextOpenStartsFromTheLimits() {
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        open();
        activity.findViewById(R.id.rl_low_glu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_height_picker).getVisibility());
        // Two rows are picked and then cancelled: the watch keeps 40 and no toast is made.
        drag(dialog.findViewById(R.id.spv_low), 2);
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(40, watch.gluLow);
        assertNull(ShadowToast.getLatestToast());

        // The second round clicks through the dialog reference from the first one without draining
        // in between. Since 40 stays, the picker restarted from the shown 4.0, not from the
        // cancelled pick.
        activity.findViewById(R.id.rl_low_glu).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals(40, watch.gluLow);
        assertEquals("4.0", text(R.id.tv_low_value));
    }

    @Test
    public void pickersStopAtTheEndsOfTheirRanges() {
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        open();
        activity.findViewById(R.id.rl_height_glu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dragging 100 rows down overshoots the range; the high picker stops at its first entry,
        // 75, shown as 7.5.
        drag(dialog.findViewById(R.id.spv_high), 100);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("7.5", text(R.id.tv_height_value));
        assertEquals(75, watch.gluHigh);

        activity.findViewById(R.id.rl_low_glu).performClick();
        idle();
        // The earlier dialog reference is used again; 200 rows upward stop the low picker at its
        // last entry, 75.
        drag(dialog.findViewById(R.id.spv_low), -200);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals(75, watch.gluLow);
    }

    @Test
    public void mgPerDlPicksConvertBackToTheNearestTenth() {
        app.getSharedPreferences("fitup", 0).edit().putString("gluUnit", "mg/dL").commit();
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        open();
        activity.findViewById(R.id.rl_low_glu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In mg/dL the picker starts from 72.0, and four rows up land on a value that converts
        // back to the nearest tenth, 44. The screen shows 4.4 × 18 = 79.2.
        drag(dialog.findViewById(R.id.spv_low), -4);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals(44, watch.gluLow);
        assertEquals("79.2", text(R.id.tv_low_value));
    }

    @Test
    public void failedReadKeepsTheStoredLimitsAndARefusedWriteSavesNothing() {
        SpUtil.setPrivateGluSw(app, "u1", watch.mac, true);
        // The stored 120 and 50 differ from the watch's 100 and 40. So 12.0 and 5.0 on screen show
        // that the failed read fell back to the store.
        SpUtil.setPrivateGluHeight(app, "u1", watch.mac, 120);
        SpUtil.setPrivateGluLow(app, "u1", watch.mac, 50);
        watch.refusing = true;
        open();
        assertEquals("12.0", text(R.id.tv_height_value));
        assertEquals("5.0", text(R.id.tv_low_value));

        activity.findViewById(R.id.rl_height_glu).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One row down from 12.0 is confirmed while the watch refuses. The watch keeps 100, the
        // store keeps 120, the screen keeps 12.0 and the fail toast shows.
        drag(dialog.findViewById(R.id.spv_high), 1);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals(100, watch.gluHigh);
        assertEquals(120, SpUtil.getPrivateGluHeight(app, "u1", watch.mac));
        assertEquals("12.0", text(R.id.tv_height_value));
        assertEquals(activity.getString(R.string.app_setting_fail), ShadowToast.getTextOfLatestToast());

        // the next pick starts from the limits in force
        activity.findViewById(R.id.rl_height_glu).performClick();
        // Refusing is lifted only after the dialog reopens. Sending 120 proves the picker
        // restarted at the shown 12.0 rather than at the refused pick.
        watch.refusing = false;
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals(120, watch.gluHigh);
    }

    @Test
    public void switchWorksBeforeAnyWatchWasPaired() {
        watch.disconnect();
        idle();
        ((MyApplication) app).setMyDevices(null);
        open();
        activity.findViewById(R.id.sb_private_glu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_private_glu).getVisibility());
        activity.findViewById(R.id.sb_private_glu).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_private_glu).getVisibility());
        assertEquals(activity.getString(R.string.app_setting_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Drags the picker by this many rows (negative: upwards, to later entries) and lets go.
     */
    private static void drag(View view, int rows) {
        // A row is a fifth of the view's height, treating the picker as five rows tall. The assert
        // stops a view that has not been laid out, whose height of 0 would make every move zero.
        float row = view.getHeight() / 5f;
        assertTrue(row > 0);
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Moves go one row at a time, 10 ms apart, so the picker follows each step. For example,
        // rows = -3 on a 500 px view goes to y-100, y-200 and y-300.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = Math.abs(rows);
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + Math.signum(rows) * row * i, 0));
        }
        // The finger lifts 10 ms after the last move, at the same offset rows × row from the
        // start.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + steps * 10 + 10, MotionEvent.ACTION_UP, x, y + rows * row, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idle() runs only tasks already due and does not move the looper clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
