package cz.quatano.android.taxi.lib.api;

import android.app.Application;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocode param
 */
public class ApiBaseParams$ApiGeocodeParam extends ApiBaseParams$ApiGoogleParam {
    /**
     * Needed for serialization
     */
    public static final ApiCreator CREATOR
            = new GeocodeParamCreator();

    // fields
    private final String language;
    public final String address;

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiGeocodeParam(final DataReader reader) {
        super();
        // The read order must match writeTo: language, then address.
        language = reader.readString();
        this.address = reader.readString();
    }

    public ApiBaseParams$ApiGeocodeParam(final String language, final String address) {
        super();
        this.language = language;
        this.address = address;
    }

    /**
     * Factory
     */
    @Override
    public final ApiBaseResults$IApiGoogleResult createResult(
            final Application application, final JSONObject jsonObject) throws JSONException {
        return new ApiBaseResults$ApiGeocodeResult(this, jsonObject);
    }

    @Override
    public final String buildUrl() {
        try {
            // Only the address is URL-encoded, and language is inserted as given. URLEncoder turns
            // spaces into plus signs, so "Main St 5" becomes "Main+St+5".
            return "http://maps.googleapis.com/maps/api/geocode/"
                    + "json?address=" + URLEncoder.encode(address, "utf-8") + "&"
                    + "language=" + language + "&"
                    + "sensor=false";
        } catch (final UnsupportedEncodingException ex) {
            // utf-8 is a charset every Java runtime supports, so this is not expected to throw.
            throw new RuntimeException(ex);
        }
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
        dest.writeString(address);
    }
}
