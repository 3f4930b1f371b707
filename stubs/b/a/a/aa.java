/*
 * Stand-in for the obfuscated date-time library's readable instant (b.a.a.aa), which the app
 * used in place of a published date-time package; joda-time does the work.
 */
package b.a.a;

public interface aa {

	/**
	 * Milliseconds since 1970-01-01T00:00Z.
	 */
	long c();
}
