/*
 * Runs one scramble in the background. The constructor opens the input URI and creates the output
 * file in the scramble folder. doInBackground then copies the bytes before startByte as they are,
 * runs every step over the range up to endByte, copies the rest and closes both streams; when
 * useOriginal is set, the saved file is then streamed back over the input URI. All stages share
 * the buffer, the two streams and the running position, so they must run in this order. Progress
 * text and byte counts go to the config's listener, and the result is an Exception, or null on
 * success.
 */
package com.syrozo.androidfilescrambler.scramble;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

public final class ScrambleTask extends AsyncTask<Void, String, Exception> {
    /**
     * overwriteOriginal replaces this with the saved file's stream, and the output with the URI
     * stream.
     */
    private InputStream input;
    private BufferedOutputStream output;
    /**
     * Absolute offset of the next input byte; each stage continues from where the previous one
     * left it.
     */
    private long position;
    /**
     * Running total of the counts passed to onBytesWritten.
     */
    private int bytesProcessed;
    private boolean finished;
    private final long totalLength;
    private final String fileName;

    /**
     * The output is closed, which flushes it, even when closing the input fails; a failure is
     * thrown.
     */
    private void closeStreams() throws IOException {
        try {
            input.close();
        } finally {
            output.close();
        }
    }

    /**
     * Creates the scramble folder and the file; an existing file is an error unless overwrite is
     * set, and FileOutputStream truncates any file it opens.
     */
    private BufferedOutputStream openDestination() {
        try {
            File saveDir = new File(this.config.getScrambleDir());
            saveDir.mkdirs();
            File saveFile = new File(saveDir, fileName);
            if (!saveFile.exists()) {
                // fileName can contain separators taken from outputDir, so the file's own parent
                // folders are made too.
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
            } else if (!this.config.isOverwrite()) {
                throw new Exception("File to save to exists and overwrite is not enabled.");
            }

            return new BufferedOutputStream(new FileOutputStream(saveFile));
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Runs after closeStreams and swaps in fresh streams, with the input URI as output and the
     * saved file as input; readChunk then copies until read returns -1.
     */
    private final void overwriteOriginal() throws Exception {
        try {
            this.output = new BufferedOutputStream(this.config.openOutput());
            this.input = new FileInputStream(this.getSourceFile());
        } catch (Exception ex1) {
            throw new Exception("Error reading ROM", ex1);
        }
        try {
            int overwritten = this.readChunk(buffer.length);

            while(overwritten > 0)
                overwritten = this.readChunk(buffer.length);

            // Closing flushes the buffered URI stream before success is reported.
            this.closeStreams();
        } catch (IOException ex2) {
            throw new Exception("Error overwriting original ROM", ex2);
        }
    }

    /**
     * Each read stops at endByte, so the last chunk ends exactly at the range end. Every step, in
     * map order, runs over the whole chunk before it is written. Example: position 4096, startByte
     * 10, interval 3 gives index 0 a distance of 4086 = 3 × 1362, so bytes 4096, 4099, 4102 and so
     * on are stepped.
     */
    private final void scramble() throws IOException {
        // A negative end byte (auto end) means the end of the input.
        long endByte = this.config.getEndByte() < 0 ? Long.MAX_VALUE : this.config.getEndByte();
        while(this.position < endByte) {
            int bytesRead = this.input.read(
                    this.buffer, 0,
                    (int) Math.min(endByte - this.position, buffer.length)
            );
            if (bytesRead <= 0) {
                break;
            }
            // The steps see only the bytes read, so a short chunk holds no stale bytes.
            byte[] chunk = bytesRead == buffer.length ? buffer : Arrays.copyOf(buffer, bytesRead);

            Iterator<ScrambleStep> iterator = this.config.getDecorators().values().iterator();
            while(iterator.hasNext()) {
                ScrambleStep decorator = iterator.next();

                // index++ compares the old value, so the loop covers every index from 0 through
                // bytesRead - 1.
                int bytesReadInner = bytesRead - 1;
                if (0 <= bytesReadInner) {
                    int index = 0;
                    do {
                        if ((index + this.position - this.config.getStartByte()) % this.config.getInterval() == 0) {
                            decorator.apply(index, this.position, chunk, this.config);
                            // Each stepped byte adds 2 to the count, the same factor of 2 per step
                            // used by the total size computation.
                            this.bytesProcessed += 2;
                            if (this.config.getListener() != null)
                                this.config.getListener().onBytesWritten(2);
                        }
                    } while (index++ != bytesReadInner);
                }
            }

            this.output.write(chunk, 0, bytesRead);
            // position advances only after the chunk is written, so every step in this chunk saw
            // the chunk's start position.
            this.position += bytesRead;
        }
    }

    /**
     * Copies bytes unchanged up to startByte without reading past it: with start 5000 and a 4096
     * buffer it reads 4096, then 904, and at position 5000 a zero-length read returns 0, which
     * ends the loop.
     */
    private final void copyUntilStart() throws IOException {
        if (this.config.getStartByte() > 0L) {
            int bytesRead = 1;

            while(this.position <= this.config.getStartByte() && bytesRead > 0) {
                bytesRead = this.config.getStartByte() - this.position < this.buffer.length ? this.readChunk((int)(this.config.getStartByte() - this.position)) : this.readChunk(this.buffer.length);
            }
        }
    }

    /**
     * Copies from endByte to the end of the input unchanged; with an automatic end, scramble has
     * already consumed everything and the first read returns -1.
     */
    private final void writeRemaining() throws Exception {
        try {
            while(this.readChunk(this.buffer.length) > 0) {}

        } catch (Exception ex) {
            throw new Exception("Error saving remaining ROM", ex);
        }
    }

    /**
     * Copies up to size bytes unchanged, advancing position and reporting the count; it returns
     * read's result, which is -1 at end of stream, and in that case nothing is written.
     */
    private final int readChunk(int size) throws IOException {
        int bytesRead = this.input.read(this.buffer, 0, size);
        if (bytesRead > 0) {
            this.bytesProcessed += bytesRead;
            if (this.config.getListener() != null)
                this.config.getListener().onBytesWritten(bytesRead);
            this.output.write(this.buffer, 0, bytesRead);
            this.position += bytesRead;
        }

        return bytesRead;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            publishProgress("Copying ROM Until Start Byte...");
            this.copyUntilStart();
            publishProgress("Copy Complete, Scrambling...");
            this.scramble();
            publishProgress("Scramble Complete, Writing Remaining Data...");
            this.writeRemaining();
            // Closing flushes the saved file before overwriteOriginal reads it back.
            this.closeStreams();
            if (this.config.isUseOriginal()) {
                publishProgress("Overwriting original ROM");
                this.overwriteOriginal();
            }
            this.finished = true;
            publishProgress("Finished");
            return null;
        } catch (Exception ex) {
            // The streams are closed on failure too; closing a closed stream does nothing.
            try {
                this.closeStreams();
            } catch (IOException ignored) {
            }
            return ex;
        }
    }

    @Override
    protected void onPostExecute(Exception ex) {
        // Runs on the UI thread, where null means every stage succeeded.
        if (ex == null) {
            if (this.config.getListener() != null)
                this.config.getListener().onComplete(this);
            super.onPostExecute(ex);
        } else {
            if (this.config.getListener() != null)
                this.config.getListener().onError(ex, "Could not scramble");
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (this.config.getListener() != null) {
            // Null entries are skipped; each remaining message goes to onProgress in order.
            int i = 0;

            while (i < values.length) {
                String value = values[i++];
                if (value == null)
                    continue;

                this.config.getListener().onProgress(value);
            }
        }
    }


    /**
     * Package-visible because TotalSizeFunction reads the settings through it.
     */
    final ScrambleConfig config;

    // Total length is precomputed
    public final long getTotalLength() {
        return totalLength;
    }

    /**
     * Shared by every stage and sized once from the steps present when the task is built.
     */
    private final byte[] buffer;

    /**
     * The saved file, rebuilt from the scramble folder and fileName, which overwriteOriginal reads
     * back.
     */
    public final File getSourceFile() {
        return new File(new File(this.config.getScrambleDir()), this.fileName);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Everything is opened here rather than in doInBackground, so a bad URI, a missing naming mode
     * or an existing file fails createTask on the calling thread; totalLength is computed before
     * the input stream is opened.
     */
    public ScrambleTask(ScrambleConfig config) {
        super();
        this.config = config;

        this.totalLength = new TotalSizeFunction(this).invoke();

        this.buffer = new byte[this.config.getBufferSize()];
        this.input = this.config.openInput();
        this.fileName = this.config.buildOutputPath();

        try {
            this.output = this.openDestination();
        } catch (Exception ex) {
            // The refused task never runs, so the input is closed here.
            try {
                this.input.close();
            } catch (IOException ignored) {
            }
            // The original exception propagates unchecked once the input is closed.
            throw ex;
        }
    }
}
