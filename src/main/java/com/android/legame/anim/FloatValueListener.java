/*
 * Receives each value a FloatAnimation computes while it runs.
 */
package com.android.legame.anim;

public interface FloatValueListener {
    void onValueChanged(float f);
}
