/*
 * Declares a final class with no members, so it holds no values.
 */
package cz.quatano.android.taxi.lib.api;

public final class ApiConstants {
}
