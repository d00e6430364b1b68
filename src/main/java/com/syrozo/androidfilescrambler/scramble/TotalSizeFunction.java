package com.syrozo.androidfilescrambler.scramble;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TotalSizeFunction extends Lambda<Long> implements Function0<Long> {
    final ScrambleTask task;

    /**
     * Untouched bytes count once, the range counts twice per step, and the timestamp copy-back
     * adds one input pass. Size 100, start 10, end 90 and two steps give 20 + 80*2*2 = 340.
     */
    public final long computeTotalSize() {
        long inputSize = task.config.getFileSize();
        long beforeSizeValue = task.config.getStartByte() + (inputSize - task.config.getEndByte());
        long writeSizeScale = task.config.isUseTimestamp() ? inputSize : 0;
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
