package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches callScramble; the view is ignored.
 */
final class ScrambleClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    ScrambleClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callScramble(this.activity);
    }
}
