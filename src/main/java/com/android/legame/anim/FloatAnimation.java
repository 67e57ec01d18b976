/*
 * Emits a growing float value through a FloatValueListener instead of transforming the view. On
 * each frame it reports distance times the interpolated time, where distance is chosen at
 * construction from the display height in pixels.
 */
package com.android.legame.anim;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FloatAnimation extends Animation {
    private float distance = 0.0f;
    private FloatValueListener listener = null;

    public FloatAnimation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        // Total distance scales with the screen height
        if (displayHeight > 1700) {
            this.distance = 1855000.0f;
        } else if (displayHeight > 1000) {
            this.distance = 1325000.0f;
        } else if (displayHeight > 790) {
            this.distance = 795000.0f;
        } else {
            this.distance = 132500.0f;
        }
    }

    public final void setListener(FloatValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The Transformation is left untouched, so without a listener the animation has no visible
        // effect. For example, a 1280-pixel-high display picks 1325000, so halfway through the
        // animation 662500 is reported.
        if (this.listener != null) {
            this.listener.onValueChanged(this.distance * interpolatedTime);
        }
    }
}
