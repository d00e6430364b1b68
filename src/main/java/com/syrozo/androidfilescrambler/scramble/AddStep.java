/*
 * Scramble step that adds a fixed byte value to the byte at the given index of the chunk, leaving
 * every other byte untouched.
 */
package com.syrozo.androidfilescrambler.scramble;

public final class AddStep implements ScrambleStep {
    private final byte addend;

    @Override
    public void apply(int index, long position, byte[] bf, ScrambleConfig config) {
        // The cast keeps the low 8 bits, so 127 + 1 stores -128.
        bf[index] = (byte) (bf[index] + addend);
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

    public AddStep(byte addend) {
        this.addend = addend;
        description = "Add " + addend;
    }

}
