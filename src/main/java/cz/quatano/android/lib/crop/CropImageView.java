/*
 * Draws crop highlights over a zoomable image and lets the user drag them to move or resize them.
 * ACTION_DOWN hit-tests the highlights to pick one and a set of edge flags. ACTION_MOVE changes
 * that highlight's cropRect in image units, keeping it inside imageRect and above a minimum size,
 * and ACTION_UP zooms onto it. Each highlight's matrix follows the image matrix through
 * onTranslate, onScale and onLayout. The Context must be a CropState, whose busy flag turns touch
 * handling off.
 */
package cz.quatano.android.lib.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cz.quatano.android.lib.StringIds;

import java.util.ArrayList;

class CropImageView extends ZoomImageView {
	/**
	 * On ACTION_DOWN the first highlight in list order that is hit takes the drag.
	 */
	ArrayList<CropHighlight> highlights;

	/**
	 * Cast to CropState in onTouchEvent, so any other Context type throws ClassCastException
	 * there.
	 */
	Context context;
	/**
	 * Highlight being dragged; null means move events change nothing.
	 */
	CropHighlight dc;
	/**
	 * Previous touch position, overwritten after each move so every delta is measured from the
	 * last event.
	 */
	float dx, dy;
	int dm;

	public CropImageView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.highlights = new ArrayList<CropHighlight>();
		this.dc = null;
	}

	/**
	 * Pans the image so drawRect lies within the view's left, top, right and bottom. On each axis
	 * a positive shift for a left or top overhang wins over a right or bottom one. Example: left
	 * 0, right 480 and a rect spanning -30 to 400 give dx2 30 and dx3 0, so the image pans 30 px
	 * right.
	 */
	private void keepHighlightInView(final CropHighlight highlight) {
		final Rect r = highlight.drawRect;
		int dx2 = Math.max(0, this.getLeft() - r.left);
		int dx3 = Math.min(0, this.getRight() - r.right);
		int dy2 = Math.max(0, this.getTop() - r.top);
		int dy3 = Math.min(0, this.getBottom() - r.bottom);
		int dx = dx2 == 0 ? dx3 : dx2;
		int dy = dy2 == 0 ? dy3 : dy2;
		if (dx != 0 || dy != 0) panBy(dx, dy);
	}

	private void zoomToHighlight(CropHighlight highlight) {
		final Rect cropRect = highlight.drawRect;
		final float cropWidth = cropRect.width();
		final float cropHeight = cropRect.height();
		final float extraPadding = 0.60f;
		// Example at scale 1 in a 480x800 view with a 240x200 drawRect: 480/240*0.6 is 1.2 and
		// 800/200*0.6 is 2.4, so the target is 1.2, and Math.max keeps it at 1 or more.
		final float maxZoom = Math.max(1, Math.min(getWidth() / cropWidth * extraPadding, getHeight() / cropHeight * extraPadding) * getScale());
		// Zooms only when the change exceeds 10% of the target; 1 to 1.2 gives 0.2/1.2, about 17%,
		// so it zooms.
		if (Math.abs(maxZoom - getScale()) / maxZoom > 0.10) {
			// cropRect is in image units, so its centre is mapped through the image matrix to a
			// view point.
			final float[] cropCenter = new float[] { (float)highlight.cropRect.centerX(), (float)highlight.cropRect.centerY() };
			getImageMatrix().mapPoints(cropCenter);
			zoomTo(maxZoom, cropCenter[0], cropCenter[1]);
		}
		keepHighlightInView(highlight);
	}
	
	@Override
	protected final void onTranslate(float dx, float dy) {
		super.onTranslate(dx, dy);
		for (int i = 0; i < this.highlights.size(); ++i) {
			CropHighlight highlight = this.highlights.get(i);
			highlight.matrix.postTranslate(dx, dy);
			highlight.refresh();
		}
	}

	@Override
	protected final void onScale(float scaleFactor, float focalX, float focalY) {
		super.onScale(scaleFactor, focalX, focalY);
		for (CropHighlight highlight:this.highlights) {
			highlight.matrix.set(getImageMatrix());
			highlight.refresh();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < this.highlights.size(); ++i) {
			CropHighlight highlight = this.highlights.get(i);
			if (highlight.hidden) continue;
			canvas.save();
			Path path = new Path();
			if (!highlight.focused) {
				highlight.outlinePaint.setColor(-16777216);
				canvas.drawRect(highlight.drawRect, highlight.outlinePaint);
			} else {
				Rect r = new Rect();
				highlight.view.getDrawingRect(r);
				if (highlight.circle) {
					float width = highlight.drawRect.width();
					float height = highlight.drawRect.height();
					path.addCircle(highlight.drawRect.left + width / 2, highlight.drawRect.top + height / 2, width / 2, Path.Direction.CW);
					highlight.outlinePaint.setColor(-1112874);
				} else {
					path.addRect(new RectF(highlight.drawRect), Path.Direction.CW);
					highlight.outlinePaint.setColor(-30208);
				}
				// DIFFERENCE removes the highlight's own area from the clip, so the fill covers
				// only what surrounds it.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(r, highlight.focused ? highlight.focusPaint : highlight.noFocusPaint);
				// Restoring first keeps the clip from cutting off the part of the outline stroke
				// inside the path.
				canvas.restore();
				canvas.drawPath(path, highlight.outlinePaint);
				// Handles are skipped while the box is being moved.
				if (highlight.mode != HighlightMode.MOVE) if (highlight.circle) {
					int markerWidth = highlight.diagonalHandle.getIntrinsicWidth();
					int markerHeight = highlight.diagonalHandle.getIntrinsicHeight();
					// The circle's single handle sits at 45 degrees up and right; a width of 200
					// gives offset round(100 * 0.7071) = 71, placing it 71 px right of and above
					// the centre.
					int offset = (int) Math.round(highlight.drawRect.width() / 2.0 * Math.cos(Math.PI / 4));
					int left = highlight.drawRect.left + highlight.drawRect.width() / 2 + offset - markerWidth / 2;
					int top = highlight.drawRect.top + highlight.drawRect.height() / 2 - offset - markerHeight / 2;
					highlight.diagonalHandle.setBounds(left, top, (left + highlight.diagonalHandle.getIntrinsicWidth()), (top + highlight.diagonalHandle.getIntrinsicHeight()));
					highlight.diagonalHandle.draw(canvas);
				} else {
					final int leftX = highlight.drawRect.left + 1;
					final int rightX = highlight.drawRect.right + 1;
					final int topY = highlight.drawRect.top + 4;
					final int bottomY = highlight.drawRect.bottom + 3;

					final int horizontalHandleHalfWidth = highlight.horizontalHandle.getIntrinsicWidth() / 2;
					final int horizontalHandleHalfHeight = highlight.horizontalHandle.getIntrinsicHeight() / 2;
					final int verticalHandleHalfHeight = highlight.verticalHandle.getIntrinsicHeight() / 2;
					final int verticalHandleHalfWidth = highlight.verticalHandle.getIntrinsicWidth() / 2;

					final int horizontalHandleGap = highlight.drawRect.right - highlight.drawRect.left;
					final int verticalHandleGap = highlight.drawRect.bottom - highlight.drawRect.top;

					final int centerHorizontal = highlight.drawRect.left + horizontalHandleGap / 2;
					final int centerVertical = highlight.drawRect.top + verticalHandleGap / 2;

					// left arrow
					highlight.horizontalHandle.setBounds(leftX - horizontalHandleHalfWidth, centerVertical - horizontalHandleHalfHeight, leftX + horizontalHandleHalfWidth, centerVertical + horizontalHandleHalfHeight);
					highlight.horizontalHandle.draw(canvas);
					// right arrow
					highlight.horizontalHandle.setBounds(rightX - horizontalHandleHalfWidth, centerVertical - horizontalHandleHalfHeight, rightX + horizontalHandleHalfWidth, centerVertical + horizontalHandleHalfHeight);
					highlight.horizontalHandle.draw(canvas);
					// top arrow
					highlight.verticalHandle.setBounds(centerHorizontal - verticalHandleHalfWidth, topY - verticalHandleHalfHeight, centerHorizontal + verticalHandleHalfWidth, topY + verticalHandleHalfHeight);
					highlight.verticalHandle.draw(canvas);
					// bottom arrow
					highlight.verticalHandle.setBounds(centerHorizontal - verticalHandleHalfWidth, bottomY - verticalHandleHalfHeight, centerHorizontal + verticalHandleHalfWidth, bottomY + verticalHandleHalfHeight);
					highlight.verticalHandle.draw(canvas);
				}
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (this.displayedBitmap.bitmap == null) {
			return;
		}

		for (CropHighlight h:highlights) {
			h.matrix.set(this.getImageMatrix());
			h.refresh();
			if (h.focused) {
				zoomToHighlight(h);
			}
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		boolean result = true;

		final CropState s = (CropState) context;
		if (s.busy) {
			result = false;
		} else {
			int i;
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (i = 0; i < this.highlights.size(); i++) {
					final CropHighlight h = this.highlights.get(i);

					final float x = e.getX(), y = e.getY();
					final Rect r = h.computeLayout();

					// Hit flags: 1 none, 2 left, 4 right, 8 top, 16 bottom, 32 move
					int m = 1;

					if (h.circle) {
						final float dx = x - r.centerX();
						final float dy = y - r.centerY();

						final int dist = (int) Math.sqrt(dx * dx + dy * dy);

						final int radius = h.drawRect.width() / 2;
						final float threshold = 20;
						// Example: centre (200,200), radius 100 and a touch at (200,95) give dist
						// 105, within 20 of the radius; |dy| 105 beats |dx| 0 and dy is negative,
						// so m is 8.
						if (Math.abs(dist - radius) <= threshold) { // on the circle
							if (Math.abs(dy) > Math.abs(dx)) { // top or bottom
								m = dy < 0 ? 8 : 16;
							} else { // left or right
								m = dx < 0 ? 2 : 4;
							}
						} else if (dist < radius) {
							m = 32;
						}
					} else { // Rectangular
						final float hysteresis = 20;
						// An edge counts within 20 px, and only alongside the box's span widened
						// by the same margin.
						final boolean xMatch = x >= r.left - hysteresis && x < r.right + hysteresis;
						final boolean yMatch = y >= r.top - hysteresis && y < r.bottom + hysteresis;
						// Flags are ORed onto the starting 1, so a corner sets two edges: left and
						// top give 1|2|8 = 11.
						if (Math.abs(r.left - x) < hysteresis && yMatch) { // left edge
							m |= 2;
						}
						if (Math.abs(r.right - x) < hysteresis && yMatch) { // right edge
							m |= 4;
						}
						if (Math.abs(r.top - y) < hysteresis && xMatch) { // top edge
							m |= 8;
						}
						if (Math.abs(r.bottom - y) < hysteresis && xMatch) { // bottom edge
							m |= 16;
						}
						if (m == 1 && r.contains((int) x, (int) y)) {
							//It doesn't hit a any corner or boundary but inside area.
							m = 32;
						}
					}
					if (m != 1) {
						this.dm = m;
						this.dc = h;
						this.dx = e.getX();
						this.dy = e.getY();
						this.dc.setMode((m == 32) ? HighlightMode.MOVE : HighlightMode.GROW);
						break;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if (this.dc != null) {
					zoomToHighlight(dc);
					this.dc.setMode(HighlightMode.NONE);
				}
				this.dc = null;
				break;

			case MotionEvent.ACTION_MOVE:
				if (this.dc != null) {
					// The empty tag marks the relabel as done, so the button text is set only
					// once.
					if (s.actionButton.getTag() == null) {
						s.actionButton.setText(StringIds.crop_crop_text);
						s.actionButton.setTag("");
					}

					final CropHighlight highlight = this.dc;
					final int m = this.dm;
					final float dx = e.getX() - this.dx;
					final float dy = e.getY() - this.dy;
					final Rect r = highlight.computeLayout();
					if (m != 1) {
						if (m == 32) {
							// View-pixel deltas are scaled into image units; a 1000-unit box drawn
							// 250 px wide turns a 10 px drag into 40 units.
							final float xDelta = dx * (highlight.cropRect.width() / r.width());
							final float yDelta = dy * (highlight.cropRect.height() / r.height());
							final Rect previous = new Rect(highlight.drawRect);
							highlight.cropRect.offset(xDelta, yDelta);
							// Pushes the moved box back inside imageRect, left and top first.
							highlight.cropRect.offset(Math.max(0, highlight.imageRect.left - highlight.cropRect.left), Math.max(0, highlight.imageRect.top - highlight.cropRect.top));
							highlight.cropRect.offset(Math.min(0, highlight.imageRect.right - highlight.cropRect.right), Math.min(0, highlight.imageRect.bottom - highlight.cropRect.bottom));
							highlight.drawRect = highlight.computeLayout();
							// Old and new positions are redrawn with a 10 px margin so the old
							// outline and handles are erased.
							previous.union(highlight.drawRect);
							previous.inset(-10, -10);
							highlight.view.invalidate(previous);
						} else {
							// Only axes whose edges were hit grow, unless the aspect ratio is
							// kept.
							final boolean v = ((m & (8 | 16)) != 0);
							final boolean h2 = ((m & (2 | 4)) != 0);
							final float xDelta = highlight.cropRect.width() / r.width() * (h2 ? dx : 0);
							final float yDelta = highlight.cropRect.height() / r.height() * (v ? dy : 0);
							// Signs flip for left and top so dragging outward grows the box.
							final float xAdj = xDelta * ((m & 2) != 0 ? -1 : 1);
							final float yAdj = yDelta * ((m & 8) != 0 ? -1 : 1);
							float xAdjMax;
							float yAdjMax;
							final float MIN_RECT_WIDTH = 25.0f;
							final float MIN_RECT_HEIGHT = 25.0f;

							float xAdj2 = xAdj;
							float yAdj2 = yAdj;
							// With a kept aspect ratio, the nonzero delta, x checked first,
							// decides the other one.
							if (highlight.maintainAspectRatio) {
								if (xAdj != 0) {
									yAdjMax = xAdj / highlight.aspectRatio;
									xAdjMax = xAdj;
									xAdj2 = xAdjMax;
									yAdj2 = yAdjMax;
								} else if (yAdj != 0) {
									xAdjMax = highlight.aspectRatio * yAdj;
									yAdjMax = yAdj;
									xAdj2 = xAdjMax;
									yAdj2 = yAdjMax;
								}
							}

							final RectF newRect = new RectF(highlight.cropRect);
							// Growth is capped at half the spare room, since inset applies to both
							// sides; image width 1000, box 900 and xAdj2 80 would give 1060, so
							// xAdj2 becomes 50.
							if (xAdj2 > 0 && newRect.width() + 2 * xAdj2 > highlight.imageRect.width()) {
								xAdjMax = (highlight.imageRect.width() - newRect.width()) / 2;
								yAdjMax = highlight.maintainAspectRatio ? xAdjMax / highlight.aspectRatio : yAdj2;
								xAdj2 = xAdjMax;
								yAdj2 = yAdjMax;
							}

							if (yAdj2 > 0 && newRect.height() + 2 * yAdj2 > highlight.imageRect.height()) {
								yAdjMax = (highlight.imageRect.height() - newRect.height()) / 2;
								xAdjMax = highlight.maintainAspectRatio ? highlight.aspectRatio * yAdjMax : xAdj2;
								xAdj2 = xAdjMax;
								yAdj2 = yAdjMax;
							}

							// A negative inset moves both opposite edges outward, so 10 units
							// widens the box by 20.
							newRect.inset(-xAdj2, -yAdj2);
							// Don't let the user shrink the rect to be too small.
							if (newRect.width() < MIN_RECT_WIDTH) {
								newRect.inset((-(MIN_RECT_WIDTH - newRect.width())) / 2, 0);
							}
							// The minimum height is 25, or 25 divided by the aspect ratio when
							// that ratio is kept.
							if (newRect.height() < (highlight.maintainAspectRatio ? (MIN_RECT_WIDTH / highlight.aspectRatio) : MIN_RECT_HEIGHT)) {
								newRect.inset(0, -((highlight.maintainAspectRatio ? (MIN_RECT_WIDTH / highlight.aspectRatio) : MIN_RECT_HEIGHT) - newRect.height()) / 2);
							}

							// Put the cropping rect inside the image rect.
							if (newRect.left < highlight.imageRect.left) {
								newRect.offset(highlight.imageRect.left - newRect.left, 0);
							} else if (newRect.right > highlight.imageRect.right) {
								newRect.offset(-(newRect.right - highlight.imageRect.right), 0);
							}

							if (newRect.top < highlight.imageRect.top) {
								newRect.offset(0, highlight.imageRect.top - newRect.top);
							} else if (newRect.bottom > highlight.imageRect.bottom) {
								newRect.offset(0, -(newRect.bottom - highlight.imageRect.bottom));
							}

							highlight.cropRect.set(newRect);
							highlight.drawRect = highlight.computeLayout();
							highlight.view.invalidate();
						}
					}
					this.dx = e.getX();
					this.dy = e.getY();

					keepHighlightInView(this.dc);
				}
				break;
			}

			// Release always calls center(); a move calls it only while the scale is exactly 1.
			switch (e.getAction()) {
			case MotionEvent.ACTION_UP:
				center();
				break;

			case MotionEvent.ACTION_MOVE:
				if (getScale() == 1) {
					center();
				}

				break;
			}
		}

		return result;
	}
}
