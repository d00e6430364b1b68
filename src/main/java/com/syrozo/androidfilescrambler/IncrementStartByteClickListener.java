package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches its companion's callIncrementStartByte handler.
 */
final class IncrementStartByteClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    IncrementStartByteClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callIncrementStartByte(this.activity);
    }
}
