/*
 * Holds one crop rectangle over an image together with the state needed to draw it. The
 * constructor copies the screen matrix, derives the aspect ratio from the starting crop and
 * computes drawRect, which is the crop mapped to screen pixels. After the highlight's own matrix
 * changes, refresh must be called to recompute drawRect. setMode redraws the host view only when
 * the drag mode actually changes.
 */
package cz.quatano.android.lib.crop;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import cz.quatano.android.lib.DrawableIds;

/**
 * One crop area over the image: cropRect and imageRect are in image pixels, matrix maps them to
 * the screen, and drawRect is cropRect on the screen.
 */
class CropHighlight {
	final View view;
	final Matrix matrix;
	final RectF imageRect;
	final RectF cropRect;
	Rect drawRect;
	final boolean circle;
	final boolean maintainAspectRatio;
	/**
	 * Width over height of the crop when the ratio is kept.
	 */
	final float aspectRatio;
	boolean focused;
	boolean hidden;
	HighlightMode mode = HighlightMode.NONE;

	final Paint focusPaint = new Paint();
	final Paint noFocusPaint = new Paint();
	final Paint outlinePaint = new Paint();
	final Drawable horizontalHandle;
	final Drawable verticalHandle;
	final Drawable diagonalHandle;

	CropHighlight(final View view, final Matrix matrix, final RectF imageRect, final RectF cropRect, final boolean circle, final boolean maintainAspectRatio) {
		this.view = view;
		// The matrix is copied, so later changes to the caller's matrix never move this highlight;
		// only changes made through this.matrix followed by refresh do.
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;
		// cropRect and imageRect are kept by reference, so edits the caller makes to them show up
		// at the next computeLayout.
		this.cropRect = cropRect;
		this.circle = circle;
		this.maintainAspectRatio = maintainAspectRatio;
		// Fixed from the starting crop, e.g. 200 by 100 gives 2. A crop of zero height gives an
		// infinite or NaN ratio.
		this.aspectRatio = cropRect.width() / cropRect.height();
		// Must run after matrix and cropRect are assigned, because computeLayout reads both.
		this.drawRect = computeLayout();

		focusPaint.setARGB(125, 50, 50, 50);
		noFocusPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);

		horizontalHandle = view.getResources().getDrawable(DrawableIds.camera_crop_width);
		verticalHandle = view.getResources().getDrawable(DrawableIds.camera_crop_height);
		diagonalHandle = view.getResources().getDrawable(DrawableIds.indicator_autocrop);
	}

	/**
	 * cropRect mapped to the screen through matrix, rounded to whole pixels.
	 */
	Rect computeLayout() {
		final RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		// Each edge is rounded on its own, e.g. left 10.4 becomes 10 and right 20.5 becomes 21, so
		// the width can differ by a pixel from the mapped width.
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/**
	 * Recomputes drawRect after matrix changed.
	 */
	void refresh() {
		drawRect = computeLayout();
	}

	void setMode(final HighlightMode mode) {
		// Setting the same mode again skips invalidate, so repeated calls during a drag cause no
		// extra redraws.
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}
}
