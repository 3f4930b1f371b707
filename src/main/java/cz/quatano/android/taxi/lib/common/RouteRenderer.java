/*
 * Draws a route of geo points onto a map canvas as one Path, clipping each segment to the canvas
 * rectangle widened by PADDING pixels on every side. drawRoute projects each point to pixels and
 * clips the segment from the previous point with segmentIntersection and isWithinBounds. It then
 * joins consecutive clipped pieces into continuous subpaths. The scratch points and the path are
 * static and reused by every call, so calls must not overlap.
 */
package cz.quatano.android.taxi.lib.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

import java.util.List;

public final class RouteRenderer {

  /**
   * src0 is the previous projected point, src1 is the end of the last piece added to the path, and
   * dst is the current point; clip holds the clipped start and end of the current segment.
   */
  private final static Point src0 = new Point();
  private final static Point src1 = new Point();
  private final static Point dst = new Point();
  private final static Point[] clip = { new Point(), new Point() };

  private final static Path path = new Path();

  private final static int PADDING = 30;

  /**
   * Bounds the drawable around the origin so it is drawn centred on the point the canvas is
   * translated to; an odd size loses a pixel, so width 15 gives -7..7.
   */
  public static Drawable centerDrawable(Drawable drawable) {
    drawable.setBounds(
        -(drawable.getIntrinsicWidth() / 2),
        -(drawable.getIntrinsicHeight() / 2),
        drawable.getIntrinsicWidth() / 2,
        drawable.getIntrinsicHeight() / 2);
    return drawable;
  }

  public static void drawRoute(Canvas canvas, MapView map, List<? extends ApiBaseCommon.IApiGeoPoint> route, Paint paint) {
    if (route.size() > 0) {
      Projection projection = map.getProjection();

      final int minX = -PADDING;
      final int minY = -PADDING;
      final int maxX = canvas.getWidth() + PADDING;
      final int maxY = canvas.getHeight() + PADDING;

      path.rewind();

      projection.toPixels(route.get(0).getGeoPoint(), src0);
      // A sentinel far from any real pixel, so the first piece always starts with moveTo and is
      // never skipped as too close.
      src1.x = Integer.MAX_VALUE;
      src1.y = Integer.MAX_VALUE;

      for (int t = 1; t < route.size(); t++) {
        projection.toPixels(route.get(t).getGeoPoint(), dst);
        // Points within one pixel of the last drawn end are skipped, though src0 still advances to
        // them.
        if (Math.abs(dst.x - src1.x) > 1 || Math.abs(dst.y - src1.y) > 1) {

          int count = 0;

          if (isWithinBounds(minX, minY, maxX, maxY, src0) && isWithinBounds(minX, minY, maxX, maxY, dst)) {
            // edge is completely within
            clip[0].x = src0.x;
            clip[0].y = src0.y;
            clip[1].x = dst.x;
            clip[1].y = dst.y;
            count = 1;

          } else if (!isWithinBounds(minX, minY, maxX, maxY, src0) && !isWithinBounds(minX, minY, maxX, maxY, dst)) {
            // edge is outside

            int c = 0;

            // Edges are tested top, right, bottom, left, each writing into clip[c]. c becomes 1
            // after the first crossing, so that crossing stays in clip[0] and later tests write
            // clip[1].
            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, minY, maxX, minY, clip[0])) {
              c = Math.min(c + 1, 1);
            }
            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, minY, maxX, maxY, clip[c])) {
              c = Math.min(c + 1, 1);
            }
            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, maxY, minX, maxY, clip[c])) {
              c = Math.min(c + 1, 1);
            }
            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, maxY, minX, minY, clip[c])) {
              c = Math.min(c + 1, 1);
            }

            if (c > 0) {
              count = 1;
            }

          } else if (isWithinBounds(minX, minY, maxX, maxY, src0)) {
            // edge start is inside, end is outside

            clip[0].x = src0.x;
            clip[0].y = src0.y;

            // The first edge found crossing gives the clipped end; the else-if chain stops there,
            // so later edges cannot overwrite clip[1].
            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, minY, maxX, minY, clip[1])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, minY, maxX, maxY, clip[1])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, maxY, minX, maxY, clip[1])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, maxY, minX, minY, clip[1])) {
              count = 1;
            }

          } else {
            // edge start is outside, end is inside

            clip[1].x = dst.x;
            clip[1].y = dst.y;

            if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, minY, maxX, minY, clip[0])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, minY, maxX, maxY, clip[0])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, maxX, maxY, minX, maxY, clip[0])) {
              count = 1;
            } else if (segmentIntersection(src0.x, src0.y, dst.x, dst.y, minX, maxY, minX, minY, clip[0])) {
              count = 1;
            }

          }

          if (count != 0) {

            // moveTo is issued only on a gap, so pieces sharing an end point form one connected
            // subpath.
            if (Math.abs(clip[0].x - src1.x) > 1 || Math.abs(clip[0].y - src1.y) > 1) {
              path.moveTo(clip[0].x, clip[0].y);
            }

            path.lineTo(clip[1].x, clip[1].y);

            src1.x = clip[1].x;
            src1.y = clip[1].y;

          }

        }
        src0.x = dst.x;
        src0.y = dst.y;
      }

      canvas.drawPath(path, paint);
    }
  }

  /**
   * Intersects the lines through both segments by the determinant formula, using long and double
   * arithmetic so far off-screen pixel values do not overflow int; a d of 0 means parallel lines.
   * The bounding-box checks then keep only points lying on both segments: (0,0)-(10,10) and
   * (0,10)-(10,0) give d = -200 and the point (5,5).
   */
  private static boolean segmentIntersection(int x1, int y1, int x2, int y2,
      int x3, int y3, int x4, int y4, Point res) {
    long d = (long) (x1 - x2) * (y3 - y4) - (long) (y1 - y2) * (x3 - x4);
    boolean ok;

    if (d == 0) {
      ok = false;
    } else {
      res.x = (int) (((double) (x3 - x4) * ((double) x1 * y2 - (double) y1 * x2)
          - (double) (x1 - x2) * ((double) x3 * y4 - (double) y3 * x4)) / d);
      res.y = (int) (((double) (y3 - y4) * ((double) x1 * y2 - (double) y1 * x2)
          - (double) (y1 - y2) * ((double) x3 * y4 - (double) y3 * x4)) / d);
      ok = true;
    }

    return ok && isWithinBounds(x1, y1, x2, y2, res) && isWithinBounds(x3, y3, x4, y4, res);
  }

  /**
   * Inclusive box test that works whichever corner is given first.
   */
  private static boolean isWithinBounds(int x1, int y1, int x2, int y2, Point pt) {
    return (x1 <= pt.x && pt.x <= x2 || x2 <= pt.x && pt.x <= x1) &&
        (y1 <= pt.y && pt.y <= y2 || y2 <= pt.y && pt.y <= y1);
  }

}
