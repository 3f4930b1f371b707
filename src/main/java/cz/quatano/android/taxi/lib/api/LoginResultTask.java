/*
 * After a relogin, and on mainHandler, reports the result to the thread. It then clears the
 * holder's cached token if it is still this one, so later reads use getLoginResult().
 */
package cz.quatano.android.taxi.lib.api;

final class LoginResultTask implements Runnable {

    final AccessTokenHolder tokenHolder;
    final ApiDownloadThread downloadThread;
    final ApiBaseResults.IApiLoginResult loginResult;

    LoginResultTask(final AccessTokenHolder th, final ApiDownloadThread dt, final ApiBaseResults.IApiLoginResult lr) {
        this.tokenHolder = th;
        this.downloadThread = dt;
        this.loginResult = lr;
    }

    @Override
    public final void run() {
        downloadThread.onLoginResult(loginResult);
        tokenHolder.invalidate(loginResult.getToken());
    }

}
