package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

/**
 * Declares no members of its own; everything comes from ApiBaseCommon.
 */
@SuppressLint({ "NewApi", "NewApi", "ParserError" })
public final class ApiCommon extends ApiBaseCommon {
}
