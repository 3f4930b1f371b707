/*
 * Implemented by activities using ApiFragment; supplies the download thread it runs, with the
 * fragment as listener and its handler as dispatcher.
 */
package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.os.Handler;

public interface ApiHost {

    ApiDownloadThread createApiThread(final String logTag, final Application application, final ApiTaskListener listener,
                                      final Handler dispatcher);

    ApiFragment getApiFragment();

}
