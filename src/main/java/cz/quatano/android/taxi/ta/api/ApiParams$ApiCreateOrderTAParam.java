package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.api.ServiceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-creation request made of a service type and a start place.
 */
public class ApiParams$ApiCreateOrderTAParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    /**
     * Built from the class name plus ".BUNDLE_KEY", for example
     * "cz.quatano.android.taxi.ta.api.ApiParams$ApiCreateOrderTAParam.BUNDLE_KEY".
     */
    public static final String BUNDLE_KEY;
    public static final ResultCreator CREATOR;
    private final ApiBaseCommon$ApiPlace place;
    private final ServiceType service;

    static {
        BUNDLE_KEY = (new StringBuilder())
                .append(ApiParams$ApiCreateOrderTAParam.class.getName())
                .append(".BUNDLE_KEY")
                .toString();
        CREATOR = new CreateOrderTAParamCreator();
    }

    public ApiParams$ApiCreateOrderTAParam(final DataReader in){

        super(in);
        // The service is stored as its numeric id and mapped back through ServiceType.LOOKUP. The
        // stream order is service id first, then place, the same as writeTo.
        service = (ServiceType)ServiceType.LOOKUP.get(in.readInt());
        place = new ApiBaseCommon$ApiPlace(in);
    }

    public ApiParams$ApiCreateOrderTAParam(final String accessToken, final ServiceType service,
                                           final ApiBaseCommon$ApiPlace place){

        super(accessToken);
        this.service = service;
        this.place = place;
    }

    @Override
    public final String getParamName(){

        return "order_createOrderTA";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateOrderTAResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken9(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken9(accessToken);
    }

    /**
     * Overridden so that this request is not marked as accepting gzip.
     */
    @Override
    public final boolean acceptsGzip(){

        return false;
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken9(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json = super.toJson();
            // The service goes out as its numeric id, not as a name.
            json.put("service", service.id);
            // The place writes three keys itself: startAddress, startLatitude and startLongitude.
            place.putAddress(json, "startAddress", "startLatitude", "startLongitude");
            return json;

        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }
    @Override
    public final void writeTo(final DataWriter out, final int flags){

        super.writeTo(out, flags);
        // This is the same id that the reader constructor resolves through LOOKUP.
        out.writeInt(service.id);
        place.writeTo(out, flags);
    }

    private ApiParams$ApiCreateOrderTAParam withAccessToken9(final String accessToken){

        // The service and place are shared with the copy; only the token changes.
        return new ApiParams$ApiCreateOrderTAParam(accessToken, service, place);
    }
}
