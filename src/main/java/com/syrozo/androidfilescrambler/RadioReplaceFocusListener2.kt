package com.syrozo.androidfilescrambler

import android.view.View
import android.widget.RadioGroup

class RadioReplaceFocusListener2(val activity: ScrambleSettingsActivity): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Behaves like RadioReplaceFocusListener: focus selects Replace in radioStuff.
        val grp = activity.findViewById<RadioGroup>(R.id.radioStuff)
        if (hasFocus) {
            grp.check(R.id.radioReplace)
        }
    }
}
