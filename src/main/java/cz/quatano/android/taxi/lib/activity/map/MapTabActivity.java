/*
 * Hosts a single map activity, of the class a subclass names, inside an activity group. onStart
 * launches it under the id "map" with this activity's extras, uses its window as content and lets
 * it supply the options menu. onStop saves its state into savedState, where BaseMapActivity reads
 * it back, and then destroys it. Activity results that arrive while no map activity exists are
 * queued and replayed once onStart has created one.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MapTabActivity extends ActionBarActivityGroup {
    /**
     * Written in onStop and read by the embedded BaseMapActivity through resolveBundle; it stays
     * null until the first stop.
     */
    Bundle savedState;
    private final List pendingResults = new ArrayList();
    private Activity mapActivity;

    /**
     * Delivers the result at once when a map activity exists, and otherwise stores it. The
     * embedded activity must implement ActivityStateListener, or the cast throws
     * ClassCastException.
     */
    void queueActivityResult(int requestCode, int resultCode, Intent data) {
        if (mapActivity == null) {
            pendingResults.add(new PendingActivityResult(this, requestCode, resultCode, data));
        } else {
            ((ActivityStateListener)mapActivity).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract Class getMapActivityClass();

    @Override
    public final boolean onCreateOptionsMenu2(Menu menu) {
        // Menu calls are forwarded only while a SherlockFragmentActivity is embedded; otherwise
        // false is returned and no menu is shown.
        return mapActivity instanceof SherlockFragmentActivity ? ((SherlockFragmentActivity)mapActivity).onCreateOptionsMenu(menu) : false;
    }

    @Override
    public final boolean onOptionsItemSelected2(MenuItem item) {
        return mapActivity instanceof SherlockFragmentActivity ? ((SherlockFragmentActivity)mapActivity).onOptionsItemSelected(item) : false;
    }

    @Override
    public final boolean onPrepareOptionsMenu2(Menu menu) {
        return mapActivity instanceof SherlockFragmentActivity ? ((SherlockFragmentActivity)mapActivity).onPrepareOptionsMenu(menu) : false;
    }

    @Override
    public Activity getCurrentActivity() {
        return mapActivity;
    }

    @Override
    public void invalidateOptionsMenu() {
        if (mapActivity instanceof SherlockFragmentActivity) {
            super.invalidateOptionsMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here because BaseMapActivity sends startActivityForResult through this
        // host.
        queueActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (super.getSherlock().getActionBar() != null) {
            super.getSherlock().getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle view) {
        super.onSaveInstanceState(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapActivity == null) {
            Intent mapIntent = new Intent(this, getMapActivityClass());
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mapIntent.putExtras(bundle);
            }
            Window window = getLocalActivityManager().startActivity("map", mapIntent);
            // mapActivity must be set before the queued results are replayed. Each
            // PendingActivityResult calls queueActivityResult again, which would otherwise add to
            // pendingResults during iteration and throw ConcurrentModificationException.
            mapActivity = super.getCurrentActivity();
            if (mapActivity != null) {
                setContentView(window.getDecorView());
                invalidateOptionsMenu();
                Iterator iterator = pendingResults.iterator();
                while (iterator.hasNext()) {
                    PendingActivityResult pendingActivityResult = (PendingActivityResult)iterator.next();
                    pendingActivityResult.run();
                }
                // Cleared only after the loop, by which point every queued result has been
                // delivered directly.
                pendingResults.clear();
                return;
            } else {
                throw new IllegalStateException("getCurrentActivity() returned null after calling addMapView!");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapActivity != null) {
            Activity currentActivity = mapActivity;
            if (currentActivity != null) {
                // A fresh bundle is made on each stop, so only the latest state is kept.
                savedState = new Bundle();
                ((ActivityStateListener)currentActivity).onSaveInstanceState(savedState);
            } else {
                savedState = null;
            }
            // Swaps in an empty layout, so this window drops the map's decor view before the
            // embedded activity is destroyed.
            setContentView(new FrameLayout(this));
            getLocalActivityManager().removeAllActivities();
            // Setting this to null makes the next onStart relaunch the map and queues any result
            // that arrives in between.
            mapActivity = null;
        }
    }

}
