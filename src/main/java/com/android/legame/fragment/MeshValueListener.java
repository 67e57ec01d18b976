/*
 * Forwards each value from the FloatAnimation started by the next button to the mesh view, so the
 * captured item is redrawn at each step.
 */
package com.android.legame.fragment;

import com.android.legame.anim.FloatValueListener;

final class MeshValueListener implements FloatValueListener{
	final SmartRecommendFragment fragment;

	MeshValueListener(SmartRecommendFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onValueChanged(float value) {
		this.fragment.meshView.updateMesh(value);
    }
}
