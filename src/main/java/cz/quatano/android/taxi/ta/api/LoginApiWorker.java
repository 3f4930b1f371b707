/*
 * Download worker that keeps login state in the application's shared DriverLoginState: login
 * results from the base thread are stored there and read back from it, blocked-user events are
 * ignored, and tasks run unchanged through the base class.
 */
package cz.quatano.android.taxi.ta.api;

import android.app.Application;
import android.os.Handler;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.lib.api.ApiTask;
import cz.quatano.android.taxi.lib.api.ApiTaskListener;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public final class LoginApiWorker extends ApiDownloadThread
{
    private final DriverLoginState loginState;

    public LoginApiWorker(final String s, Application app, final ApiTaskListener apiTaskListener, final Handler handler)
    {
        super(s, app, apiTaskListener, handler);
        // Requires the Application to be a TaxiTAapp, otherwise the cast throws
        // ClassCastException.
        loginState = ((TaxiTAapp)app).driverLoginState;
    }

    /**
     * Blocked-user events leave the login state unchanged.
     */
    @Override
    protected final void onUserBlocked()
    {
    }

    @Override
    protected final void onLoginResult(final ApiBaseResults.IApiLoginResult apiLoginResult)
    {
        // The login result must be an ApiResults.ApiLoginDriverResult, or the cast throws.
        loginState.setLoginResult((ApiResults.ApiLoginDriverResult)apiLoginResult, false);
    }

    @Override
    protected final ApiBaseResults.IApiLoginResult getLoginResult()
    {
        return loginState.loginResult;
    }

    @Override
    protected final ApiBaseResults.IApiResult executeTask(final ApiTask apiTask)
    {
        // Adds no behavior over the base implementation.
        return super.executeTask(apiTask);
    }
}
