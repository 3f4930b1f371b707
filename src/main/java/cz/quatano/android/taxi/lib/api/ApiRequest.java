/*
 * Read-only view of a queued request given to receivers: key, params, bundle and tag.
 */
package cz.quatano.android.taxi.lib.api;

import android.os.Bundle;

public abstract class ApiRequest {

    public abstract  String getKey();

    public abstract  ApiBaseParams.IApiParam getParam();

    public abstract  Bundle getBundle();

    public abstract  String getTag();

}
