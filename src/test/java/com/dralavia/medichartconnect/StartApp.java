/*
 * Runs the app's home screen under Robolectric without a device and dumps what it shows. main
 * hands this class to JUnit so the single start method runs inside the Robolectric runner. start
 * builds the activity, drains the main looper, then passes the window's decor view and each
 * still-showing dialog to the recursive print.
 */
package com.dralavia.medichartconnect;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.medichartconnect.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the app, HomeActivity is launched as the launcher
 * would, and the texts of the screen (each of the app's own fields by its id) and of any dialog on
 * it are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // The exit status is 0 only when the run succeeded, so an exception thrown while the
        // activity starts gives 1.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs tasks already posted to the main looper, so texts and dialogs set by posted work
        // exist before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were later dismissed, so only those still on
            // screen are printed.
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // A hidden or gone view returns before its children are visited, so a hidden layout prints
        // none of its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Ids whose top byte is 0x7f belong to the app's own resources, the Android package id
            // for apps. Such views print as "entryName: text" even when the text is empty. Views
            // with no id (-1) or a framework id print their text only when it is not empty.
            if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text);
            } else if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
