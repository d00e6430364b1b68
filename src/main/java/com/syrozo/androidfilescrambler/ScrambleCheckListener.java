package com.syrozo.androidfilescrambler;

import android.widget.CompoundButton;

/**
 * The new checked state is dropped, so callUpdateByteFieldsEnabled must read widget state
 * from the activity itself.
 */
final class ScrambleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScrambleSettingsActivity activity;

    ScrambleCheckListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        ScrambleSettingsActivity.Companion.callUpdateByteFieldsEnabled(this.activity);
    }
}
