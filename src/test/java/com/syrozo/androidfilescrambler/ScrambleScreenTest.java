/*
 * Exercises the scramble screen's controls without running a scramble: the file chooser and its
 * result, the output folder dialog, the hex range buttons, switches that enable or disable fields,
 * focus that checks a radio, the navigation drawer, the toolbar menu and the floating button. Each
 * test gets its own screen from Screens and acts on it through clicks, typing, checks and focus,
 * idling the main looper so posted work and animations complete before it asserts. Drawer and menu
 * tests read the next started activity to see which screen an item opens.
 */
package com.syrozo.androidfilescrambler;

import static com.syrozo.androidfilescrambler.Screens.check;
import static com.syrozo.androidfilescrambler.Screens.click;
import static com.syrozo.androidfilescrambler.Screens.idle;
import static com.syrozo.androidfilescrambler.Screens.pick;
import static com.syrozo.androidfilescrambler.Screens.scrambleScreen;
import static com.syrozo.androidfilescrambler.Screens.snackbar;
import static com.syrozo.androidfilescrambler.Screens.text;
import static com.syrozo.androidfilescrambler.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScrambleScreenTest {
    private final ScrambleSettingsActivity screen = scrambleScreen();

    private String shown(int id) {
        return text(screen, id).getText().toString();
    }

    private boolean enabled(int id) {
        return screen.findViewById(id).isEnabled();
    }

    /**
     * Consumes the next started intent, so a later call sees a later start.
     */
    private String nextStarted() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedFileShowsItsPathAndCancelKeepsIt() {
        // The picker asks for any MIME type through a chooser, and a file Uri is shown as its
        // path.
        Intent chooser = pick(screen, Uri.parse("file:///sdcard/game.gba"), Activity.RESULT_OK);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("/sdcard/game.gba", shown(R.id.rom_selected_name));

        // A cancelled result leaves the earlier choice in place even though it carries another
        // Uri.
        pick(screen, Uri.parse("file:///sdcard/other.gba"), Activity.RESULT_CANCELED);
        assertEquals("/sdcard/game.gba", shown(R.id.rom_selected_name));
    }

    /**
     * Opens the folder dialog by clicking the folder text, checks its prompt and that it is
     * pre-filled with the current folder, types an answer and presses the given button.
     */
    private AlertDialog answerFolderDialog(String typed, int button) {
        click(screen, R.id.dir_selected_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.prompt_output_directory),
                ((TextView) dialog.findViewById(R.id.tvPrompt)).getText().toString());
        TextView input = (TextView) dialog.findViewById(R.id.etInput);
        assertEquals(shown(R.id.dir_selected_name), input.getText().toString());
        input.setText(typed);
        dialog.getButton(button).performClick();
        // Lets the dismissal and any posted update run before the caller checks the dialog and the
        // field.
        idle();
        return dialog;
    }

    @Test
    public void outputFolderDialogWritesOkAndKeepsCancel() {
        assertEquals(screen.getString(R.string.default_save_dir), shown(R.id.dir_selected_name));
        // OK writes the typed folder back to the screen; Cancel below keeps the previous one.
        assertFalse(answerFolderDialog("roms/", DialogInterface.BUTTON_POSITIVE).isShowing());
        assertEquals("roms/", shown(R.id.dir_selected_name));
        assertFalse(answerFolderDialog("other/", DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertEquals("roms/", shown(R.id.dir_selected_name));
    }

    @Test
    public void rangeButtonsStepInHexAndClamp() {
        // The step field is hex, so a means 10 and one press moves start from 0 to a.
        type(screen, R.id.textByteInc, "a");
        click(screen, R.id.btRangeStartInc);
        assertEquals("a", shown(R.id.textByteStart));
        click(screen, R.id.btRangeStartDec);
        // The first press brings start back to 0; the second would go below zero and is held at 0.
        click(screen, R.id.btRangeStartDec);
        assertEquals("0", shown(R.id.textByteStart));

        type(screen, R.id.textByteEnd, "ff");
        click(screen, R.id.btRangeEndInc);
        // 0xff plus 0xa gives 0x109.
        assertEquals("109", shown(R.id.textByteEnd));
        type(screen, R.id.textByteStart, "105");
        click(screen, R.id.btRangeStartInc);
        // 0x105 plus 0xa would pass the end at 0x109, so start is held at the end.
        assertEquals("109", shown(R.id.textByteStart));
        click(screen, R.id.btRangeEndDec);
        // Lowering the end to 0xff would put it below start at 0x109, so it stays.
        assertEquals("109", shown(R.id.textByteEnd));
    }

    @Test
    public void badHexShowsErrorAndLeavesField() {
        // zz is not hex; the error shows in a snackbar and start keeps 0.
        type(screen, R.id.textByteInc, "zz");
        click(screen, R.id.btRangeStartInc);
        assertTrue(snackbar(screen).startsWith("Error: "));
        assertEquals("0", shown(R.id.textByteStart));
    }

    @Test
    public void switchesEnableTheirFields() {
        // Auto end disables the end field and both its buttons; clearing the switch enables the
        // field again.
        check(screen, R.id.autoendSwitch, true);
        assertFalse(enabled(R.id.textByteEnd));
        assertFalse(enabled(R.id.btRangeEndDec));
        assertFalse(enabled(R.id.btRangeEndInc));
        check(screen, R.id.autoendSwitch, false);
        assertTrue(enabled(R.id.textByteEnd));

        // The text replacement fields start disabled and come on with their switch.
        assertFalse(enabled(R.id.textAnchorWords));
        check(screen, R.id.textReplaceEnable, true);
        assertTrue(enabled(R.id.textAnchorWords));
        assertTrue(enabled(R.id.textTextToReplace));
        assertTrue(enabled(R.id.textUseByteRangeEnable));

        // With byte scrambling off, the range, step, value and mode controls are all disabled,
        // including the switch for using the byte range in text replacement.
        check(screen, R.id.useByteScrambleEnable, false);
        for (int id : new int[] {R.id.textByteStart, R.id.textByteEnd, R.id.textByteInc,
                R.id.textByteWhich, R.id.textByteAdd, R.id.btRangeStartInc, R.id.btRangeEndInc,
                R.id.radioShift, R.id.autoendSwitch, R.id.textUseByteRangeEnable}) {
            assertFalse(enabled(id));
        }

        // The original-name option is usable only with overwrite on, and turning overwrite off
        // also unchecks it, so it does not stay chosen.
        assertFalse(enabled(R.id.radioFileOriginal));
        check(screen, R.id.overwriteSwitch, true);
        assertTrue(enabled(R.id.radioFileOriginal));
        check(screen, R.id.radioFileOriginal, true);
        check(screen, R.id.overwriteSwitch, false);
        assertFalse(enabled(R.id.radioFileOriginal));
        assertFalse(((CompoundButton) screen.findViewById(R.id.radioFileOriginal)).isChecked());
    }

    @Test
    public void focusOnValueFieldChecksItsRadio() {
        // Each row holds a value field, its radio group and the radio that focusing the field must
        // check. textByteSet comes twice, the second time after the replace radios, so focus must
        // switch the group back to set.
        int[][] fieldGroupRadio = {
                {R.id.textCustomFileName, R.id.radioFileOptions, R.id.radioFileCustom},
                {R.id.textByteSet, R.id.radioStuff, R.id.radioSet},
                {R.id.textByteAdd, R.id.radioStuff, R.id.radioAdd},
                {R.id.textByteShift, R.id.radioStuff, R.id.radioShift},
                {R.id.textByteReplaceFrom, R.id.radioStuff, R.id.radioReplace},
                {R.id.textByteSet, R.id.radioStuff, R.id.radioSet},
                {R.id.textByteReplaceTo, R.id.radioStuff, R.id.radioReplace}};
        for (int[] row : fieldGroupRadio) {
            // requestFocus returns false when the view cannot take focus, which would leave the
            // radio check untested, so it is asserted.
            assertTrue(screen.findViewById(row[0]).requestFocus());
            assertEquals(row[2], ((RadioGroup) screen.findViewById(row[1])).getCheckedRadioButtonId());
        }
    }

    /** Lets the drawer's slide finish, as drawing frames would. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // Idling, then computeScroll, then idling again lets the drawer's slide finish so the open
        // state reflects where it settled.
        idle();
        drawer.computeScroll();
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerOpensScreensAndHintsAndBackClosesIt() {
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) screen.findViewById(R.id.nav_view);

        // Opened without animation so the menu action starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        assertEquals(HelpActivity.class.getName(), nextStarted());
        // Help and Credits start their screens and close the drawer.
        assertFalse(settledOpen(drawer));

        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_credits, 0);
        assertEquals(CreditsActivity.class.getName(), nextStarted());
        assertFalse(settledOpen(drawer));

        // These four items only show a hint snackbar and leave the drawer open.
        for (int id : new int[] {R.id.nav_settings, R.id.nav_load, R.id.nav_save, R.id.nav_share}) {
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(id, 0);
            assertTrue(snackbar(screen).startsWith("Looking for something?"));
            assertTrue(settledOpen(drawer));
        }

        // The first Back closes the open drawer without finishing; the second, with the drawer
        // shut, finishes the screen.
        screen.onBackPressed();
        assertFalse(settledOpen(drawer));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionsMenuShowsCreditsAndOpensHelp() {
        // Lets posted work such as menu creation run before the toolbar menu is read.
        idle();
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // From the toolbar, Credits shows a dialog with the credits text rather than starting
        // CreditsActivity as the drawer does.
        toolbar.getMenu().performIdentifierAction(R.id.nav_credits, 0);
        android.app.AlertDialog credits = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.credits), shadowOf(credits).getMessage().toString());
        // The neutral button dismisses the dialog.
        credits.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(credits.isShowing());

        toolbar.getMenu().performIdentifierAction(R.id.nav_help, 0);
        assertEquals(HelpActivity.class.getName(), nextStarted());
    }

    @Test
    public void fabShowsItsSnackbar() {
        click(screen, R.id.fab);
        assertEquals("Replace with your own action", snackbar(screen));
    }
}
