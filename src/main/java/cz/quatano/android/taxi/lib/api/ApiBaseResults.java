package cz.quatano.android.taxi.lib.api;

/**
 * Empty outer type; the result classes are the ApiBaseResults$ named types.
 */
public final class ApiBaseResults {}
