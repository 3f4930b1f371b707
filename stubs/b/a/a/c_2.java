/*
 * Stand-in for the obfuscated date-time library's instant with a chronology (b.a.a.c_2), which
 * the app used in place of a published date-time package; hands on to joda-time's DateTime.
 */
package b.a.a;

import org.joda.time.Chronology;
import org.joda.time.DateTime;

public final class c_2 implements aa {

	/**
	 * Milliseconds since 1970-01-01T00:00Z.
	 */
	public final long a;
	/**
	 * The chronology (ISO in the default zone) the fields are read in.
	 */
	public final Chronology b_3;

	/**
	 * The current time.
	 */
	public c_2() {
		this(g.a());
	}

	public c_2(final long millis) {
		final DateTime dateTime = new DateTime(millis);
		this.a = millis;
		this.b_3 = dateTime.getChronology();
	}

	@Override
	public long c() {
		return a;
	}

	/**
	 * Formats this time with a joda-time pattern, e.g. "HH:mm", in the default locale.
	 */
	public String a(final String pattern) {
		return new DateTime(a, b_3).toString(pattern);
	}

	/**
	 * Whether this time is after the instant.
	 */
	public boolean b(final aa instant) {
		return a > instant.c();
	}

	/**
	 * Whether this time is after the given milliseconds since 1970-01-01T00:00Z.
	 */
	public boolean b(final long millis) {
		return a > millis;
	}

	/**
	 * The year.
	 */
	public int f() {
		return new DateTime(a, b_3).getYear();
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof c_2 && ((c_2) o).a == a && ((c_2) o).b_3.equals(b_3);
	}

	@Override
	public int hashCode() {
		return (int) (a ^ (a >>> 32)) + b_3.hashCode();
	}

	@Override
	public String toString() {
		return new DateTime(a, b_3).toString();
	}
}
