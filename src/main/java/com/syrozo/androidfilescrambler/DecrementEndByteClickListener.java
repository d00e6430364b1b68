package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches callDecrementEndByte; the view is ignored.
 */
final class DecrementEndByteClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    DecrementEndByteClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callDecrementEndByte(this.activity);
    }
}
