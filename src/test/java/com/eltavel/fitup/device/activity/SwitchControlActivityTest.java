/*
 * Tests the switch control screen against the watch from Watch.reset(). setUp resets the watch and
 * stores a login for u1. Each test then tunes the watch or SpUtil and calls open(), which
 * connects, builds SwitchControlActivity and drains the main looper, so tuning must come before
 * open. Asserts read the watch's fields for what was written, switches and row visibility for what
 * the screen shows, and DeviceDataManager for cached settings and sync packets. The latest dialog
 * or toast is read for tips. With sendsSyncSwitches false the saved SpUtil choices set the
 * switches and are pushed to the watch; otherwise the watch's sync packets set them.
 */
package com.eltavel.fitup.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.PairedWatch;
import com.eltavel.fitup.R;
import com.eltavel.fitup.StoredLogin;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TipDialog2;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import watch.Watch;

@RunWith(RobolectricTestRunner.class)
public class SwitchControlActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Watch watch;
    private SwitchControlActivity activity;

    @Before
    public void setUp() {
        // The connect is left to open(), so each test can change the watch or the saved choices
        // before it connects.
        watch = Watch.reset();
        StoredLogin.user(app, "u1", "Ann");
    }

    private SwitchControlActivity open() {
        PairedWatch.connect(app);
        // The connect and its drain run before the activity is built, so the screen starts with a
        // connected watch.
        activity = Robolectric.buildActivity(SwitchControlActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void openingPushesSavedPreferencesToTheWatch() {
        // With no sync packets from the watch, the six saved choices are what the screen shows and
        // writes on opening.
        watch.sendsSyncSwitches = false;
        SpUtil.setWearTest(app, true);
        SpUtil.setSpo22Test(app, true);
        SpUtil.setTempTest1(app, true);
        SpUtil.setTempTest2(app, true);
        SpUtil.setSpo2Test(app, true);
        SpUtil.setVoiceAssistantTest(app, true);
        open();
        for (int id : new int[]{R.id.sb_weare_test, R.id.sb_spo2_test, R.id.sb_temp_measure, R.id.sb_temp_adjust,
                R.id.sb_spo2_continuous, R.id.sb_voice_assistant}) {
            assertTrue(checked(id));
        }
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.wearDetect);
        // Night SpO2 is written to the watch as 1 for on.
        assertEquals(1, watch.spo2NightOpen);
        assertTrue(watch.temperatureShow && watch.temperatureAdjust && watch.spo2Continuous);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.settings.get("voiceAssistant"));
        // The SpO2 row is labelled as a night test here; device number 22 in the next test gets
        // the auto-test label instead.
        assertEquals(activity.getString(R.string.app_spo2_night_test), text(R.id.tv_spo2_test));
        // The temperature adjust row shows with temperature on; with it off, the next test sees
        // the row GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_temp_adjust).getVisibility());
    }

    @Test
    public void syncPacketsSetTheSwitchesWithoutWriting() {
        watch.hrDetectOpen = true;
        watch.bpOpen = true;
        watch.gluContinuous = true;
        // BpTest1 is saved false, yet the bp switch ends checked, because the watch's packets win
        // over the saved choice.
        SpUtil.setBpTest1(app, false);
        open();
        assertTrue(checked(R.id.sb_custom_rate_test));
        assertTrue(checked(R.id.sb_custom_bp_test));
        assertTrue(checked(R.id.sb_blood_sugar));
        // These stay off because the watch did not report them on.
        assertFalse(checked(R.id.sb_temp_measure));
        assertFalse(checked(R.id.sb_spo2_continuous));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_temp_adjust).getVisibility());
    }

    @Test
    public void rowsFollowWhatTheWatchSupports() {
        watch.functions.remove("glu");
        watch.functions.remove("lowPower");
        watch.functions.remove("temperatureMeasure");
        watch.settings.put("findPhoneUi", EFunctionStatus.UNSUPPORT);
        watch.settings.put("autoIncall", EFunctionStatus.UNSUPPORT);
        // Removing function keys and marking settings UNSUPPORT hides their rows; device number 22
        // changes the SpO2 label.
        watch.deviceNumber = 22;
        open();
        for (int id : new int[]{R.id.rl_blood_sugar, R.id.rl_low_power, R.id.ll_temperature, R.id.rl_find_phone, R.id.rl_auto_incall}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.rl_spo2_continuous, R.id.rl_custom_rate_test, R.id.rl_custom_bp_test, R.id.rl_disconnect_reminder}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(activity.getString(R.string.app_spo2_auto_test), text(R.id.tv_spo2_test));
    }

    @Test
    public void disconnectReminderIsHiddenForV19AndV09sWatches() {
        // Device number 19 hides the reminder row and leaves the cached setting SUPPORT_CLOSE.
        watch.deviceNumber = 19;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_disconnect_reminder).getVisibility());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, DeviceDataManager.getInstance().getCustomSettingData().getDisconnectRemind());
    }

    @Test
    public void customSettingSwitchesReachTheWatchWithTheirTips() {
        open();
        // Each custom setting switch writes its own setting: find phone and precision sleep show a
        // tip dialog, and auto incall shows a toast.
        activity.findViewById(R.id.sb_find_phone).performClick();
        idle();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.settings.get("findPhoneUi"));
        assertTip(R.string.app_find_phone_des);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.sb_precision_sleep).performClick();
        idle();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.settings.get("precisionSleep"));
        assertTip(R.string.app_precision_sleep_des);

        activity.findViewById(R.id.sb_auto_incall).performClick();
        idle();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.settings.get("autoIncall"));
        assertEquals(activity.getString(R.string.app_auto_in_call_des), ShadowToast.getTextOfLatestToast());

        // These five are toggled first and checked afterwards by setting name, so a failing assert
        // names the setting.
        for (int id : new int[]{R.id.sb_rate_test, R.id.sb_bp_test, R.id.sb_disconnect_reminder, R.id.sb_dual_slide, R.id.sb_voice_assistant}) {
            activity.findViewById(id).performClick();
            idle();
        }
        for (String name : new String[]{"autoHeartDetect", "autoBpDetect", "disconnectRemind", "dualSlide", "voiceAssistant"}) {
            assertEquals(name, EFunctionStatus.SUPPORT_OPEN, watch.settings.get(name));
        }
        // the other settings kept what the watch had
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.settings.get("findPhoneUi"));
        // The clicks are also kept as choices in SpUtil, not only written to the watch.
        assertTrue(SpUtil.getTurnPagesTest(app) && SpUtil.getVoiceAssistantTest(app) && SpUtil.getHrRetaTest1(app));

        activity.findViewById(R.id.sb_weare_test).performClick();
        idle();
        // Wear detection is written to the watch and also mirrored in the cached password data.
        assertEquals(EFunctionStatus.SUPPORT_OPEN, watch.wearDetect);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, DeviceDataManager.getInstance().getPwdData().getWearDetectFunction());
    }

    @Test
    public void healthSwitchesReachTheWatch() {
        watch.sendsSyncSwitches = false;
        // Without sync packets, each click below turns its function on at the watch, and its tip
        // is checked and dismissed.
        open();
        activity.findViewById(R.id.sb_spo2_test).performClick();
        idle();
        assertEquals(1, watch.spo2NightOpen);
        assertTip(R.string.app_spo2_tip);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.sb_low_power).performClick();
        idle();
        assertTrue(watch.lowPower);
        assertTip(R.string.app_low_power_des);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.sb_spo2_continuous).performClick();
        idle();
        assertTrue(watch.spo2Continuous);
        assertTip(R.string.app_spo2_continuous_pro2);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.sb_blood_sugar).performClick();
        idle();
        assertTrue(watch.gluContinuous);

        // temperature needs custom heart rate detection, which it turns on, and explains why
        activity.findViewById(R.id.sb_temp_measure).performClick();
        idle();
        // The one click writes temperature and heart-rate detection and checks the custom rate
        // switch. The tip is a TipDialog2 whose button shows a further toast.
        assertTrue(watch.temperatureShow);
        assertTrue(watch.hrDetectOpen);
        assertTrue(checked(R.id.sb_custom_rate_test));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog2 && dialog.isShowing());
        assertEquals(activity.getString(R.string.app_temp_des), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_opt).performClick();
        assertEquals(activity.getString(R.string.app_hr_temp_des2), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.sb_temp_adjust).performClick();
        idle();
        assertTrue(watch.temperatureAdjust);

        // custom heart rate off turns temperature off too, with a tip
        activity.findViewById(R.id.sb_custom_rate_test).performClick();
        idle();
        // Both detection and temperature go off at the watch, and the temperature switch unchecks.
        assertFalse(watch.hrDetectOpen);
        assertFalse(watch.temperatureShow);
        assertFalse(checked(R.id.sb_temp_measure));
        assertTip(R.string.app_hr_temp_des);
    }

    @Test
    public void intervalsOfferedFollowTheHrpParams() {
        watch.sendsSyncSwitches = false;
        // Only 5, 10 and 30 minutes are offered, so the 1-minute and 1-hour rows hide, and the
        // watch's current 10 gets the visible tick.
        watch.hrpIntervals = new TreeSet<>(Arrays.asList(5, 10, 30));
        watch.hrDetectInterval = 10;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_one_minute).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ten_minute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_one_hour).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ten_minute_right).getVisibility());

        // Opening leaves the watch's 10-minute interval as it was.
        assertEquals(10, watch.hrDetectInterval);

        // Choosing half an hour turns detection on and writes 30. The old tick turns INVISIBLE,
        // keeping its space, rather than GONE.
        activity.findViewById(R.id.rl_half_hour).performClick();
        idle();
        assertTrue(watch.hrDetectOpen);
        assertEquals(30, watch.hrDetectInterval);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_half_hour_right).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_ten_minute_right).getVisibility());
    }

    @Test
    public void openingKeepsTheIntervalTheWatchReports() {
        watch.sendsSyncSwitches = false;
        watch.hrDetectOpen = true;
        open();
        assertTrue(watch.hrDetectOpen);
        // The reset watch reports 30 minutes, and opening with detection on keeps that interval.
        assertEquals(30, watch.hrDetectInterval);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_half_hour_right).getVisibility());
    }

    @Test
    public void singleIntervalIsTurnedOnWithItWhenTheWatchSendsItsSwitches() {
        // With 60 as the only offered interval, turning detection on writes 60 along with it.
        watch.hrpIntervals = new TreeSet<>(Arrays.asList(60));
        open();
        activity.findViewById(R.id.sb_custom_rate_test).performClick();
        idle();
        assertTrue(watch.hrDetectOpen);
        assertEquals(60, watch.hrDetectInterval);
    }

    @Test
    public void bp3KeepsTemperatureWhenTheWatchReportsDetectionClosed() {
        SpUtil.setTempTest1(app, true);
        // Runs with one and with three offered intervals. Each pass disconnects, resets and
        // reconnects through open. The temperature choice saved before the loop holds across
        // passes.
        for (Integer[] intervals : new Integer[][]{{30}, {5, 10, 30}}) {
            watch.disconnect();
            idle();
            watch = Watch.reset();
            watch.sendsSyncSwitches = false;
            watch.hrpIntervals = new TreeSet<>(Arrays.asList(intervals));
            // Swapping rtkBpSetting for rtkBp3 gives a bp3 watch; temperature stays on even though
            // detection is reported closed.
            watch.functions.remove("rtkBpSetting");
            watch.functions.put("rtkBp3", EFunctionStatus.SUPPORT);
            open();
            assertTrue(watch.temperatureShow);
            assertTrue(checked(R.id.sb_temp_measure));
        }
    }

    @Test
    public void singleIntervalIsSetWithoutAChoice() {
        watch.sendsSyncSwitches = false;
        watch.hrpIntervals = new TreeSet<>(Arrays.asList(60));
        // With HrRetaTest2 saved on and only 60 offered, opening turns detection on at 60 and
        // hides the interval chooser.
        SpUtil.setHrRetaTest2(app, true);
        open();
        assertTrue(watch.hrDetectOpen);
        assertEquals(60, watch.hrDetectInterval);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_detect_interval).getVisibility());
    }

    @Test
    public void customBpUsesBp2AndHeartRateWithoutBp3() {
        open();
        // Without bp3 support, custom bp also turns heart-rate detection on, checks its switch and
        // saves BpTest1.
        activity.findViewById(R.id.sb_custom_bp_test).performClick();
        idle();
        assertTrue(watch.bpOpen);
        assertTrue(watch.hrDetectOpen);
        assertTrue(checked(R.id.sb_custom_rate_test));
        assertTrue(SpUtil.getBpTest1(app));
    }

    @Test
    public void customBpUsesBp3AloneAndUpdatesItsSyncPacket() {
        watch.functions.remove("rtkBpSetting");
        watch.functions.put("rtkBp3", EFunctionStatus.SUPPORT);
        open();
        // With bp3, only bp is written and a tip shows, and the cached sync packet of type 3
        // becomes 1.
        activity.findViewById(R.id.sb_custom_bp_test).performClick();
        idle();
        assertTrue(watch.bpOpen);
        assertFalse(watch.hrDetectOpen);
        assertTip(R.string.app_bp_data_hint);
        assertEquals(1, syncValue(3));
    }

    @Test
    public void customBpDoesNothingOnAVepConnection() {
        watch.protocol = "VEP";
        open();
        // On a VEP connection the switch flips on screen, but nothing reaches the watch or the
        // store.
        activity.findViewById(R.id.sb_custom_bp_test).performClick();
        idle();
        assertTrue(checked(R.id.sb_custom_bp_test));
        assertFalse(watch.bpOpen);
        assertFalse(SpUtil.getBpTest1(app));
    }

    @Test
    public void nightSpo2ChoiceIsSavedOnAVepConnection() {
        watch.protocol = "VEP";
        open();
        // Night SpO2 still reaches the watch on VEP, and the choice is saved.
        activity.findViewById(R.id.sb_spo2_test).performClick();
        idle();
        assertEquals(1, watch.spo2NightOpen);
        assertTrue(SpUtil.getSpo22Test(app));
    }

    @Test
    public void withoutAConnectedWatchTogglingClosesTheScreen() {
        open();
        // The disconnect comes after the screen is open; the next toggle toasts and finishes the
        // activity.
        watch.disconnect();
        idle();
        activity.findViewById(R.id.sb_find_phone).performClick();
        assertEquals(activity.getString(R.string.app_device_unconnect), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnconfirmedWatchIsNotWritten() {
        // With a password set the watch is never confirmed, so the write fails with the fail
        // toast.
        watch.password = "1234";
        open();
        activity.findViewById(R.id.sb_temp_measure).performClick();
        idle();
        assertFalse(watch.temperatureShow);
        assertEquals(activity.getString(R.string.app_setting_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedWriteTellsTheFailure() {
        open();
        // Refusing is set after open, so the connect succeeds and only the later writes are
        // refused.
        watch.refusing = true;
        int[] switches = {R.id.sb_blood_sugar, R.id.sb_temp_measure, R.id.sb_weare_test, R.id.sb_low_power, R.id.sb_spo2_continuous};
        for (int id : switches) {
            // Resetting toasts before each click proves every fail toast comes from that click,
            // not an earlier one.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            idle();
            assertEquals(activity.getString(R.string.app_setting_fail), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(watch.gluContinuous || watch.temperatureShow || watch.lowPower || watch.spo2Continuous);
    }

    @Test
    public void switchesFollowWhatTheWatchPushes() {
        open();
        // The watch pushes switch packets unasked. Types 8 and 4 check the two switches asserted
        // below, and the type 8 packet is also cached.
        watch.pushSwitch(8, 1);
        watch.pushSwitch(4, 1);
        idle();
        assertTrue(checked(R.id.sb_blood_sugar));
        assertTrue(checked(R.id.sb_spo2_continuous));
        assertEquals(1, syncValue(8));
        // Pushing 0 unchecks the switch, and the watch's own glucose flag reads false as well.
        watch.pushSwitch(8, 0);
        idle();
        assertFalse(checked(R.id.sb_blood_sugar));
        assertFalse(watch.gluContinuous);
    }

    @Test
    public void disconnectClosesTheTipsAndTells() {
        open();
        // Low power shows a tip, which the later disconnect closes.
        activity.findViewById(R.id.sb_low_power).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        watch.disconnect();
        idle();
        assertFalse(tip.isShowing());
        assertEquals(activity.getString(R.string.app_device_unconnect), ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceDataManager.getInstance().isConfirmed());
    }

    private void assertTip(int text) {
        // Reads the latest dialog, so it must run right after the click that showed the tip.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(text), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    private static int syncValue(int type) {
        for (ApplicationLayerSyncSwitchItemPacket packet : DeviceDataManager.getInstance().getSyncSwitchItemPackets()) {
            if (packet.getSwitchType() == type) {
                return packet.getSwitchValue();
            }
        }
        // No cached packet has this type; -1 tells that apart from the values 0 and 1.
        return -1;
    }

    private boolean checked(int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs only the tasks already due on the main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
