package cz.quatano.android.taxi.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic params implementation with single access token
 */
public abstract class ApiBaseParams$ApiBeSingleParamWtAccessToken extends ApiBaseParams$ApiBeSingleParam
        implements ApiBaseParams$IApiBeSingleParamWtAccessToken {

    /**
     * field
     */
    public final String accessToken;

    /**
     * @return the access token
     */
    @Override
    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * Constructor
     *
     * @param reader Serialize reader
     */
    public ApiBaseParams$ApiBeSingleParamWtAccessToken(DataReader reader) {
        super();
        // Mirrors writeTo: a presence flag, then the token only when the flag is true, so a null
        // token survives the round trip.
        this.accessToken = reader.readBoolean() ? reader.readString() : null;
    }

    /**
     * Constructor original
     *
     * @param accessToken access token
     */
    public ApiBaseParams$ApiBeSingleParamWtAccessToken(String accessToken) {
        super();
        this.accessToken = accessToken;
    }

    /**
     * Clone with access token. Used by library.
     */
    public abstract ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken);

    /**
     * Both clone methods delegate to copyWithAccessToken, so subclasses implement only that one.
     */
    @Override
    public ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken) {
        return copyWithAccessToken(accessToken);
    }

    @Override
    public ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
        return copyWithAccessToken(accessToken);
    }

    /**
     * Serialize into json.
     */
    @Override
    public JSONObject toJson() {
        // A null token and an empty token produce the same JSON.
        try {
            final JSONObject jsonObject = new JSONObject();
            // Always send access token, empty when missing
            jsonObject.put("accessToken", accessToken == null ? "" : accessToken);
            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serialize link
     *
     * @param dest  Serialize dest
     * @param flags Serialize flags
     */
    @Override
    public void writeTo(final DataWriter dest, final int flags) {
        // The parent writes nothing, so the stream starts with the flag. writeBoolean returns the
        // flag it wrote, so the token follows only when it is non-null.
        super.writeTo(dest, flags);
        if (dest.writeBoolean(accessToken != null)) {
            dest.writeString(accessToken);
        }
    }
}
