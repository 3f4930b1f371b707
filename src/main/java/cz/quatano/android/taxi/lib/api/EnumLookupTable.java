/*
 * Adds nothing to EnumLookup and only passes the enum class through.
 */
package cz.quatano.android.taxi.lib.api;

public final class EnumLookupTable extends EnumLookup {
	public EnumLookupTable(Class cls) {
		super(cls);
	}
}
