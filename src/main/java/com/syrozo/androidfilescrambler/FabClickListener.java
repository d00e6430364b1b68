package com.syrozo.androidfilescrambler;

import android.support.design.widget.Snackbar;
import android.view.View;

final class FabClickListener implements View.OnClickListener {
    public static final FabClickListener instance = new FabClickListener();

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // With a null listener, the Action button is not shown.
        Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
