/*
 * setBitmap lays a 21 by 21 grid of points evenly over the bitmap at its offset and keeps them in
 * origin. updateMesh always recomputes verts from origin, so values may come in any order, for
 * example from an animation running backwards. setTargetPoint only stores the target, which takes
 * effect at the next updateMesh. onDraw draws the bitmap warped by verts.
 */
package com.android.legame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a bitmap through a mesh that is pulled into a target point: each mesh point moves
 * straight towards the target, sqrt(value) pixels at most, so the part nearest the target is
 * swallowed first and the far edge follows as the value grows.
 */
public class MeshView extends View {

	private static final int MESH_WIDTH = 20;
	private static final int MESH_HEIGHT = 20;
	/**
	 * Points are one more than cells each way: 21 x 21 = 441, with two floats per point in each
	 * array.
	 */
	private static final int COUNT = (MESH_WIDTH + 1) * (MESH_HEIGHT + 1);

	private Bitmap bitmap;
	private final float[] origin = new float[COUNT * 2];
	private final float[] verts = new float[COUNT * 2];
	private float targetX;
	private float targetY;

	public MeshView(Context context) {
		super(context);
	}

	/**
	 * left and top place the bitmap in this view.
	 */
	public final void setBitmap(Bitmap bitmap, int left, int top) {
		this.bitmap = bitmap;
		int index = 0;
		for (int y = 0; y <= MESH_HEIGHT; y++) {
			float fy = top + bitmap.getHeight() * y / (float) MESH_HEIGHT;
			for (int x = 0; x <= MESH_WIDTH; x++) {
				origin[index * 2] = left + bitmap.getWidth() * x / (float) MESH_WIDTH;
				origin[index * 2 + 1] = fy;
				index++;
			}
		}
		// The drawn mesh stays undistorted until the first updateMesh.
		System.arraycopy(origin, 0, verts, 0, origin.length);
		invalidate();
	}

	public final void setTargetPoint(int x, int y) {
		targetX = x;
		targetY = y;
	}

	/**
	 * value is a squared distance in pixels: 10000 pulls every point 100 px nearer the target.
	 */
	public final void updateMesh(float value) {
		float step = (float) Math.sqrt(value);
		for (int i = 0; i < COUNT; i++) {
			float dx = targetX - origin[i * 2];
			float dy = targetY - origin[i * 2 + 1];
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			// Points within reach land on the target. Farther points move step/distance of the
			// way: step 100 at distance 400 moves a quarter, leaving them 300 away.
			float part = distance <= step ? 1f : step / distance;
			verts[i * 2] = origin[i * 2] + dx * part;
			verts[i * 2 + 1] = origin[i * 2 + 1] + dy * part;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmapMesh(bitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, null);
		}
	}
}
