package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests taxis for the map from two geo points. pickupPoint is sent under the "_UPC" keys and
 * destinationPoint under the "_LLC" keys.
 */
public class ApiParams$ApiGetTaxiOnMapTAParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new GetTaxiOnMapTAParamCreator();

    private final ApiBaseCommon$ApiGeoPoint pickupPoint;
    private final ApiBaseCommon$ApiGeoPoint destinationPoint;

    /**
     * The order is base fields, then pickupPoint, then destinationPoint, the same order writeTo
     * uses. Swapping the two reads silently exchanges the points.
     */
    public ApiParams$ApiGetTaxiOnMapTAParam(DataReader parcel) {
        super(parcel);
        pickupPoint = new ApiBaseCommon$ApiGeoPoint(parcel);
        destinationPoint = new ApiBaseCommon$ApiGeoPoint(parcel);
    }

    public ApiParams$ApiGetTaxiOnMapTAParam(String accessToken, ApiBaseCommon$ApiGeoPoint pickupPoint,
                                            ApiBaseCommon$ApiGeoPoint destinationPoint) {
        super(accessToken);
        this.pickupPoint = pickupPoint;
        this.destinationPoint = destinationPoint;
    }

    @Override
    public final String getParamName() {
        return "taxi_getTaxiOnMapTA";
    }

    /**
     * The copy shares the same point instances with the original; only the token changes.
     */
    private ApiParams$ApiGetTaxiOnMapTAParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiGetTaxiOnMapTAParam(newAccessToken, pickupPoint, destinationPoint);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();

        // Each point writes its latitude and longitude as flat keys into the same object as the
        // base fields. The suffixes keep the two points apart.
        pickupPoint.putToJson(json, "latitude_UPC", "longitude_UPC");
        destinationPoint.putToJson(json, "latitude_LLC", "longitude_LLC");

        return json;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiGetTaxiOnMapTAResult(this, json);
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        pickupPoint.writeTo(dest, flags);
        destinationPoint.writeTo(dest, flags);
    }
}
