/*
 * Stand-in for the obfuscated date-time library's clock utilities (b.a.a.g), which the app used
 * in place of a published date-time package; hands on to joda-time's DateTimeUtils.
 */
package b.a.a;

import org.joda.time.DateTimeUtils;

public final class g {

	/**
	 * The current time in milliseconds since 1970-01-01T00:00Z.
	 */
	public static long a() {
		return DateTimeUtils.currentTimeMillis();
	}
}
