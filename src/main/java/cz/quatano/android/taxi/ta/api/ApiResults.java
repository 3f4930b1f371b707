package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

/**
 * Name holder for the Taxi API result classes.
 */
@SuppressLint("ParserError")
public final class ApiResults {
}
