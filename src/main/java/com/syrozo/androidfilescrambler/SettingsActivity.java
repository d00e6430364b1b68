/*
 * Preference screen with an AppCompat toolbar that loads preferences from XML and keeps each
 * listed preference's summary in step with its value. SummaryBinder attaches the shared
 * SummaryUpdateListener to a preference and calls it once with the stored value, so the summary is
 * correct before any edit. The activity and the nested SettingsFragment bind the same four keys,
 * and isValidFragment limits which fragment class names the activity will host.
 */
package com.syrozo.androidfilescrambler;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

import java.util.HashMap;

public final class SettingsActivity extends AppCompatPreferenceActivity
{
    /**
     * Holds no state; bindSummary only uses it to reach updateSummary.
     */
    public static final SummaryBinder companion = new SummaryBinder();
    private static final Preference.OnPreferenceChangeListener summaryListener;

    static
    {
            // One shared listener, so every bound preference formats its summary in the same way.
            summaryListener = SummaryUpdateListener.instance;
    }

    public static final Preference.OnPreferenceChangeListener getSummaryListener() {
        return summaryListener;
    }

    /**
     * Only the framework PreferenceFragment and SettingsFragment pass; any other name, null
     * included, gives false, so the activity refuses to host it.
     */
    protected boolean isValidFragment(String fragmentName)
    {
        return android.preference.PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsFragment.class.getName().equals(fragmentName);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return the toolbar handed to
        // setSupportActionBar.
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection deprecation
        addPreferencesFromResource(R.xml.preferences);
        String exampleTextString = "example_text";
        // Each key must exist in R.xml.preferences; otherwise findPreference returns null and
        // updateSummary throws NullPointerException on it.
        SummaryBinder.bindSummary(companion, findPreference(exampleTextString));
        String exampleListString = "example_list";
        SummaryBinder.bindSummary(companion, findPreference(exampleListString));
        String notificationRingtoneString = "notifications_new_message_ringtone";
        SummaryBinder.bindSummary(companion, findPreference(notificationRingtoneString));
        String syncFreqString = "sync_frequency";
        SummaryBinder.bindSummary(companion, findPreference(syncFreqString));
    }

    @TargetApi(value=Build.VERSION_CODES.HONEYCOMB)
    public static final class SettingsFragment extends android.preference.PreferenceFragment
    {
        private HashMap viewCache;

        /**
         * A null map is skipped, so calling this with no cache does nothing.
         */
        public void clearViewCache()
        {
            if (viewCache != null)
            {
                viewCache.clear();
            }
        }

        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            //noinspection deprecation
            addPreferencesFromResource(R.xml.preferences);
            // Lets the fragment add items to the activity's options menu.
            setHasOptionsMenu(true);
            String exampleTextStr = "example_text";
            // Repeats the activity's binding because the fragment inflates its own preference
            // objects.
            SummaryBinder.bindSummary(companion,
                    findPreference(exampleTextStr)
            );
            String exampleListStr = "example_list";
            SummaryBinder.bindSummary(companion,
                    findPreference(exampleListStr)
            );
            String newMsgRingtoneStr = "notifications_new_message_ringtone";
            SummaryBinder.bindSummary(companion,
                    findPreference(newMsgRingtoneStr)
            );
            String syncFreqStr = "sync_frequency";
            SummaryBinder.bindSummary(companion,
                    findPreference(syncFreqStr)
            );
        }

        public void onDestroyView()
        {
            super.onDestroyView();
            clearViewCache();
        }
    }

    public static final class SummaryBinder
    {
        private SummaryBinder() {
        }

        private final void updateSummary(Preference preference)
        {
            // The listener is attached first so that later edits also update the summary.
            preference.setOnPreferenceChangeListener(getSummaryListener());
            // Fires the listener once with the value stored in default shared preferences, or the
            // empty default if none is stored, so the summary shows before any change.
            getSummaryListener().onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(
                            preference.getContext()).getString(
                                    preference.getKey(), ""));
        }

        public static final void bindSummary(SummaryBinder binder, Preference preference)
        {
            binder.updateSummary(preference);
        }
    }
}
