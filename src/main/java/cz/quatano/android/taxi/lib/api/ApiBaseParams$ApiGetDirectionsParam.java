package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get directions param
 */
public class ApiBaseParams$ApiGetDirectionsParam extends ApiBaseParams$ApiGoogleParam {
    /**
     * Needed for serialization
     */
    public static final ApiCreator CREATOR
            = new GetDirectionsParamCreator();

    // fields
    private final String language;
    public final ApiBaseCommon$ApiGeoPoint destination;
    public final ApiBaseCommon$ApiGeoPoint origin;
    final ApiBaseCommon$ApiPlace destinationPlace;
    final ApiBaseCommon$ApiPlace originPlace;

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiGetDirectionsParam(final DataReader reader) {
        super();
        language = reader.readString();
        // The read order mirrors writeTo: language, then origin, which has no flag. Destination,
        // originPlace and destinationPlace follow, each behind a presence flag.
        origin = new ApiBaseCommon$ApiGeoPoint(reader);
        destination = reader.readBoolean() ? new ApiBaseCommon$ApiGeoPoint(reader) : null;
        originPlace = reader.readBoolean() ? new ApiBaseCommon$ApiPlace(reader) : null;
        destinationPlace = reader.readBoolean() ? new ApiBaseCommon$ApiPlace(reader) : null;
    }

    public ApiBaseParams$ApiGetDirectionsParam(final String language,
                                               final ApiBaseCommon$ApiGeoPoint origin,
                                               final ApiBaseCommon$ApiGeoPoint destination) {
        // Both places default to null. They are then written only as false flags.
        this(language, origin, destination, null, null);
    }

    public ApiBaseParams$ApiGetDirectionsParam(final String language,
                                               final ApiBaseCommon$ApiGeoPoint origin,
                                               final ApiBaseCommon$ApiGeoPoint destination,
                                               final ApiBaseCommon$ApiPlace originPlace,
                                               final ApiBaseCommon$ApiPlace destinationPlace) {
        super();
        this.language = language;
        this.origin = origin;
        this.destination = destination;
        this.originPlace = originPlace;
        this.destinationPlace = destinationPlace;
    }

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiGoogleResult createResult(
            final Application application, final JSONObject jsonObject) throws JSONException {
        return new ApiBaseResults$ApiGetDirectionsResult(this, jsonObject, application);
    }

    @Override
    public final String buildUrl() {
        // Without a destination, the route goes from the origin to itself. Both query values then
        // carry the origin's coordinates.
        final ApiBaseCommon$ApiGeoPoint dest = destination != null ? destination : origin;
        return "http://maps.googleapis.com/maps/api/directions/"
                + "json?origin=" + origin.getLatitude() + "," + origin.getLongitude() + "&"
                + "destination=" + dest.getLatitude() + "," + dest.getLongitude() + "&"
                + "language=" + language + "&"
                + "sensor=false";
    }

    /**
     * Serialize
     */
    @Override
    public final void writeTo(final DataWriter dest, final int flags) {
        dest.writeString(language);
        // Origin is written with no presence flag, so it must be non-null here. The reader
        // constructor always reads one.
        origin.writeTo(dest, flags);
        if (dest.writeBoolean(destination != null)) {
            destination.writeTo(dest, flags);
        }
        if (dest.writeBoolean(originPlace != null)) {
            originPlace.writeTo(dest, flags);
        }
        if (dest.writeBoolean(destinationPlace != null)) {
            destinationPlace.writeTo(dest, flags);
        }
    }

    @Override
    public final boolean acceptsGzip() {
        // Directions requests ask for gzip, unlike the other Google params, which keep the default
        // of false.
        return true;
    }
}
