/*
 * Declares an empty public class with no fields or methods.
 */
package cz.quatano.android.taxi.lib.api;

public class ApiConstants2 {
}
