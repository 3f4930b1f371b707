package cz.quatano.android.taxi.lib.api;

/**
 * Basic interface for all server params
 */
public interface ApiBaseParams$IApiBeParam extends ApiBaseParams$IApiParam {
    /**
     * Serialize
     */
    public void writeTo(final DataWriter dest, final int flags);

    /**
     * Obtain json request body
     */
    public String toJsonString();
}
