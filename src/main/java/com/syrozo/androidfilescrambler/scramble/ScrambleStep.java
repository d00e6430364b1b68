package com.syrozo.androidfilescrambler.scramble;

/**
 * apply edits one byte in place; the reach getters size ScrambleConfig's buffer.
 */
public interface ScrambleStep {
    void apply(int index, long position, byte[] input, ScrambleConfig config);
    long getForward();
    long getBackward();
}
