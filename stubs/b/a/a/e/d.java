/*
 * Stand-in for the obfuscated date-time library's formatter (b.a.a.e.d), which the app used in
 * place of a published date-time package; hands on to joda-time's DateTimeFormatter.
 */
package b.a.a.e;

import b.a.a.aa;

import org.joda.time.format.DateTimeFormatter;

public final class d {

	private final DateTimeFormatter formatter;

	d(final DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Prints the instant in the default zone and locale.
	 */
	public String a(final aa instant) {
		return formatter.print(instant.c());
	}
}
