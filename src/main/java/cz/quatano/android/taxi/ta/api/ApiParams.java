package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

/**
 * Empty outer type; the request parameter classes below are named after it.
 */
@SuppressLint({
                  "ParserError",
                  "ParserError",
                  "ParserError",
                  "NewApi"
              })
public final class ApiParams{

}
