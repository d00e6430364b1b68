/*
 * Dialog button handler that reads the EditText's current text at click time and passes it as a
 * String to the stored Kotlin callback, whichever button fired.
 */
package com.syrozo.androidfilescrambler;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

final class TextConfirmListener implements DialogInterface.OnClickListener {
    final Function1 callback;
    final EditText input;

    TextConfirmListener(Function1 callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.callback.invoke(this.input.getText().toString());
    }
}
