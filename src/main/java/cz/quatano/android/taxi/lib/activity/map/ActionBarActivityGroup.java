/*
 * Hosts child activities inside an ActivityGroup while an ActionBarSherlock instance supplies the
 * action bar. The Sherlock wrapper is created lazily in delegate mode, so this class must forward
 * each lifecycle and menu call to it; the dispatch overrides below do exactly that. Platform menu
 * callbacks are final and go through Sherlock, which calls back into the panel listeners. Those
 * listeners accept only the options panel and pass it to the overridable methods whose names end
 * in 2. Subclasses customise the menu through those methods, not the platform ones.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * ActivityGroup with an ActionBarSherlock action bar. Child activities are hosted through
 * getLocalActivityManager(); the group's options menu comes from onCreateOptionsMenu2,
 * onPrepareOptionsMenu2 and onOptionsItemSelected2, in ActionBarSherlock's menu types, so that a
 * subclass can hand it on to its child.
 */
public abstract class ActionBarActivityGroup extends ActivityGroup implements ActionBarSherlock.OnCreatePanelMenuListener,
        ActionBarSherlock.OnPreparePanelListener, ActionBarSherlock.OnMenuItemSelectedListener {

    private ActionBarSherlock sherlock;

    /**
     * Created on first use, so every caller, including the lifecycle overrides, shares one
     * instance.
     */
    public final ActionBarSherlock getSherlock() {
        if (sherlock == null) {
            // FLAG_DELEGATE means the activity forwards its callbacks itself instead of Sherlock
            // hooking them.
            sherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
        }
        return sherlock;
    }

    public boolean onCreateOptionsMenu2(Menu menu) {
        // The default adds no items and returns false.
        return false;
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected2(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Any panel other than the options panel returns false without calling the subclass.
        return featureId == Window.FEATURE_OPTIONS_PANEL && onCreateOptionsMenu2(menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return featureId == Window.FEATURE_OPTIONS_PANEL && onPrepareOptionsMenu2(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return featureId == Window.FEATURE_OPTIONS_PANEL && onOptionsItemSelected2(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Made final so the menu always passes through Sherlock; subclasses override
        // onCreateOptionsMenu2 instead.
        return getSherlock().dispatchCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return getSherlock().dispatchPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return getSherlock().dispatchOptionsItemSelected(item);
    }

    @Override
    public void invalidateOptionsMenu() {
        getSherlock().dispatchInvalidateOptionsMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Sherlock's post-create step runs before the platform's.
        getSherlock().dispatchPostCreate(savedInstanceState);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Sherlock's post-resume step runs after the platform's.
        getSherlock().dispatchPostResume();
    }

    @Override
    protected void onStop() {
        // Sherlock is told of stop and destroy before the platform handles them.
        getSherlock().dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getSherlock().dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        getSherlock().dispatchTitleChanged(title, color);
        super.onTitleChanged(title, color);
    }

    @Override
    public void setContentView(View view) {
        // Goes through Sherlock so the content view is placed inside its action bar layout rather
        // than set on the window directly.
        getSherlock().setContentView(view);
    }
}
