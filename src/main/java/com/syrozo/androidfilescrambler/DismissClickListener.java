/*
 * Shared, stateless dialog button handler that dismisses the dialog on click, whatever button
 * index it is given.
 */
package com.syrozo.androidfilescrambler;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
