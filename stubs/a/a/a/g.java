/*
 * Stand-in for an obfuscated crash-report library (a.a.a), which can't be had: the listener the
 * crash-report manager b_2 asks about reports.
 */
package a.a.a;

public abstract class g {

    /** Whether stored crash reports are sent without asking the user; no by default. */
    public Boolean a() {
        return Boolean.FALSE;
    }
}
