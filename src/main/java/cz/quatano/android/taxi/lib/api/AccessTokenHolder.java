/*
 * Caches the backend access token shared by every download thread. When none is cached, it falls
 * back to the thread's stored login result. A relogin replaces the cached token, and it is cleared
 * once mainHandler has delivered that login. Every method locks the holder, so threads see one
 * value.
 */
package cz.quatano.android.taxi.lib.api;

import cz.quatano.android.taxi.lib.common.ObjectUtils;

final class AccessTokenHolder {

    private String accessToken;

    public final synchronized String getAccessToken(final ApiDownloadThread dt) {
        if (accessToken != null) {
            return accessToken;
        } else {
            final ApiBaseResults.IApiLoginResult loginResult = dt.getLoginResult();
            return ((loginResult != null) && loginResult.isSuccess()) ? loginResult.getToken() : null;
        }
    }

    public final synchronized void updateAccessToken(final ApiDownloadThread dt, final ApiBaseResults.IApiLoginResult lr) {
        accessToken = lr.getToken();
        dt.mainHandler.post(new LoginResultTask(this, dt, lr));
    }

    /**
     * Clears only while the cached token still equals the delivered one, so a newer token stored
     * meanwhile survives.
     */
    final synchronized void invalidate(final String usedToken) {
        if (ObjectUtils.nullSafeEquals(accessToken, usedToken)) {
            accessToken = null;
        }
    }

}
