/*
 * Drives the start activity under Robolectric through both answers to its storage permission
 * request. A grant must start the scramble screen and finish the start activity. A denial must
 * leave it open and start nothing else, and once the platform reports that a rationale should be
 * shown, a fresh start must show a dialog whose message is the rationale string resource.
 */
package com.syrozo.androidfilescrambler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two permissions the start activity asks for, handed back in this order to
     * onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The start: asks for storage, and once granted lands on the scramble screen. */
    @Test
    public void grantedPermissionsOpenScrambleScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The result callback is answered with this same code in both tests, so it must match what
        // the activity requested.
        assertEquals(123, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Marks the permissions granted in the shadow application as well, so any check the
        // activity makes after the callback agrees with the GRANTED results passed in.
        shadowOf(main.getApplication()).grantPermissions(PERMISSIONS);
        main.onRequestPermissionsResult(123, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrambleSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Building the started intent shows that the scramble screen comes up with both the switch
        // and the navigation view from its layout.
        Activity screen = Robolectric.buildActivity(ScrambleSettingsActivity.class, started).setup().get();
        assertNotNull(screen.findViewById(R.id.openRomAfterScrambleSwitch));
        assertNotNull(screen.findViewById(R.id.nav_view));
    }

    @Test
    public void deniedPermissionsStayAndRationaleIsTheResourceText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onRequestPermissionsResult(123, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The only started intent is the platform's permission request that was issued during
        // set-up; the null below shows no scramble screen follows a denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        for (String permission : PERMISSIONS) {
            // Set before the second start, so that start finds a rationale should be shown for
            // both permissions.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog can be posted to the main looper, so idling first lets it exist before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.camera_and_location_rationale),
                shadowOf(rationale).getMessage().toString());
    }
}
