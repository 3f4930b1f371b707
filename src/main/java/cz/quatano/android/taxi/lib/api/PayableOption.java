package cz.quatano.android.taxi.lib.api;

/**
 * Možnost, s níž lze uhradit jízdu (např.
 * {@link PaymentType}). Jedná se pouze o marker
 * - rozhraní nemá žádné vlastní metody.
 */
public interface PayableOption extends LabeledCodedValue {
}
