/*
 * Holds two untyped object references that are set once in the constructor and cannot be
 * reassigned.
 */
package cz.quatano.android.taxi.lib.common;

public final class Pair
{
    public final Object first;
    public final Object second;
    
    public Pair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }
}
