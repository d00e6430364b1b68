/*
 * Runs whole scrambles from the scramble screen and compares each written file byte for byte with
 * a model of the chosen step. Set-up writes seeded random bytes to the cache folder and picks that
 * file; run() fills the form, clicks run and reads the result from Scrambles/ plus the shown
 * folder on external storage, while expected() rebuilds what the bytes should be. Async work runs
 * inline, so each click has finished before its assertions. Further tests cover output naming,
 * refusals and their snackbar text, the progress dialog and opening the new file.
 */
package com.syrozo.androidfilescrambler;

import static com.syrozo.androidfilescrambler.Screens.check;
import static com.syrozo.androidfilescrambler.Screens.click;
import static com.syrozo.androidfilescrambler.Screens.pick;
import static com.syrozo.androidfilescrambler.Screens.scrambleScreen;
import static com.syrozo.androidfilescrambler.Screens.snackbar;
import static com.syrozo.androidfilescrambler.Screens.text;
import static com.syrozo.androidfilescrambler.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ScrambleRunTest {
    /**
     * Chunk size the model in expected() uses: a shift never reads across a chunk edge.
     */
    private static final int BUFFER = 4096;
    /**
     * A fresh screen for each test, since JUnit creates a new instance for every test method.
     */
    private final ScrambleSettingsActivity screen = scrambleScreen();
    private byte[] original;
    private File input;

    @Before
    public void pickInput() throws IOException {
        // Runs AsyncTask work on the calling thread, so a click on run has finished writing before
        // the test reads the output.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        original = new byte[10000];
        // A fixed seed gives the same 10000 bytes every run, so a failure repeats.
        new Random(7).nextBytes(original);
        input = new File(screen.getCacheDir(), "game.gba");
        Files.write(input.toPath(), original);
        pick(screen, Uri.fromFile(input), Activity.RESULT_OK);
    }

    /**
     * The folder text is appended straight after Scrambles/, so it carries its own trailing slash;
     * with the default text this gives Scrambles/scrambled/, as the first check in
     * optionsNameTheFileAndOriginalCopiesBack shows.
     */
    private File outputFolder() {
        return new File(Environment.getExternalStorageDirectory(),
                "Scrambles/" + text(screen, R.id.dir_selected_name).getText());
    }

    /** Runs with the Custom name, the step radio and the range fields given in hex. */
    private byte[] run(String name, int stepRadio, int valueField, String value,
            String start, String end, String interval) throws IOException {
        check(screen, R.id.radioFileCustom, true);
        type(screen, R.id.textCustomFileName, name);
        check(screen, stepRadio, true);
        type(screen, valueField, value);
        type(screen, R.id.textByteStart, start);
        // A null end turns auto end on, so the range runs to the end of the file; otherwise the
        // switch is cleared and the end typed.
        check(screen, R.id.autoendSwitch, end == null);
        if (end != null) type(screen, R.id.textByteEnd, end);
        type(screen, R.id.textByteWhich, interval);
        click(screen, R.id.btRun);
        // If the run wrote no file under this name, reading it throws and the test fails.
        return Files.readAllBytes(new File(outputFolder(), name).toPath());
    }

    /**
     * The input as the step should leave it: only every interval-th byte of the range moves, and
     * a shift reads only within the chunk read (BUFFER bytes, or fewer at the range's end).
     */
    private byte[] expected(int start, int end, int interval, int add, int shift,
            int replaceFrom, int replaceTo) {
        byte[] result = original.clone();
        // Offsets go start, start+interval, and so on while below end, so end is exclusive.
        for (int offset = start; offset < end; offset += interval) {
            // Position within the chunk, counted from start rather than from zero: with start
            // 0x10, offset 0x1010 gives 0x1000 % 4096 = 0, the first byte of the second chunk.
            int index = (offset - start) % BUFFER;
            if (shift != 0) {
                // The source index+shift must stay inside this chunk, whose length is BUFFER or
                // what is left of the range; shift -1 at index 0 is skipped, and shift 1 at the
                // range's last byte (limit index+1) is skipped too.
                if (index + shift >= 0 && index + shift < Math.min(BUFFER, end - offset + index)) {
                    // Reads from original, not result, so each moved byte comes from the unchanged
                    // input even where a neighbour has already moved.
                    result[offset] = original[offset + shift];
                }
            } else if (replaceFrom >= 0) {
                // Only bytes equal to replaceFrom change; a negative replaceFrom selects the add
                // branch instead.
                if (original[offset] == (byte) replaceFrom) result[offset] = (byte) replaceTo;
            } else {
                // The cast wraps the sum, so 0xfe plus 5 becomes 0x03.
                result[offset] = (byte) (original[offset] + add);
            }
        }
        return result;
    }

    @Test
    public void stepsChangeEveryIntervalthByteOfTheRange() throws IOException {
        // Fields are hex: start 0x10, end 0x2345, and every 3rd byte gets 5 added.
        assertArrayEquals(expected(0x10, 0x2345, 3, 5, 0, -1, 0),
                run("add.bin", R.id.radioAdd, R.id.textByteAdd, "5", "10", "2345", "3"));
        // No end given, so the model's range reaches original.length.
        assertArrayEquals(expected(0x100, original.length, 1, 1, 0, -1, 0),
                run("auto.bin", R.id.radioAdd, R.id.textByteAdd, "1", "100", null, "1"));
        // From 0x10 to 0x26ff spans three 4096-byte chunks, so the chunk-edge rule of the shift
        // model is exercised.
        assertArrayEquals(expected(0x10, 0x26ff, 3, 0, 1, -1, 0),
                run("right.bin", R.id.radioShift, R.id.textByteShift, "1", "10", "26ff", "3"));
        assertArrayEquals(expected(0x10, original.length, 2, 0, -1, -1, 0),
                run("left.bin", R.id.radioShift, R.id.textByteShift, "-1", "10", null, "2"));
        // Replacing the value found at 0x20 guarantees at least one byte changes; the & 0xff keeps
        // it within 0..255, so toHexString gives no ffffff prefix for negative bytes.
        int from = original[0x20] & 0xff;
        // run() fills only the from field, so the replacement value is typed beforehand.
        type(screen, R.id.textByteReplaceTo, "7f");
        assertArrayEquals(expected(0x20, 0x1800, 1, 0, 0, from, 0x7f),
                run("swap.bin", R.id.radioReplace, R.id.textByteReplaceFrom,
                        Integer.toHexString(from), "20", "1800", "1"));

        // With byte scrambling off, the same add settings must leave the output equal to the
        // input.
        check(screen, R.id.useByteScrambleEnable, false);
        assertArrayEquals(original,
                run("off.bin", R.id.radioAdd, R.id.textByteAdd, "5", "10", "2345", "3"));
    }

    /**
     * list() yields null while the folder does not exist yet; an empty array lets length checks
     * pass before anything is written.
     */
    private String[] written() {
        String[] names = outputFolder().list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void optionsNameTheFileAndOriginalCopiesBack() throws IOException {
        byte[] custom = run("custom.bin", R.id.radioAdd, R.id.textByteAdd, "1", "0", "100", "1");
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Scrambles/scrambled/custom.bin").isFile());

        // A new folder for each case keeps written() to that case's files alone.
        type(screen, R.id.dir_selected_name, "stamped/");
        check(screen, R.id.radioFileTimestamp, true);
        click(screen, R.id.btRun);
        // The name is digit groups joined by - and _ and keeps the input's .gba extension, while
        // the picked input is left unchanged.
        assertTrue(written()[0].matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.gba"));
        assertArrayEquals(original, Files.readAllBytes(input.toPath()));

        type(screen, R.id.dir_selected_name, "original/");
        check(screen, R.id.overwriteSwitch, true);
        // The original-name option is only enabled with overwrite on; this run writes its result
        // back over the picked input.
        check(screen, R.id.radioFileOriginal, true);
        click(screen, R.id.btRun);
        assertEquals(1, written().length);
        // The form still holds the first run's settings, so the input now has the same bytes as
        // custom.bin, and a single file lands in the folder.
        assertArrayEquals(custom, Files.readAllBytes(input.toPath()));
        // No snackbar on success; the progress dialog ends on Finished instead.
        assertNull(snackbar(screen));
        assertEquals("Finished",
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void refusalsSayWhyAndWriteNothing() throws IOException {
        // A screen with no file picked; the set-up pick applies only to the screen field.
        ScrambleSettingsActivity unpicked = scrambleScreen();
        click(unpicked, R.id.btRun);
        assertEquals(screen.getString(R.string.no_rom_selected_msg), snackbar(unpicked));

        // Overwrite on without the original-name option is refused with the conflict message.
        check(screen, R.id.overwriteSwitch, true);
        click(screen, R.id.btRun);
        assertEquals(screen.getString(R.string.overwrite_conflict_msg), snackbar(screen));
        check(screen, R.id.overwriteSwitch, false);

        // An interval of zero is refused, as stepping by zero would never advance.
        type(screen, R.id.textByteWhich, "0");
        click(screen, R.id.btRun);
        assertEquals(screen.getString(R.string.invalid_byte_interval_msg), snackbar(screen));

        type(screen, R.id.textByteWhich, "1");
        // A start that is not hex is reported as an Error: snackbar rather than thrown out of the
        // click.
        type(screen, R.id.textByteStart, "xyz");
        click(screen, R.id.btRun);
        assertTrue(snackbar(screen).startsWith("Error: "));
        // None of the refused runs wrote a file.
        assertEquals(0, written().length);

        byte[] first = run("same.bin", R.id.radioAdd, R.id.textByteAdd, "1", "0", "100", "1");
        // A second run to the same name with overwrite off keeps the first output, though adding 2
        // would give other bytes, and says why.
        assertArrayEquals(first, run("same.bin", R.id.radioAdd, R.id.textByteAdd, "2", "0", "100", "1"));
        assertTrue(snackbar(screen).contains("overwrite is not enabled"));
        assertEquals(1, written().length);
    }

    @Test
    public void progressEndsOnFinishedAndCloses() throws IOException {
        run("progress.bin", R.id.radioAdd, R.id.textByteAdd, "1", "0", "100", "1");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog is dismissed when done but keeps its last message.
        assertFalse(progress.isShowing());
        assertEquals("Finished", shadowOf(progress).getMessage().toString());
    }

    @Test
    public void openAfterScramblingViewsTheNewFile() throws IOException {
        // Clears the chooser intent left by the set-up pick, so the next check sees only what the
        // run starts.
        shadowOf(screen).clearNextStartedActivities();
        run("closed.bin", R.id.radioAdd, R.id.textByteAdd, "1", "0", "100", "1");
        assertNull(shadowOf(screen).getNextStartedActivity());

        check(screen, R.id.openRomAfterScrambleSwitch, true);
        run("opened.bin", R.id.radioAdd, R.id.textByteAdd, "1", "0", "100", "1");
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Reading the viewed Uri through the content resolver shows it points at the new output
        // file.
        try (InputStream viewed = screen.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(outputFolder(), "opened.bin").toPath()),
                    viewed.readAllBytes());
        }
    }
}
