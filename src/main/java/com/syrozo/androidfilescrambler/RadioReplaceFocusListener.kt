/*
 * When a view gains focus, selects radioReplace in the radioStuff group of the settings activity.
 */
package com.syrozo.androidfilescrambler

import android.view.View
import android.widget.RadioGroup

class RadioReplaceFocusListener(val activity: ScrambleSettingsActivity): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val grp = activity.findViewById<RadioGroup>(R.id.radioStuff)
        // Selection changes only on gaining focus, never on losing it.
        if (hasFocus) {
            grp.check(R.id.radioReplace)
        }
    }
}
