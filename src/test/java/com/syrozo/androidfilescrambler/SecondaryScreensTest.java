/*
 * Checks the settings screen, its fragment, and the help and credits screens. The same preference
 * checks run against the activity and against a fragment hosted in a plain activity, through a
 * small lookup interface so either can supply preferences by key. Help and credits only need a
 * support action bar and a toolbar showing the activity's title.
 */
package com.syrozo.androidfilescrambler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
    /**
     * Lets the shared checks take either findPreference as a method reference.
     */
    private interface Finder {
        Preference find(String key);
    }

    /** Each of the four preferences shows its value, and a change updates it. */
    private static void assertSummaries(Finder screen) {
        // Each summary shows the display value; for sync_frequency that is 1 hour.
        assertEquals("John Smith", screen.find("example_text").getSummary().toString());
        assertEquals("Never", screen.find("example_list").getSummary().toString());
        assertEquals("Silent", screen.find("notifications_new_message_ringtone").getSummary().toString());
        Preference sync = screen.find("sync_frequency");
        assertEquals("1 hour", sync.getSummary().toString());

        // Calling the change listener directly updates the summary without saving; a known list
        // value shows its label, so 15 reads 15 minutes.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "15");
        assertEquals("15 minutes", sync.getSummary().toString());
        // A value not in the list leaves the summary null.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "unknown");
        assertNull(sync.getSummary());
        Preference name = screen.find("example_text");
        // A text preference shows the new text itself as its summary.
        name.getOnPreferenceChangeListener().onPreferenceChange(name, "Ann");
        assertEquals("Ann", name.getSummary().toString());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsActivityShowsToolbarAndSummaries() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        assertEquals(settings.getString(R.string.title_activity_settings), toolbar.getTitle().toString());
        assertSummaries(settings::findPreference);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsFragmentShowsTheSameSummaries() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = new SettingsActivity.SettingsFragment();
        // commitNow attaches the fragment at once, so its preferences exist for the lookups right
        // after.
        host.getFragmentManager().beginTransaction().add(fragment, "settings").commitNow();
        assertSummaries(fragment::findPreference);
    }

    @Test
    public void helpAndCreditsUseTheirToolbar() {
        for (Class<? extends AppCompatActivity> type : List.of(HelpActivity.class, CreditsActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            // A support action bar must exist, and the toolbar must carry the activity's own
            // title.
            assertNotNull(activity.getSupportActionBar());
            assertEquals(activity.getTitle().toString(), toolbar.getTitle().toString());
        }
    }
}
