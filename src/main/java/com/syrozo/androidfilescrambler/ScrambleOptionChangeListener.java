package com.syrozo.androidfilescrambler;

import android.widget.CompoundButton;

/**
 * The new checked state is dropped, so callUpdateOriginalRadioEnabled must read widget state
 * from the activity itself.
 */
final class ScrambleOptionChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ScrambleSettingsActivity activity;

    ScrambleOptionChangeListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        ScrambleSettingsActivity.Companion.callUpdateOriginalRadioEnabled(this.activity);
    }
}
