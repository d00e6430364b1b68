/*
 * Scramble step that swaps one exact byte value for another at the given index; bytes holding any
 * other value pass through unchanged.
 */
package com.syrozo.androidfilescrambler.scramble;

public final class ReplaceStep implements ScrambleStep {
    private final byte fromValue, toValue;

    @Override
    public void apply(int index, long position, byte[] bf, ScrambleConfig config) {
        // The comparison is between signed bytes, so a fromValue of -1 matches the stored byte
        // 0xFF.
        if (bf[index] == fromValue)
            bf[index] = toValue;
    }

    private long backward;

    @Override
    public long getBackward() {
        return backward;
    }

    private long forward;

    @Override
    public long getForward() {
        return forward;
    }

    private final String description;

    public ReplaceStep(byte fromValue, byte toValue) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        // Bytes print as signed values: 0xFF appears as -1.
        description = "Replace " + fromValue + " with " + toValue;
    }
}
