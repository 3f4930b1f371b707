/*
 * An empty final class with no fields or methods of its own.
 */
package cz.quatano.android.taxi.lib.common;

public final class Placeholder
{
}
