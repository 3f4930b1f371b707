/*
 * Subclasses ApiConstants2 without adding members; it cannot be extended.
 */
package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiConstants2;

public final class EmptyApiCallback extends ApiConstants2 {
}
