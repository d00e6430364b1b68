/*
 * Shared, stateless dialog button handler that cancels the dialog on click, whatever button index
 * it is given.
 */
package com.syrozo.androidfilescrambler;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();
    }
}
