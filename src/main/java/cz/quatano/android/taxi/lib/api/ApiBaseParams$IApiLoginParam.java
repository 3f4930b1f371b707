package cz.quatano.android.taxi.lib.api;

/**
 * Login param interface
 */
public interface ApiBaseParams$IApiLoginParam extends ApiBaseParams$IApiBeSingleParam {

    /**
     * Obtain remember me
     *
     * @return remember me value
     */
    public boolean isRemember();
}
