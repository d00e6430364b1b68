/*
 * Callback that writes each received string into the held view as its text.
 */
package com.syrozo.androidfilescrambler

import android.view.View
import android.widget.TextView

class TextViewSetter(val view: View?): (String) -> Unit {
    /**
     * The cast throws if view is null or not a TextView.
     */
    override fun invoke(s: String) {
        (view as TextView).text = s
    }

}
