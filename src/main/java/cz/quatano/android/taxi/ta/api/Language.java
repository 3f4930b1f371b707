/*
 * Lists nine interface languages, each with a numeric code, from 1 for cs up to 9 for it, returned
 * by getId, plus two string resources: a full name resolved by getLabel and a short name resolved
 * by getShortName, both against the supplied Context. registry wraps the enum in an
 * EnumLookupTable.
 */
package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.EnumLookupTable;
import cz.quatano.android.taxi.lib.api.LabeledCodedValue;
import cz.quatano.android.taxi.ta.R;

public enum Language implements LabeledCodedValue {
    cs(1, R.string.prop_lang_cz, R.string.language_short_cs),
    en(2, R.string.prop_lang_eng, R.string.language_short_en),
    de(3, R.string.prop_lang_de, R.string.language_short_de),
    es(4, R.string.prop_lang_esp, R.string.language_short_es),
    fr(5, R.string.prop_lang_fra, R.string.language_short_fr),
    ru(6, R.string.prop_lang_rus, R.string.language_short_ru),
    ja(7, R.string.prop_lang_jp, R.string.language_short_ja),
    pl(8, R.string.prop_lang_pol, R.string.language_short_pl),
    it(9, R.string.prop_lang_ita, R.string.language_short_it),
    ;

    public static final EnumLookupTable registry = new EnumLookupTable(Language.class);

    private final int code;
    /**
     * Resource ids, not text; they only become strings when getLabel or getShortName calls
     * Context.getString, so the result follows that Context's resources.
     */
    private final int nameRes, shortNameRes;

    private Language(int code, int nameRes, int shortNameRes) {
        this.code = code;
        this.nameRes = nameRes;
        this.shortNameRes = shortNameRes;
    }

    @Override
    public final int getId() {
        return code;
    }

    @Override
    public final String getLabel(Context appContext) {
        return appContext.getString(nameRes);
    }

    public final String getShortName(Context appContext) {
        return appContext.getString(shortNameRes);
    }
}
