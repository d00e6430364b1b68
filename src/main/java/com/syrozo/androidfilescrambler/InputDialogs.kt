/*
 * Shows a modal prompt with an editable text field, optionally prefilled, and passes the commit
 * callback with that field to TextConfirmListener for OK.
 */
package com.syrozo.androidfilescrambler

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

class InputDialogs{
    companion object {
        /**
         * str is a string resource id, which is why setText receives an Int.
         */
        fun showInputDialog(context: Context, str: Int, text: String?, onCommit: (String) -> Unit) {
            val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_input_string, null)
            dialog.findViewById<TextView>(R.id.tvPrompt).setText(str)
            val alert = AlertDialog.Builder(context)
            alert.setView(dialog)

            val txt = dialog.findViewById<EditText>(R.id.etInput)
            if (text != null) {
                txt.setText(text)
            }

            // Back presses and outside taps cannot close it; only the two buttons do.
            alert.setCancelable(false)
            alert.setPositiveButton(R.string.ok, TextConfirmListener(onCommit, txt))
            alert.setNegativeButton(R.string.negative, CancelClickListener.instance)

            alert.create().show()
        }
    }
}
