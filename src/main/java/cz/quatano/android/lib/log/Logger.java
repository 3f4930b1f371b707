/*
 * A static wrapper over android.util.Log. log, logTagged and debug all write at debug level, while
 * verbose, info, warn and error map to the matching Log levels. Methods without a tag argument
 * fall back to the default tag.
 */
package cz.quatano.android.lib.log;

import android.util.Log;

/**
 * Writes the app's log messages to android.util.Log; calls without a tag use DEFAULT_TAG.
 */
public final class Logger {

	/**
	 * Used as the tag by log(message), debug(message) and error(message).
	 */
	public static final String DEFAULT_TAG = "taxi";

	public static void log(final String message) {
		Log.d(DEFAULT_TAG, message);
	}

	public static void log(final String tag, final String message) {
		Log.d(tag, message);
	}

	public static void logTagged(final String tag, final String message) {
		Log.d(tag, message);
	}

	public static void debug(final String message) {
		Log.d(DEFAULT_TAG, message);
	}

	public static void debug(final String tag, final String message) {
		Log.d(tag, message);
	}

	public static void verbose(final String tag, final String message) {
		Log.v(tag, message);
	}

	public static void info(final String tag, final String message) {
		Log.i(tag, message);
	}

	public static void warn(final String tag, final String message) {
		Log.w(tag, message);
	}

	public static void error(final String message) {
		Log.e(DEFAULT_TAG, message);
	}

	public static void error(final String tag, final String message) {
		Log.e(tag, message);
	}
}
