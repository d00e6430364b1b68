package com.syrozo.androidfilescrambler.scramble;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TotalSizeFunction extends Lambda<Long> implements Function0<Long> {
    final ScrambleTask task;

    /**
     * Untouched bytes count once, the range counts twice per step, and the original copy-back
     * adds one input pass. Size 100, start 10, end 90 and two steps give 20 + 80*2*2 = 340.
     */
    public final long computeTotalSize() {
        long inputSize = task.config.getFileSize();
        // A negative end byte (auto end) means the end of the input.
        long endByte = task.config.getEndByte() < 0 ? inputSize : task.config.getEndByte();
        long beforeSizeValue = task.config.getStartByte() + (inputSize - endByte);
        long writeSizeScale = task.config.isUseOriginal() ? inputSize : 0;
        return beforeSizeValue + (inputSize - beforeSizeValue) * 2 *
                task.config.getDecorators().size() + writeSizeScale;
    }

    @Override
    public Long invoke() {
        return computeTotalSize();
    }

    TotalSizeFunction(ScrambleTask receiver) {
        super(0);
        this.task = receiver;
    }

}
