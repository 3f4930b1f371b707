/*
 * Exposes the running Application through a static field set in onCreate.
 */
package cz.quatano.android.lib;

import android.app.Application;

public final class LibApplication extends Application {

    private static LibApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static LibApplication getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

}
