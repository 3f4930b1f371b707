package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reversed geocode param
 */
public class ApiBaseParams$ApiReverseGeocodeParam extends ApiBaseParams$ApiGoogleParam {
    /**
     * Needed for serialization
     */
    public static final ApiCreator CREATOR
            = new ReverseGeocodeParamCreator();

    // fields
    private final String language;
    public final ApiBaseCommon$ApiGeoPoint location;

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiReverseGeocodeParam(final DataReader reader) {
        super();
        // The read order must match writeTo: language, then location.
        language = reader.readString();
        location = new ApiBaseCommon$ApiGeoPoint(reader);
    }

    public ApiBaseParams$ApiReverseGeocodeParam(final String language,
                                                final ApiBaseCommon$ApiGeoPoint location) {
        super();
        this.language = language;
        this.location = location;
    }

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiGoogleResult createResult(
            final Application application, final JSONObject jsonObject) throws JSONException {
        return new ApiBaseResults$ApiReverseGeocodeResult(this, jsonObject);
    }

    @Override
    public final String buildUrl() {
        // latlng is the location's latitude and longitude joined by a comma. The language is
        // inserted unencoded.
        return "http://maps.googleapis.com/maps/api/geocode/"
                + "json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&"
                + "language=" + language + "&"
                + "sensor=false";
    }

    /**
     * Serialize link
     *
     * @param dest  Serialize dest
     * @param flags Serialize flags
     */
    @Override
    public final void writeTo(final DataWriter dest, final int flags) {
        dest.writeString(language);
        location.writeTo(dest, flags);
    }
}
