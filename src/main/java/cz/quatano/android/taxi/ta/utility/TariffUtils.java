/*
 * Stateless static helpers: an icon for an order source code, a price parsed from an edit field,
 * lookup of ride and start tariffs by id, card number masking and string joining.
 */
package cz.quatano.android.taxi.ta.utility;

import android.widget.EditText;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRideTariff;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiStartTariff;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllRideTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllStartTariffResult;

import java.util.Iterator;

public final class TariffUtils {

    /**
     * @param source order source
     * @return icon id
     */
    public static int iconForSource(int source) {
        // Codes 2 and 3 have their own icons; every other value, unknown ones included, falls back
        // to the default icon.
        switch (source) {
            case 2:
                return R.drawable.ic_source_disp;
            case 3:
                return R.drawable.ic_source_t;
            default:
                return R.drawable.ic_source_pa;
        }
    }

    /**
     * Returns 0 for an empty field and when parsing fails; NumberFormatException extends
     * IllegalArgumentException, so its catch has to come first or the code does not compile.
     */
    public static int parseAmount(EditText editText) {
        int result = 0;
        if (editText.getText().length() > 0) {
            try {
                result = TaxiUtils.parsePrice(editText.getText().toString());
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Linear scan returning the first tariff with the given id, or null when none matches;
     * findStartTariff works the same way.
     */
    public static ApiRideTariff findRideTariff(final int tariffId, final ApiGetAllRideTariffResult tariffs) {
        for (final ApiRideTariff rideTariff : tariffs.tariffs) {
            if (tariffId == rideTariff.tariffId) {
                return rideTariff;
            }
        }
        return null;
    }

    public static ApiStartTariff findStartTariff(final int tariffId, final ApiGetAllStartTariffResult tariffs) {
        for (final ApiStartTariff startTariff : tariffs.tariffs) {
            if (tariffId == startTariff.tariffId) {
                return startTariff;
            }
        }
        return null;
    }

    /**
     * Drops the last four characters and appends " xxx", so "1234567890123456" becomes
     * "123456789012 xxx"; text shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String maskCardNumber(final String cardNumber) {
        return cardNumber.substring(0, cardNumber.length() - 4) + " xxx";
    }

    public static String join(Iterator<String> iterator,
                              String separator) {
        // The separator goes only between items: a, b, c with ", " gives "a, b, c", and an empty
        // iterator gives an empty string.
        StringBuilder result = new StringBuilder();
        while (iterator.hasNext()) {
            result.append(iterator.next());

            if (iterator.hasNext()) {
                result.append(separator);
            }
        }

        return result.toString();
    }
}
