/*
 * Helpers shared by the screen tests: they build the scramble screen through the full activity
 * lifecycle, act on its views by id, answer the file chooser and read back the latest snackbar.
 * click and snackbar idle the main looper first, so posted work and animations have run before the
 * caller asserts.
 */
package com.syrozo.androidfilescrambler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Shared set-up for the screen tests: the scramble screen as the program starts it. */
final class Screens {
    private Screens() {
    }

    static ScrambleSettingsActivity scrambleScreen() {
        return Robolectric.buildActivity(ScrambleSettingsActivity.class).setup().get();
    }

    /** Runs what is posted, animations included. */
    static void idle() {
        // Advances the paused main looper's clock by one second and runs each task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    static void type(Activity activity, int id, String value) {
        text(activity, id).setText(value);
    }

    /**
     * setChecked calls the button's checked-change listeners only when the state actually changes.
     */
    static void check(Activity activity, int id, boolean checked) {
        ((CompoundButton) activity.findViewById(id)).setChecked(checked);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Picks a file through btPickROM, answering the chooser with resultCode and the file's Uri. */
    static Intent pick(Activity activity, Uri uri, int resultCode) {
        click(activity, R.id.btPickROM);
        // The chooser is the intent the click started for a result; receiveResult answers that
        // same intent so the activity's result handler receives the Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(uri));
        return chooser;
    }

    /** The text of the snackbar shown last, or null. */
    static String snackbar(Activity activity) {
        idle();
        return lastSnackbarText(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and keeps the last match in child order, so with more than
     * one snackbar the one later in that order is returned.
     */
    private static String lastSnackbarText(View view) {
        String found = null;
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String inner = lastSnackbarText(group.getChildAt(i));
                if (inner != null) found = inner;
            }
        }
        return found;
    }
}
