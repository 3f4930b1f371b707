package cz.quatano.android.taxi.lib.api;

/**
 * Hodnota, která je identifikována jednoznačným číselným kódem.
 */
public interface CodedValue {

	/**
	 * Identifikátor hodnoty (v číselném rozsahu).
	 *
	 * @return číselný kód hodnoty
	 */
	int getId();
}
