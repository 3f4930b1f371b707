package cz.quatano.android.taxi.lib.api;

/**
 * Basic interface for batch params
 */
public interface ApiBaseParams$IApiBeBatchParam extends ApiBaseParams$IApiBeBatchParamBase {

}
