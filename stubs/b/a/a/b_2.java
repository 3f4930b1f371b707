/*
 * Stand-in for the obfuscated date-time library's local date (b.a.a.b_2), which the app used in
 * place of a published date-time package; hands on to joda-time's LocalDate.
 */
package b.a.a;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;

public final class b_2 {

	private final LocalDate date;

	/**
	 * Today in the default zone.
	 */
	public b_2() {
		this.date = new LocalDate();
	}

	/**
	 * The date the instant falls on in the chronology.
	 */
	public b_2(final long millis, final Chronology chronology) {
		this.date = new LocalDate(millis, chronology);
	}

	/**
	 * The year.
	 */
	public int f() {
		return date.getYear();
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof b_2 && ((b_2) o).date.equals(date);
	}

	@Override
	public int hashCode() {
		return date.hashCode();
	}

	@Override
	public String toString() {
		return date.toString();
	}
}
