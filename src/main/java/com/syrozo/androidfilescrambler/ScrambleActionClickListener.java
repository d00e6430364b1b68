package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches its companion's callIncrementEndByte handler.
 */
final class ScrambleActionClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    ScrambleActionClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callIncrementEndByte(this.activity);
    }
}
