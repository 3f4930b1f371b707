/*
 * Converts sizes given in dp to whole pixels with the display metrics of the context's resources,
 * for sizes set in code.
 */
package cz.quatano.android.taxi.lib.common;

import android.content.Context;
import android.util.TypedValue;

public final class DimenUtils {

  /**
   * Converts density-independent pixels to whole screen pixels for the context's display,
   * rounded, e.g. 10 dp at density 1.5 gives 15.
   */
  public static int dpToPx(Context context, float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
  }
}
