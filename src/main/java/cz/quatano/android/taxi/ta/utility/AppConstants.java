/*
 * An empty final class with no members.
 */
package cz.quatano.android.taxi.ta.utility;

public final class AppConstants {}
