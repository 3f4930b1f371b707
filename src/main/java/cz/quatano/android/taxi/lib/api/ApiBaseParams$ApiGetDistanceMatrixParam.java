package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DistanceMatrix param
 */
public class ApiBaseParams$ApiGetDistanceMatrixParam extends ApiBaseParams$ApiGoogleParam {
    /**
     * Needed for serialization
     */
    public static final ApiCreator CREATOR
            = new DistanceMatrixParamCreator();

    // fields
    private final String language;
    private final ImmutableList<ApiBaseCommon$ApiGeoPoint> origins;
    private final ImmutableList<ApiBaseCommon$ApiGeoPoint> destinations;

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiGetDistanceMatrixParam(final DataReader reader) {
        super();
        // This reader expects language, then the origins count and its points, then the
        // destinations count and its points. writeTo must produce the same order.
        language = reader.readString();
        final Builder<ApiBaseCommon$ApiGeoPoint> originsBuild = new Builder<>();
        final int originsSize = reader.readInt();
        for (int i = 0; i < originsSize; i++) {
            originsBuild.add(new ApiBaseCommon$ApiGeoPoint(reader));
        }
        origins = originsBuild.build();
        final Builder<ApiBaseCommon$ApiGeoPoint> destinationsBuild = new Builder<>();
        final int destinationsSize = reader.readInt();
        for (int i = 0; i < destinationsSize; i++) {
            destinationsBuild.add(new ApiBaseCommon$ApiGeoPoint(reader));
        }
        destinations = destinationsBuild.build();
    }

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiGoogleResult createResult(
            final Application application, final JSONObject jsonObject) throws JSONException {
        return new ApiBaseResults$ApiGetDistanceMatrixResult(this, jsonObject, application);
    }

    @Override
    public final String buildUrl() {
        // Points are latitude,longitude pairs joined by an encoded pipe (%7c). Origins A and B
        // with destination C give origins=A%7cB&destinations=C.
        String url = "http://maps.googleapis.com/maps/api/distancematrix/"
                + "json?";
        url += "origins=";
        for (int i = 0; i < origins.size(); ++i) {
            final ApiBaseCommon$ApiGeoPoint origin = origins.get(i);
            url += (origin.getLatitude() + "," + origin.getLongitude());
            // The separator goes only between points, never after the last. An empty list leaves
            // the value empty.
            if (i + 1 < origins.size()) {
                url += "%7c";
            }
        }
        url += "&";
        url += "destinations=";
        for (int i = 0; i < destinations.size(); ++i) {
            final ApiBaseCommon$ApiGeoPoint destination = destinations.get(i);
            url += (destination.getLatitude() + "," + destination.getLongitude());
            if (i + 1 < destinations.size()) {
                url += "%7c";
            }
        }
        url += "&";
        url += ("language=" + language + "&");
        url += ("sensor=false");
        return url;
    }

    /**
     * Serialize
     */
    @Override
    public final void writeTo(final DataWriter dest, final int flags) {
        dest.writeString(language);
        writeList(dest, flags, origins);
        writeList(dest, flags, destinations);
    }
}
