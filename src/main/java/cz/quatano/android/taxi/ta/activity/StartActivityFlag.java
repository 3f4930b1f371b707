/*
 * Crash-manager listener for the start screen whose onCrashesFound callback answers true every
 * time, whatever the state of the held activity.
 */
package cz.quatano.android.taxi.ta.activity;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Start activity inner class
 *
 */
final class StartActivityFlag extends CrashManagerListener {
    final StartActivity activity;

    StartActivityFlag(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onCrashesFound() {
        return Boolean.valueOf(true);
    }
}
