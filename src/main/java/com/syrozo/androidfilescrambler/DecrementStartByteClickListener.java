package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches its companion's callDecrementStartByte handler.
 */
final class DecrementStartByteClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    DecrementStartByteClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callDecrementStartByte(this.activity);
    }
}
