/*
 * Stand-in for an obfuscated crash-report library (a.a.a), which can't be had: the crash-report
 * manager. This stand-in keeps no reports and sends nothing anywhere.
 */
package a.a.a;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    /** Checks for stored crash reports of the app; there are none to send here. */
    public static void a(Context context, String appIdentifier, g listener) {
    }
}
