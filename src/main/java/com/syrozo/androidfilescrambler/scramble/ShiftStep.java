package com.syrozo.androidfilescrambler.scramble;

public final class ShiftStep implements ScrambleStep {
    private final long backward;
    private final long forward;
    private final long shift;

    @Override
    public void apply(int index, long position, byte[] bf, ScrambleConfig config) {
        // Reads shift bytes away within the same chunk; a positive shift reads bytes this pass
        // hasn't rewritten yet. A byte whose source lies outside the chunk keeps its value.
        int source = index + (int)shift;
        if (source >= 0 && source < bf.length)
            bf[index] = bf[source];
    }

    @Override
    public long getBackward() {
        return backward;
    }

    @Override
    public long getForward() {
        return forward;
    }

    private final String description = "Shift";

    public ShiftStep(long shift) {
        this.shift = shift;
        // Reach splits by sign: shift -3 gives backward 3, forward 0.
        backward = shift >= 0 ? 0 : -shift;
        forward = shift <= 0 ? 0 : shift;
    }
}
