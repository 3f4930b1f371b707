/*
 * Gives the same API and fragment hosting as TaxiBaseActivity, but builds on
 * SherlockFragmentActivity and does its setup in onCreate. createApiThread always returns a
 * LoginApiWorker, and the API and headless fragment getters create their fragment on the first
 * call and cache it. onCreate sets the keep-screen-on flag before calling super, then makes sure
 * the message dialog host, headless and API fragments exist. Home finishes the activity, and the
 * saved state gets an extra flag.
 */
package cz.quatano.android.taxi.ta.activity.base;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiTaskListener;
import cz.quatano.android.taxi.ta.api.LoginApiWorker;
import cz.quatano.android.taxi.ta.fragment.FragmentProvider;
import cz.quatano.android.taxi.ta.fragment.HeadlessFragment;
import cz.quatano.android.taxi.ta.fragment.MessageDialogHostFragment;

public abstract class TaxiSherlockActivity extends SherlockFragmentActivity
        implements ApiHost, FragmentProvider
{
    /** {@inheritDoc} */
    @Override
    public final ApiDownloadThread createApiThread(String apiPath,
            Application context,
            ApiTaskListener listener,
            Handler handler)
    {
        // Final, so subclasses always use this worker for API calls.
        return new LoginApiWorker(apiPath, context, listener, handler);
    }

    private ApiFragment apiManager;
    private HeadlessFragment headlessFragment;

    /** {@inheritDoc} */
    @Override
    public final ApiFragment getApiFragment()
    {
        if (apiManager == null)
            apiManager = ApiFragment.getInstance(this);

        return apiManager;
    }

    /** {@inheritDoc} */
    @Override
    public final HeadlessFragment getFragment()
    {
        // Created through HeadlessFragment.obtain on the first call; later calls reuse the cached
        // instance.
        if (headlessFragment == null)
            headlessFragment = HeadlessFragment.obtain(this);

        return headlessFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keep the screen on while this activity is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate; the results are dropped, and the calls only make the
        // fragments exist early.
        MessageDialogHostFragment.findOrCreate(this);

        getFragment();
        getApiFragment();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores true under "tmp" before the parent saves its state.
        outState.putBoolean("tmp", true);
        super.onSaveInstanceState(outState);
    }
}
