/*
 * Declares a final class with no members.
 */
package cz.quatano.android.taxi.lib.activity.map;

public final class MapConstants {
}
