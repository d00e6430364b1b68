/*
 * When a view gains focus, selects the custom file option in the radioFileOptions group.
 */
package com.syrozo.androidfilescrambler

import android.view.View
import android.widget.RadioGroup

class RadioFileOptionsFocusListener(val activity: ScrambleSettingsActivity): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val grp = activity.findViewById<RadioGroup>(R.id.radioFileOptions)
        // The group is looked up on each focus change, and nothing happens on blur.
        if (hasFocus) {
            grp.check(R.id.radioFileCustom)
        }
    }
}
