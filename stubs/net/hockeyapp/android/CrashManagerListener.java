/*
 * Stand-in for the crash-report library (HockeyApp), which can't be had: the listener the
 * crash-report manager asks about reports.
 */
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    /** Whether stored crash reports are sent without asking the user; no by default. */
    public Boolean onCrashesFound() {
        return Boolean.FALSE;
    }
}
