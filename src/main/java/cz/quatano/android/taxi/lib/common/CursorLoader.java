/*
 * Loads a Cursor on a background thread through the support AsyncTaskLoader, with subclasses
 * supplying the query in loadCursor. The loaded cursor is kept in a field, delivered again when
 * loading restarts, and closed when it is replaced, cancelled or the loader is reset. A
 * ForceLoadContentObserver registered on each loaded cursor marks content changes, so the next
 * start triggers a fresh load.
 */
package cz.quatano.android.taxi.lib.common;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CursorLoader extends AsyncTaskLoader
{
    private Cursor cursor;
    private final ForceLoadContentObserver observer;
    
    public abstract Cursor loadCursor();
    
    private void deliverCursor(final Cursor cursor) {
        // A result that arrives after reset is never kept, so it is closed at once.
        if (this.isReset()) {
            if (cursor != null) {
                cursor.close();
            }
        }
        else {
            final Cursor cursor2 = this.cursor;
            this.cursor = cursor;
            if (this.isStarted()) {
                super.deliverResult((Object)cursor);
            }
            // The old cursor is closed only after the new one has been delivered, and the identity
            // check keeps a redelivered cursor from being closed.
            if (cursor2 != null && cursor2 != cursor && !cursor2.isClosed()) {
                cursor2.close();
            }
        }
    }
    
    public void deliverResult(final Object o) {
        this.deliverCursor((Cursor)o);
    }
    
    public Object loadInBackground() {
        final Cursor loadCursor = this.loadCursor();
        if (loadCursor != null) {
            // getCount makes the cursor fill its window here on the background thread rather than
            // later on the caller's thread.
            loadCursor.getCount();
            loadCursor.registerContentObserver(this.observer);
        }
        return loadCursor;
    }
    
    public void onCanceled(final Object o) {
        final Cursor cursor = (Cursor)o;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
    
    protected void onReset() {
        super.onReset();
        this.onStopLoading();
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
        }
        this.cursor = null;
    }
    
    protected void onStartLoading() {
        if (this.cursor != null) {
            this.deliverCursor(this.cursor);
        }
        // A content change recorded while stopped, or having no cached cursor, starts a new
        // background load after any cached cursor is redelivered.
        if (this.takeContentChanged() || this.cursor == null) {
            this.forceLoad();
        }
    }
    
    protected void onStopLoading() {
        this.cancelLoad();
    }
    
    public CursorLoader(final Context context) {
        super(context);
        this.observer = new ForceLoadContentObserver();
    }
}
