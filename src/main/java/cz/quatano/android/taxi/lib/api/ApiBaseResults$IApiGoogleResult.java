package cz.quatano.android.taxi.lib.api;

/**
 * Result from a Google web service, with the status mapped to codes.
 */
public interface ApiBaseResults$IApiGoogleResult extends ApiBaseResults$IApiResult {

}
