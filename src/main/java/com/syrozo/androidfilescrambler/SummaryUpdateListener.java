/*
 * Sets a preference's summary from its new value, and every path accepts the change by returning
 * true. List preferences show the entry label that matches the value. Ringtone preferences show
 * the ringtone title, or the silent label when the value is empty. Any other preference shows the
 * value text itself.
 */
package com.syrozo.androidfilescrambler;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

final class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {
    public static final SummaryUpdateListener instance = new SummaryUpdateListener();

    @Override  // android.preference.Preference$OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object object) {
        String stringValue = object.toString();
        CharSequence summary = null;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // findIndexOfValue gives -1 for a value not among the entry values, which leaves the
            // summary null and clears it.
            if (index >= 0) {
                summary = listPreference.getEntries()[index];
            }
        } else {
            if (!(preference instanceof RingtonePreference)) {
                preference.setSummary(stringValue);
                return true;
            }
            if (TextUtils.isEmpty(stringValue)) {
                preference.setSummary(R.string.pref_ringtone_silent);
                return true;
            }
            // A URI that resolves to no ringtone gives null and falls through to clearing the
            // summary.
            Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
            if (ringtone != null) {
                stringValue = ringtone.getTitle(preference.getContext());
                preference.setSummary(stringValue);
                return true;
            }
        }
        // unknown list value or ringtone: clear the summary
        preference.setSummary(summary);
        // Returning true lets the preference store the new value.
        return true;
    }
}
