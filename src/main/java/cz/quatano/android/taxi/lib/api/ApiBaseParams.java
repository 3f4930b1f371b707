package cz.quatano.android.taxi.lib.api;

/**
 * Holds no members; the param types here all share its name as a prefix.
 */
public final class ApiBaseParams {
}
