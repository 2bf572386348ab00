package com.norrevel.ui.blur;

import android.animation.TypeEvaluator;

/**
 * Moves from start past end by offset (in the direction of travel) over the first two thirds of
 * the time, then back to end: a slide that overshoots and settles.
 */
public class OffsetEvaluator implements TypeEvaluator<Float> {
    private int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float start = startValue;
        float end = endValue;
        float peak = end + Math.signum(end - start) * offset;
        if (fraction < 2f / 3f)
            return start + (peak - start) * fraction * 1.5f;
        return peak + (end - peak) * (fraction - 2f / 3f) * 3f;
    }
}
