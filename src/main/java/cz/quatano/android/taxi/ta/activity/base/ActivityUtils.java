/*
 * Declares a final class that has no fields or methods.
 */
package cz.quatano.android.taxi.ta.activity.base;

public final class ActivityUtils
{
}
