/*
 * Stand-in for the obfuscated date-time library's formatter factory (b.a.a.e.a_2), which the app
 * used in place of a published date-time package; hands on to joda-time's DateTimeFormat.
 */
package b.a.a.e;

import org.joda.time.format.DateTimeFormat;

public final class a_2 {

	/**
	 * A formatter for a two-letter style, date then time, each S, M, L, F or '-' for none, e.g.
	 * "M-" for a medium date without time.
	 */
	public static d b(final String style) {
		return new d(DateTimeFormat.forStyle(style));
	}
}
