/*
 * Stand-in for the obfuscated date-time library's duration (b.a.a.m), which the app used in
 * place of a published date-time package; hands on to joda-time's Duration.
 */
package b.a.a;

import org.joda.time.Duration;

public final class m {

	private final Duration duration;

	public m(final long millis) {
		this.duration = new Duration(millis);
	}

	/**
	 * The time from start to end; negative when end is before start.
	 */
	public m(final aa start, final aa end) {
		this.duration = new Duration(start.c(), end.c());
	}

	/**
	 * Whole seconds, the rest dropped.
	 */
	public long a() {
		return duration.getStandardSeconds();
	}

	/**
	 * Milliseconds.
	 */
	public long b() {
		return duration.getMillis();
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof m && ((m) o).duration.equals(duration);
	}

	@Override
	public int hashCode() {
		return duration.hashCode();
	}
}
