/*
 * On click, opens a text input dialog that prompts for the output directory and is given the
 * activity's selected directory name from callGetSelectedDirName; the entered text goes to a
 * TextViewSetter built around the clicked view.
 */
package com.syrozo.androidfilescrambler;

import android.view.View;

final class OutputDirectoryClickListener implements View.OnClickListener {
    final ScrambleSettingsActivity activity;

    OutputDirectoryClickListener(ScrambleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        InputDialogs.Companion.showInputDialog(activity, R.string.prompt_output_directory,
                ScrambleSettingsActivity.Companion.callGetSelectedDirName(activity), new TextViewSetter(view));
    }
}
