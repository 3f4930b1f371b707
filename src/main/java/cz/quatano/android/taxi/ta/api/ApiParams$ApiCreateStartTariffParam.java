package cz.quatano.android.taxi.ta.api;

import android.app.Application;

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
 * Start-tariff request: seven scalar fields and a corporate flag, with no lists.
 */
public class ApiParams$ApiCreateStartTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CreateStartTariffParamCreator();

    public ApiParams$ApiCreateStartTariffParam(final DataReader in){

        super(in);
        // The stream has no keys, so these reads must match writeTo one for one. A new field needs
        // the same position in both.
        startTariffId = in.readInt();
        name = in.readString();
        type = in.readInt();
        startZone = in.readInt();
        pickUpRate = in.readInt();
        deliveryRateFix = in.readInt();
        deliveryRateVariable = in.readInt();
        corporate = in.readBoolean();
    }

    public ApiParams$ApiCreateStartTariffParam(final String accessToken, final int startTariffId, final String name,
                                               final int type, final int startZone, final int pickUpRate,
                                               final int deliveryRateFix, final int deliveryRateVariable,
                                               final boolean corporate){

        super(accessToken);
        this.startTariffId = startTariffId;
        this.name = name;
        this.type = type;
        this.startZone = startZone;
        this.pickUpRate = pickUpRate;
        this.deliveryRateFix = deliveryRateFix;
        this.deliveryRateVariable = deliveryRateVariable;
        this.corporate = corporate;
    }

    @Override
    public final String getParamName(){

        return "tariff_createStartRate";
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateStartTariffResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken11(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken11(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken11(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json = super.toJson();
            // JSON keys repeat the field names. A null name leaves the name key out, because put
            // removes it.
            json.put("startTariffId", startTariffId);
            json.put("name", name);
            json.put("type", type);
            json.put("startZone", startZone);
            json.put("pickUpRate", pickUpRate);
            json.put("deliveryRateFix", deliveryRateFix);
            json.put("deliveryRateVariable", deliveryRateVariable);
            // Sent as a JSON boolean rather than a number.
            json.put("corporate", corporate);

            return json;

        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }
    @Override
    public final void writeTo(final DataWriter out, final int flags){

        super.writeTo(out, flags);
        out.writeInt(startTariffId);
        out.writeString(name);
        out.writeInt(type);
        out.writeInt(startZone);
        out.writeInt(pickUpRate);
        out.writeInt(deliveryRateFix);
        out.writeInt(deliveryRateVariable);
        // This is the last value in the stream and is read last by the DataReader constructor.
        out.writeBoolean(corporate);
    }

    private final boolean corporate;
    private final int deliveryRateFix;
    private final int deliveryRateVariable;
    private final String name;
    private final int pickUpRate;
    private final int startTariffId;
    private final int type;
    private final int startZone;
    private ApiParams$ApiCreateStartTariffParam withAccessToken11(final String accessToken){

        // Any new field must be passed here too, or the copy made for a new token loses it.
        return new ApiParams$ApiCreateStartTariffParam(
                accessToken, startTariffId, name, type, startZone, pickUpRate, deliveryRateFix,
                deliveryRateVariable, corporate);
    }

}
