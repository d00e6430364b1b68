package com.syrozo.androidfilescrambler;

import android.widget.CompoundButton;

/**
 * The new checked state is dropped, so callUpdateReplaceEnabled must read widget state
 * from the activity itself.
 */
final class ScrambleToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ScrambleSettingsActivity activity;

    ScrambleToggleListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        ScrambleSettingsActivity.Companion.callUpdateReplaceEnabled(this.activity);
    }
}
