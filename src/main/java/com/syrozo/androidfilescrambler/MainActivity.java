/*
 * Start screen that asks for external storage read and write permissions through EasyPermissions,
 * using request code 123. System results are forwarded to EasyPermissions, which can call the
 * method annotated with that code. Once both permissions are held, that method opens
 * ScrambleSettingsActivity and finishes this activity; otherwise it asks again with the same
 * rationale.
 */
package com.syrozo.androidfilescrambler;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class MainActivity extends AppCompatActivity
{
    private final String[] permissions;
    private final int RC_CAM_AND_LOCATION;

    public MainActivity()
    {
        RC_CAM_AND_LOCATION = 111;
        permissions = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    /**
     * This code must match the one passed to requestPermissions, or EasyPermissions will not call
     * this method.
     */
    @AfterPermissionGranted(123)
    private final void continueAfterPermissionsSatisfied() {
        // Below API 16 nothing happens here, so the activity stays on its own layout.
        if (Build.VERSION.SDK_INT >= 16) {
            if (EasyPermissions.hasPermissions(this, Arrays.copyOf(permissions, permissions.length))) {
                Intent intent = new Intent(this, ScrambleSettingsActivity.class);
                startActivity(intent);
                finish();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.camera_and_location_rationale), 123,
                        Arrays.copyOf(permissions, permissions.length));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        EasyPermissions.requestPermissions(this,
                getString(R.string.camera_and_location_rationale),
                123, Arrays.copyOf(permissions, permissions.length));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as receiver lets EasyPermissions find the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
