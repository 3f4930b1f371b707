/*
 * Declares no members; it is an empty final class.
 */
package cz.quatano.android.lib;

public final class ReservedIds {
}
