package cz.quatano.android.taxi.ta.activity;

import a.a.a.g;

/**
 * Start activity inner class
 *
 */
final class StartActivityFlag extends g {
    final StartActivity activity;

    StartActivityFlag(StartActivity activity2) {
        activity = activity2;
    }

    /**
     * This always returns true.
     */
    @Override
    public final Boolean a() {
        return Boolean.valueOf(true);
    }
}
