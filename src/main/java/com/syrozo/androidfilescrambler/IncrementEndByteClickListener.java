package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches its companion's callIncrementEndByte handler.
 */
final class IncrementEndByteClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    IncrementEndByteClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callIncrementEndByte(this.activity);
    }
}
