/*
 * Robolectric tests of the main screen: which bottom tab and fragment show for each login type and
 * intent, the update dialog and its five-day hold, the blurred bottom bar, the back key and the
 * watch status on the device tab. Each test builds screens with launch, which runs the whole
 * start-up and then drains the main looper. Update tests start a local server with serve, then
 * call awaitUpdateCheck, which waits until the screen's own update answer has been handled.
 * AppConstants statics are reset in setUp, and tearDown stops whatever server the test left
 * running. NATIVE graphics mode gives bitmaps real pixels, which the blur test reads.
 */
package com.eltavel.fitup.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.PairedWatch;
import com.eltavel.fitup.R;
import com.eltavel.fitup.StoredLogin;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.fragment.DeviceFragment;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.fragment.PhoneSportFragmentNew;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.health.fragment.SportDetailsFragment;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.UpgradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import updateserver.UpdateServer;
import watch.Watch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityNewTest {
    /**
     * An update for app key FITUP at version 106, with one tip per language; the test at the
     * no-dialog case shows that the same answer at 105 brings no dialog.
     */
    private static final String UPDATE_106 = "{\"androidApp\":{\"FITUP\":{\"versionCode\":106,\"content\":"
            + "{\"en\":\"Steadier sync\",\"zh-Hans\":\"简体提示\",\"zh-Hant\":\"繁體提示\"}}}}";
    /**
     * One day in milliseconds, 86,400,000; the L suffix makes the product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @Before
    public void setUp() {
        // These statics can carry over between tests, so each test starts from a login type that
        // launch must overwrite and a disconnected watch.
        AppConstants.loginType = -1;
        AppConstants.connectStatus = DeviceOptManager.STATUS_DISCONNECTED;
        StoredLogin.user(app, "u1", "Ann");
    }

    @After
    public void tearDown() {
        // Null when the test served nothing, or when it stopped the server itself and cleared the
        // field.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void userLoginStartsOnHomeTab() {
        MainActivityNew activity = launch();
        assertEquals(1, AppConstants.loginType);
        assertEquals(List.of(HomeFragmentNew.class), visibleFragments(activity));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void guestLoginIsTypeZero() {
        // Empties the user_info preferences before the guest is stored, so only the guest login is
        // there when the screen starts.
        app.getSharedPreferences("user_info", 0).edit().clear().commit();
        StoredLogin.guest(app);
        launch();
        assertEquals(0, AppConstants.loginType);
    }

    @Test
    public void eachTabShowsOnlyItsFragmentAndChecksItsButton() {
        MainActivityNew activity = launch();
        // Parallel arrays: buttons[i] must show shown[i]. Home comes last, so the loop first
        // leaves the start tab and finally proves a switch back to it.
        int[] buttons = {R.id.rb_sport, R.id.rb_device, R.id.rb_my, R.id.rb_home};
        Class<?>[] shown = {PhoneSportFragmentNew.class, DeviceFragment.class, SettingFragmentNew.class, HomeFragmentNew.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Tab changes commit through posted fragment transactions, so the looper is drained
            // before the visible set is read.
            idle();
            assertEquals(List.of(shown[i]), visibleFragments(activity));
            // Checks every button on each round, so exactly one is checked, the one just clicked.
            for (int button : buttons) {
                assertEquals(button == buttons[i], ((RadioButton) activity.findViewById(button)).isChecked());
            }
        }
    }

    @Test
    public void subUserGetsSportDetailsOnTheSportTab() {
        // Replaces the user stored in setUp; for this login the sport tab is expected to show
        // SportDetailsFragment and not PhoneSportFragmentNew.
        StoredLogin.subUser(app, "u2", "Ben");
        MainActivityNew activity = launch();
        activity.findViewById(R.id.rb_sport).performClick();
        idle();
        assertEquals(List.of(SportDetailsFragment.class), visibleFragments(activity));
    }

    @Test
    public void newIntentWithPositionSwitchesTab() {
        // Keeps the controller instead of using launch, so the new intent reaches the same
        // activity instance.
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        controller.newIntent(new Intent().putExtra("position", MainActivityNew.TAB_MY));
        idle();
        assertEquals(List.of(SettingFragmentNew.class), visibleFragments(controller.get()));
        assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_my)).isChecked());
    }

    @Test
    public void positionOutsideTheTabsShowsNoFragmentAndKeepsTheButtons() {
        MainActivityNew activity = launch();
        // A position beyond the four bottom tabs is expected to hide every fragment and leave the
        // home button checked.
        activity.setTabState(MainActivityNew.TAB_SPORT_DETAILS);
        idle();
        assertEquals(List.of(), visibleFragments(activity));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void newVersionShowsTheUpgradeDialogAndLaterKeepsItAwayForFiveDays() throws Exception {
        serve(UPDATE_106);
        launch();
        awaitUpdateCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        assertEquals("Steadier sync", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_version).getVisibility());
        // Read before the click, so the saved time must lie in the minute up to this moment; a
        // later stored value fails the check.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        long stored = SpUtil.getShowUpdateAppDialog(app, "FITUP", 106);
        assertTrue(stored > before - 60_000 && stored <= before);

        // Clears the recorded dialogs, so a null afterwards means the second launch showed none.
        ShadowDialog.reset();
        launch();
        awaitUpdateCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateOpensTheMarketOrToastsWhenNothingCan() throws Exception {
        serve(UPDATE_106);
        MainActivityNew activity = launch();
        awaitUpdateCheck();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_active).performClick();
        // Pops the first activity started since the last pop, which is expected to be the market
        // page for this package.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.eltavel.fitup", market.getData().toString());

        // Time 0 lies far more than five days back, so the next launch shows the dialog again.
        SpUtil.setShowUpdateAppDialog(app, "FITUP", 106, 0);
        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, so the market intent fails and the screen is expected to toast.
        shadowOf(app).checkActivities(true);
        ShadowDialog.reset();
        activity = launch();
        awaitUpdateCheck();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_active).performClick();
        assertEquals(activity.getString(R.string.app_cant_go_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogWaitsFiveDaysFromTheLastAnswer() throws Exception {
        serve(UPDATE_106);
        // Five days is 432,000,000 ms. An answer given one minute short of that is still inside
        // the hold, so no dialog is expected.
        SpUtil.setShowUpdateAppDialog(app, "FITUP", 106, System.currentTimeMillis() - 5 * DAY + 60_000);
        launch();
        awaitUpdateCheck();
        assertNull(ShadowDialog.getLatestDialog());

        // One minute past five days, the hold is over. The earlier launch showed nothing, so the
        // latest dialog is this launch's.
        SpUtil.setShowUpdateAppDialog(app, "FITUP", 106, System.currentTimeMillis() - 5 * DAY - 60_000);
        launch();
        awaitUpdateCheck();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noDialogForOldVersionsOtherAppsEmptyAnswersOrNoServer() throws Exception {
        // An older version, the same version under another app key, and an empty body; none may
        // bring a dialog.
        String[] answers = {
                UPDATE_106.replace("106", "105"),
                UPDATE_106.replace("FITUP", "WoFit"),
                "",
        };
        for (String answer : answers) {
            serve(answer);
            launch();
            awaitUpdateCheck();
            // The answer is the failure message, so a failing case names itself.
            assertNull(answer, ShadowDialog.getLatestDialog());
            // Each server is stopped before the next one starts on the same port.
            server.stop();
        }
        // Cleared so tearDown does not stop it again; the last launch then finds nothing listening
        // at the update address.
        server = null;
        launch();
        awaitUpdateCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void tipFollowsThePhonesLanguage() throws Exception {
        serve(UPDATE_106);
        launch();
        awaitUpdateCheck();
        assertEquals("繁體提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void bottomBarIsBlurredAfterHalfASecond() {
        MainActivityNew activity = launch();
        View bar = activity.findViewById(R.id.rl_bottom);
        // Before the delay, the bar still has its ordinary background.
        assertFalse(bar.getBackground() instanceof BitmapDrawable);
        // Advances the paused clock by 500 ms and runs the tasks that fall due; the plain idle
        // would not run this delayed blur.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap blurred = ((BitmapDrawable) bar.getBackground()).getBitmap();
        assertEquals(bar.getWidth(), blurred.getWidth());
        // the tab text is smeared into the bar colour: no pixel keeps the full text colour
        int text = activity.getColor(R.color.nor_cl_tab_checked);
        for (int x = 0; x < blurred.getWidth(); x++) {
            for (int y = 0; y < blurred.getHeight(); y++) {
                assertNotEquals(text, blurred.getPixel(x, y));
            }
        }
    }

    @Test
    public void backKeyMovesTheTaskBack() {
        MainActivityNew activity = launch();
        // Returning true consumes the key; the task goes to the back while the activity stays
        // alive.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void watchConnectsAndDisconnectsShowOnTheDeviceTab() {
        Watch.reset();
        MainActivityNew activity = launch();
        activity.findViewById(R.id.rb_device).performClick();
        idle();
        TextView status = activity.findViewById(R.id.tv_device_status);
        assertEquals(activity.getString(R.string.app_device_unconnect), status.getText().toString());
        // The status text is read with no idle after the connect, so this update is expected to
        // reach the view at once.
        PairedWatch.connect(app);
        assertEquals(DeviceOptManager.STATUS_CONNECTED, AppConstants.connectStatus);
        assertEquals(activity.getString(R.string.app_device_connected), status.getText().toString());
        Watch.get().disconnect();
        // The disconnect is only seen after the looper is drained.
        idle();
        assertEquals(DeviceOptManager.STATUS_DISCONNECTED, AppConstants.connectStatus);
        assertEquals(activity.getString(R.string.app_device_unconnect), status.getText().toString());
    }

    @Test
    public void toMainActivityRestartsOnHomeAndToHomeFlagsIt() {
        MainActivityNew activity = launch();
        activity.toHome();
        assertTrue(activity.isToHome());
        activity.toMainActivity();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        // Position 0 is expected to restart the screen on its home tab; -1 is the fallback if the
        // extra is missing.
        assertEquals(0, next.getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }

    private MainActivityNew launch() {
        // setup runs create, start, post-create, resume and visible. Screens from earlier calls
        // are never destroyed, so they can still react to shared state.
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        idle();
        return activity;
    }

    private void serve(String json) throws Exception {
        // The answer goes into a temporary file that the server serves.
        Path file = Files.createTempFile("update", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        // The port comes from the app's own update URL, so the screen's request reaches this
        // server. The URL must name a port, since getPort gives -1 when it has none.
        server = UpdateServer.start(new URL(app.getString(R.string.update_url)).getPort(), file);
    }

    /**
     * Requests run one at a time, in order, and answer on the main thread in that order: once a
     * request sent after the screen's own has answered, the screen's answer has been handled.
     */
    private void awaitUpdateCheck() throws InterruptedException {
        // An array, because the anonymous callback can only capture effectively final locals and
        // still needs to set the flag.
        final boolean[] done = {false};
        // Every outcome sets the flag, including failure and network error, so the wait also ends
        // when no server is listening.
        FitupHttpUtil.getInstance((MyApplication) app).updateApp(new HttpCallBack() {
            public void onStart() {
            }

            public void onSuccess(String string) {
                done[0] = true;
            }

            public void onFail(String msg) {
                done[0] = true;
            }

            public void onNetWorkError() {
                done[0] = true;
            }
        });
        // At most 500 rounds of 10 ms, about five seconds of sleep. Each round drains the main
        // looper, so answers posted there are delivered.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done[0]);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due at the current paused time; delayed tasks
        // wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists the classes of the visible top-level fragments in manager order. Hidden ones are left
     * out, and child fragments are not looked at; with none visible, the list is empty.
     */
    private static List<Class<?>> visibleFragments(MainActivityNew activity) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible.add(fragment.getClass());
            }
        }
        return visible;
    }
}
