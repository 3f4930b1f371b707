/*
 * Displays a bitmap through two matrices: baseMatrix fits and centres the bitmap in the view, and
 * suppMatrix carries the user's zoom and pan on top of it. Their product is kept in displayMatrix
 * and handed to the ImageView. A new bitmap resets the user's zoom, and each layout refits the
 * base without touching suppMatrix. zoomTo and panBy change suppMatrix, report the change through
 * onScale and onTranslate, and zoomTo then calls center, which may pan again to close gaps at the
 * edges.
 */
package cz.quatano.android.lib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fits its bitmap into the view and lets it be zoomed and panned on top of that;
 * subclasses hear of each pan and zoom through onTranslate and onScale.
 */
class ZoomImageView extends ImageView {

	/**
	 * The bitmap on show, null until one is set.
	 */
	static final class DisplayedBitmap {
		Bitmap bitmap;
	}

	final DisplayedBitmap displayedBitmap = new DisplayedBitmap();
	/**
	 * Fits the bitmap into the view, centred.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * The user's zoom and pan, applied after baseMatrix.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];

	public ZoomImageView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		// The MATRIX scale type is required for setImageMatrix to take effect instead of the
		// view's own scaling.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		displayedBitmap.bitmap = bitmap;
		// A new bitmap drops any earlier zoom and pan, so getScale is 1 again.
		suppMatrix.reset();
		fitBitmap();
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Refitting on every layout keeps the base fit matched to the current view size, while the
		// user's zoom is kept.
		fitBitmap();
	}

	private void fitBitmap() {
		baseMatrix.reset();
		final Bitmap bitmap = displayedBitmap.bitmap;
		// Before the first layout the size is 0, so baseMatrix stays identity until onLayout fits
		// it.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			// Example: a 540 by 480 bitmap in a 1080 by 1920 view gives ratios 2 and 4, so the
			// scale is 2. A small bitmap is never enlarged more than 3 times.
			final float scale = Math.min(Math.min((float) getWidth() / bitmap.getWidth(), 3f), Math.min((float) getHeight() / bitmap.getHeight(), 3f));
			baseMatrix.postScale(scale, scale);
			// Continuing the example: x offset (1080 - 1080) / 2 = 0 and y offset (1920 - 960) / 2
			// = 480.
			baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
		}
		updateImageMatrix();
	}

	private void updateImageMatrix() {
		displayMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after baseMatrix, so zoom and pan are measured in screen
		// pixels.
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	/**
	 * The user's zoom on top of the fitted size; 1 when not zoomed.
	 */
	protected float getScale() {
		suppMatrix.getValues(values);
		// Reads only the x scale of suppMatrix, which is the zoom as long as suppMatrix holds only
		// uniform scales and translations.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to scale (1 is the fitted size) about the screen point (centerX, centerY).
	 */
	protected void zoomTo(final float scale, final float centerX, final float centerY) {
		// Converts the absolute target into a relative step, e.g. going from 2 to 3 gives a factor
		// of 1.5.
		final float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, centerX, centerY);
		updateImageMatrix();
		// onScale runs before center, so any corrective pan that center makes reaches subclasses
		// afterwards through onTranslate.
		onScale(factor, centerX, centerY);
		center();
	}

	/**
	 * Moves the image by (dx, dy) screen pixels.
	 */
	protected void panBy(final float dx, final float dy) {
		suppMatrix.postTranslate(dx, dy);
		updateImageMatrix();
		onTranslate(dx, dy);
	}

	/**
	 * Centres the image on an axis where it is smaller than the view, and otherwise pans away any
	 * gap between an image edge and the view edge.
	 */
	protected void center() {
		final Bitmap bitmap = displayedBitmap.bitmap;
		if (bitmap == null) {
			return;
		}
		final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// getImageMatrix returns the combined matrix, so rect is the bitmap's current outline in
		// screen pixels.
		getImageMatrix().mapRect(rect);
		final float dx = centerDelta(rect.left, rect.right, getWidth());
		final float dy = centerDelta(rect.top, rect.bottom, getHeight());
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}

	private static float centerDelta(final float start, final float end, final int size) {
		if (end - start < size) {
			// A narrower image is centred: span 400 starting at 100 in a 1000-wide view gives (600
			// / 2) - 100 = 200, which moves the start to 300.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// A larger image with a gap on the left is shifted left until its edge meets the view
			// edge.
			return -start;
		} else if (end < size) {
			// A gap on the right is closed by shifting the image right by that gap.
			return size - end;
		}
		return 0;
	}

	/**
	 * Called after the image was moved by (dx, dy).
	 */
	protected void onTranslate(final float dx, final float dy) {
	}

	/**
	 * Called after the image was zoomed by scaleFactor about (focalX, focalY).
	 */
	protected void onScale(final float scaleFactor, final float focalX, final float focalY) {
	}
}
