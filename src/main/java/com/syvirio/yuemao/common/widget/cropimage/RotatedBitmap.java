/*
 * Pairs a bitmap with a rotation in degrees and gives the display size and drawing matrix for that
 * rotation.
 */
package com.syvirio.yuemao.common.widget.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap bm) {
		bitmap = bm;
		rotation = 0;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bm) {
		bitmap = bm;
	}

	public Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			// 获取中心点
			int dx = bitmap.getWidth() / 2;
			int dy = bitmap.getHeight() / 2;
			// 先调整到原点位置
			matrix.preTranslate(-dx, -dy);
			// 绕原点旋转
			matrix.postRotate(rotation);
			// 移动到旋转后尺寸的中心
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isDimensionsSwapped() {
		// 90 gives 1 (odd, swapped) and 180 gives 2 (not swapped); -90 and 270 are also treated as
		// swapped.
		return (rotation / 90) % 2 != 0;
	}

	public int getDisplayHeight() {
		return isDimensionsSwapped() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getDisplayWidth() {
		return isDimensionsSwapped() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
