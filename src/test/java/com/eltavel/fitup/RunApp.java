/*
 * Walks the app through three screens in a Robolectric host and records each one. run stores a
 * login for u1 and opens the main screen. It then resets and connects the watch, opens the switch
 * screen, turns on the private glucose switch for u1 and that watch's mac, and opens the private
 * glucose screen. show lets two seconds of main-looper time pass and prints the visible view tree
 * through print and printRow, plus the latest dialog if it is showing. It then draws the decor
 * view into a PNG under target/screens.
 */
package com.eltavel.fitup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltavel.fitup.device.activity.PrivateGluActivity;
import com.eltavel.fitup.device.activity.SwitchControlActivity;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import watch.Watch;

/**
 * Runs the app in its host, as README tells: stores a login (the login screens are not in this
 * code), connects the watch stand-in as the pairing screen would, launches each screen as Android
 * would, prints what it shows and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        // The login goes into SharedPreferences before any activity is built, so every screen
        // starts with user u1 stored.
        StoredLogin.user(RuntimeEnvironment.getApplication(), "u1", "Ann");
        show("main", Robolectric.buildActivity(MainActivityNew.class).setup().get());
        // The reset comes after the main screen and before the pairing, so the connect and the mac
        // used below belong to the fresh watch.
        Watch.reset();
        PairedWatch.connect(RuntimeEnvironment.getApplication());
        show("switches", Robolectric.buildActivity(SwitchControlActivity.class).setup().get());
        // The switch is keyed by user and mac, so it has to use the same u1 stored above and the
        // connected watch's mac for the screen to open with it on.
        SpUtil.setPrivateGluSw(RuntimeEnvironment.getApplication(), "u1", Watch.get().mac, true);
        show("private-glucose", Robolectric.buildActivity(PrivateGluActivity.class).setup().get());
    }

    private static void show(String name, Activity activity) throws Exception {
        // idleFor moves the looper clock forward two seconds, which also runs delayed posts that a
        // plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        // The latest dialog may be left over from an earlier screen or already dismissed, hence
        // the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and NATIVE graphics mode gives the draw real
        // pixels; createBitmap throws if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The result of mkdirs is ignored: it is false when the directory already exists too, and
        // a real failure surfaces when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    /**
     * A row of a label and a switch without text prints as one line.
     */
    private static boolean printRow(ViewGroup row, String indent) {
        TextView label = null;
        CompoundButton button = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // Only a CompoundButton with empty text counts as the switch. A labelled one is itself
            // a TextView and lands in the label branch. If several children match a branch, the
            // last one wins.
            if (child instanceof CompoundButton && ((CompoundButton) child).getText().length() == 0) {
                button = (CompoundButton) child;
            } else if (child instanceof TextView) {
                label = (TextView) child;
            }
        }
        // Returning false lets print handle the group and visit its children as usual.
        if (label == null || button == null) {
            return false;
        }
        System.out.println(indent + (button.isChecked() ? "[x] " : "[ ] ") + label.getText());
        return true;
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A row printRow prints as one "[x] label" line is not descended into, so its label is not
        // printed a second time.
        if (view instanceof ViewGroup && printRow((ViewGroup) view, indent)) {
            return;
        }
        // CompoundButton is tested before TextView because it is a TextView; switches print their
        // state even when their text is empty.
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            System.out.println(indent + (button.isChecked() ? "[x] " : "[ ] ") + button.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Children get the same indent as their parent, so the output is a flat list rather than a
        // nested tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
