/*
 * Base for map screens that host API work and a shared set of fragments. createApiThread always
 * hands back a LoginApiWorker, and the two getters create their fragment on the first call and
 * cache it in a field. onMapPrepare keeps the screen on, runs the parent preparation, then makes
 * sure the message dialog host, headless and API fragments exist, in that order. The Home button
 * finishes the activity, and the saved state gets an extra flag.
 */
package cz.quatano.android.taxi.ta.activity.base;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.lib.activity.map.BaseMapActivity;
import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiTaskListener;
import cz.quatano.android.taxi.ta.api.LoginApiWorker;
import cz.quatano.android.taxi.ta.fragment.FragmentProvider;
import cz.quatano.android.taxi.ta.fragment.HeadlessFragment;
import cz.quatano.android.taxi.ta.fragment.MessageDialogHostFragment;

public abstract class TaxiBaseActivity extends BaseMapActivity 
        implements ApiHost, FragmentProvider
{
    /** {@inheritDoc} */
    @Override
    public final ApiDownloadThread createApiThread(String apiPath,
            Application context,
            ApiTaskListener listener,
            Handler handler)
    {
        // Final, so no subclass can swap the worker type used for API calls.
        return new LoginApiWorker(apiPath, context, listener, handler);
    }

    private ApiFragment apiManager;
    private HeadlessFragment headlessFragment;

    /** {@inheritDoc} */
    @Override
    public final ApiFragment getApiFragment()
    {
        // Lazy lookup: the first call fetches the fragment through ApiFragment.getInstance, and
        // later calls return the cached one.
        if (apiManager == null)
            apiManager = ApiFragment.getInstance(this);

        return apiManager;
    }

    /** {@inheritDoc} */
    @Override
    public void onMapPrepare(Bundle savedInstanceState)
    {
        // Keep the screen on while this activity is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onMapPrepare(savedInstanceState);

        // Return values are discarded; these calls only force the fragments to be created during
        // preparation.
        MessageDialogHostFragment.findOrCreate(this);
        getFragment();
        getApiFragment();
    }

    /** {@inheritDoc} */
    @Override
    public final HeadlessFragment getFragment()
    {
        if (headlessFragment == null)
            headlessFragment = HeadlessFragment.obtain(this);

        return headlessFragment;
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
        // Adds true under the key "tmp" before the parent writes its own state.
        outState.putBoolean("tmp", true);
        super.onSaveInstanceState(outState);
    }
}
