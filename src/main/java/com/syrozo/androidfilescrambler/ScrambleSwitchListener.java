package com.syrozo.androidfilescrambler;

import android.widget.CompoundButton;

/**
 * The new checked state is dropped, so callUpdateEndByteEnabled must read widget state
 * from the activity itself.
 */
final class ScrambleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ScrambleSettingsActivity activity;

    ScrambleSwitchListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        ScrambleSettingsActivity.Companion.callUpdateEndByteEnabled(this.activity);
    }
}
