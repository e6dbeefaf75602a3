/*
 * Maps animation progress onto one and a half sine periods, from -π to 2π, with the negative
 * lead-in divided by 1.75 and the last half halved.
 */
package com.obnera.app.view.interpolator;

import android.view.animation.Interpolator;

public class SinInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float step = 3.14f;
        // For example, input 0.5 gives k 1.57 and a peak near 1.
        float k = 9.42f * input - step;
        if (k < 0) {
            return (float) Math.sin(k) / 1.75f;
        } else if (k < step) {
            return (float) Math.sin(k);
        } else {
            return (float) Math.sin(k) / 2;
        }
    }
}
