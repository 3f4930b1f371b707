/*
 * Stand-in for the crash-report library (HockeyApp), which can't be had: the crash-report
 * manager. This stand-in keeps no reports and sends nothing anywhere.
 */
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {

    private CrashManager() {
    }

    /** Checks for stored crash reports of the app; there are none to send here. */
    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
    }
}
