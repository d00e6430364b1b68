/*
 * Holds the settings for one scramble run and builds the ScrambleTask that carries it out. The
 * caller sets the input URI, byte range, interval, naming flags and steps, and attaches a
 * listener. openInput, openOutput and getFileSize reach the content resolver only through the
 * listener's Activity, so the listener must be set first. Steps are keyed by class, so the map
 * holds at most one step of each kind, and the largest backward and forward reach among them sizes
 * the buffer. The task's constructor reads the size, range, steps, naming and overwrite settings
 * at once, so they must be set before createTask.
 */
package com.syrozo.androidfilescrambler.scramble;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class ScrambleConfig {
    /**
     * While this is null, the stream methods throw, getFileSize returns -1 and addDecorator never
     * replaces an existing step.
     */
    private ScrambleListener listener;
    /**
     * Returns this so that setter calls can chain.
     */
    public final ScrambleConfig setListener(ScrambleListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Step spacing: a byte gets the steps when its distance from startByte is a multiple of this,
     * so 1 hits every byte in range; it must be nonzero because the task uses it as a modulus
     * divisor.
     */
    private int interval;
    public final int getInterval() {
        return interval;
    }
    public final void setInterval(int value) {
        interval = value;
    }

    /**
     * Exclusive end position of the scrambled range; a negative value means the end of the input.
     */
    private long endByte;
    public final long getEndByte() {
        return endByte;
    }
    public final void setEndByte(long value) {
        endByte = value;
    }

    private Uri inputUri;
    public final void setInputUri(Uri location) {
        inputUri = location;
    }

    /**
     * Steps keyed by their runtime class; HashMap iteration order, not insertion order, decides
     * which step runs first on each chunk.
     */
    private HashMap<Type, ScrambleStep> decorators = new HashMap<>();

    public final HashMap<Type, ScrambleStep> getDecorators() {
        return decorators;
    }

    /**
     * A step whose class is already present is dropped unless the listener allows replacing, in
     * which case it takes the old one's place.
     */
    public final void addDecorator(ScrambleStep decorator) {
        if (!decorators.containsKey(decorator.getClass())
                || (listener != null && listener.isReplaceAllowed())) {
            decorators.put(decorator.getClass(), decorator);
        }
    }

    private String outputDir;
    public final void setOutputDir(String value) {
        outputDir = value;
    }

    /**
     * Checked when the task creates its save file: false turns an existing file of the same name
     * into an error.
     */
    private boolean overwrite;
    public final void setOverwrite(boolean value) {
        overwrite = value;
    }
    public final boolean isOverwrite() {
        return overwrite;
    }

    /**
     * First position that gets scrambled; bytes before it are copied through unchanged.
     */
    private long startByte;
    public final long getStartByte() {
        return startByte;
    }
    public final void setStartByte(long value) {
        startByte = value;
    }

    private boolean useCustomName;
    public final void setUseCustomName(boolean value) {
        useCustomName = value;
    }

    private boolean useTimestamp;
    public final boolean isUseTimestamp() {
        return useTimestamp;
    }
    public final void setUseTimestamp(boolean value) {
        useTimestamp = value;
    }

    /**
     * Also makes the task copy the finished file back over the input URI.
     */
    private boolean useOriginal;
    public final void setUseOriginal(boolean value) {
        useOriginal = value;
    }
    public final boolean isUseOriginal() {
        return useOriginal;
    }

    public final boolean hasInput() {
        return inputUri != null;
    }

    /**
     * A missing listener, Activity, resolver or stream becomes a NullPointerException, and
     * FileNotFoundException is rethrown unchecked.
     */
    public final InputStream openInput() {
        try {
            InputStream input = listener != null && listener.getActivity() != null
                    && listener.getActivity().getContentResolver() != null ?
                    listener.getActivity().getContentResolver().openInputStream(getInputUri()) : null;
            if (input != null)
                return input;
            else
                throw new NullPointerException();
        } catch (FileNotFoundException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Opens the input URI itself for writing; the task uses this stream to copy its result back
     * over the original.
     */
    public final OutputStream openOutput() {
        try {
            OutputStream output = listener != null && listener.getActivity() != null
                    && listener.getActivity().getContentResolver() != null ?
                    listener.getActivity().getContentResolver().openOutputStream(getInputUri()) : null;
            if (output != null)
                return output;
            else
                throw new NullPointerException();
        } catch (FileNotFoundException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Reads OpenableColumns.SIZE from the first row of a resolver query, giving -1 when there is
     * no listener chain or no row; any cursor obtained is closed before returning.
     */
    public final long getFileSize() {
        Cursor cursor = listener != null && listener.getActivity() != null
                && listener.getActivity().getContentResolver() != null ?
                listener.getActivity().getContentResolver().query(getInputUri(), null, null, null, null)
                : null;
        long returnVal = cursor != null && cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) : -1;

        if (cursor != null)
            cursor.close();
        return returnVal;
    }

    private String customName = "";
    public final void setCustomName(String value) {
        customName = value;
    }

    /**
     * Throws instead of returning null, so callers can rely on a non-null URI.
     */
    public final Uri getInputUri() {
        Uri uri = this.inputUri;
        if (uri != null)
            return uri;
        else
            throw new NullPointerException();
    }

    /**
     * At least one naming mode is required. Only the custom flag changes the name; timestamp and
     * original both give a timestamp, '.', then the input path's extension. outputDir is prepended
     * with no separator.
     */
    public final String buildOutputPath() {
        if (!useCustomName && !useTimestamp && !useOriginal)
            throw sneakyThrow(new Exception("Must choose ROM file out method (original/timestamp/custom)."));
        // The task treats this result as a file name inside the scramble folder, so outputDir
        // becomes part of that name rather than a separate folder.
        return outputDir + (useCustomName ? customName :
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).
                        format(new Date()) + '.' + FilesKt.getExtension(new File(inputUri.getPath())));
    }

    /**
     * Gives the largest getBackward among the steps, or 0 when there are none; the accumulator
     * tracks the step that holds the running maximum.
     */
    private final long maxBackward() {
        Iterator<ScrambleStep> iterator = decorators.values().iterator();
        if (!iterator.hasNext()) {
            return 0;
        } else {
            Object accumulator = iterator.next();
            if (!iterator.hasNext()) {
                return ((ScrambleStep)accumulator).getBackward();
            } else {
                long maxValue = ((ScrambleStep)accumulator).getBackward();

                do {
                    Object e = iterator.next();
                    long iterValue = ((ScrambleStep)e).getBackward();
                    if (maxValue < iterValue) {
                        accumulator = e;
                        maxValue = iterValue;
                    }
                } while(iterator.hasNext());

                return ((ScrambleStep)accumulator).getBackward();
            }
        }
    }

    /**
     * Same scan as maxBackward, over getForward.
     */
    private final long maxForward() {
        Iterator<ScrambleStep> iterator = decorators.values().iterator();
        if (!iterator.hasNext()) {
            return 0;
        } else {
            Object accumulator = iterator.next();
            if (!iterator.hasNext()) {
                return ((ScrambleStep)accumulator).getForward();
            } else {
                long maxValue = ((ScrambleStep)accumulator).getForward();

                do {
                    Object e = iterator.next();
                    long iterValue = ((ScrambleStep)e).getForward();
                    if (maxValue < iterValue) {
                        accumulator = e;
                        maxValue = iterValue;
                    }
                } while(iterator.hasNext());

                return ((ScrambleStep)accumulator).getForward();
            }
        }
    }

    public final int getBufferSize() {
        // Doubles the highest set bit of the combined reach, with a floor of 4096: a reach of 5000
        // has highest bit 4096 and gives 8192, while any reach up to 4095, including 0, gives
        // 4096.
        return Math.max(1024 * 4, (int) (Long.highestOneBit(maxBackward() + maxForward()) << 1));
    }

    /**
     * The task's constructor opens the input and creates the output file, so bad settings surface
     * here as thrown exceptions.
     */
    public final ScrambleTask createTask() {
        return new ScrambleTask(this);
    }

    public final String getScrambleDir() {
        return scrambleDir;
    }

    private final String scrambleDir;

    /**
     * The scramble folder is fixed to Scrambles under external storage; the given outputDir only
     * feeds into the output name.
     */
    public ScrambleConfig(String outputDir) {
        this.outputDir = outputDir;
        File folder = Environment.getExternalStorageDirectory();
        this.scrambleDir = folder.getAbsolutePath() + "/Scrambles/";
    }

    public final ScrambleListener getListener() {
        return listener;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Through AsyncTask, progress, completion and errors arrive on the UI thread, while
     * onBytesWritten is called from the background thread.
     */
    public interface ScrambleListener {
        void onError(Exception ex, String message);
        Activity getActivity();
        boolean isReplaceAllowed();
        void onProgress(String status);
        void onBytesWritten(int byteCount);
        void onComplete(ScrambleTask task);
    }
}
