package com.syrozo.androidfilescrambler;

import android.view.View;

/**
 * Keeps the activity so the click reaches callOpenRomPicker; the view is ignored.
 */
final class ScrambleRunClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    ScrambleRunClickListener(ScrambleSettingsActivity scrambleSettingsActivity) {
        this.activity = scrambleSettingsActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ScrambleSettingsActivity.Companion.callOpenRomPicker(this.activity);
    }
}
