package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList$Builder;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideTariffSectors;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full ride-tariff request: ten scalar fields, a list of sectors and a corporate flag. It is sent
 * as JSON and also written to a DataWriter stream.
 */
public class ApiParams$ApiCreateRideTariffParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CreateRideTariffParamCreator();

    public ApiParams$ApiCreateRideTariffParam(final DataReader in){

        super(in);
        // The stream carries no keys, so these reads must follow writeTo exactly. Swapping two int
        // reads silently mixes up their values.
        rideTariffId = in.readInt();
        name = in.readString();
        type = in.readInt();
        startZone = in.readInt();
        endZone = in.readInt();
        priceUnit = in.readInt();
        rideRate = in.readInt();
        waitRate = in.readInt();
        waitUnit = in.readInt();
        minPrice = in.readInt();

        ImmutableList$Builder mSectors = new ImmutableList$Builder();
        // A count is read first and then that many sectors; a count of zero or less gives an empty
        // list.
        final int sectorsHrey = in.readInt();
        for (int i = 0; i < sectorsHrey; i++){
            mSectors.add(new ApiBaseCommon$ApiRideTariffSectors(in));
        }
        sectors = mSectors.build();
        // The corporate flag comes last, after every sector.
        corporate = in.readBoolean();
    }
    /**
     * All values are stored as passed, and the sectors list is kept by reference.
     */
    public ApiParams$ApiCreateRideTariffParam(final String accessToken, final int rideTariffId, final String name,
                                              final int type, int startZone,
                                              int endZone, final int priceUnit,
                                              final int rideRate, final int waitRate,
                                              final int waitUnit, final int minPrice, final ImmutableList sectors,
                                              final boolean corporate){

        super(accessToken);
        this.rideTariffId = rideTariffId;
        this.name = name;
        this.type = type;
        this.startZone = startZone;
        this.endZone = endZone;
        this.priceUnit = priceUnit;
        this.rideRate = rideRate;
        this.waitRate = waitRate;
        this.waitUnit = waitUnit;
        this.minPrice = minPrice;
        this.sectors = sectors;
        this.corporate = corporate;
    }

    @Override
    public final String getParamName(){

        return "tariff_createRideRate";
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateRideTariffResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken10(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        return withAccessToken10(accessToken);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken10(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            final JSONObject json;

            json = super.toJson();
            json.put("rideTariffId",rideTariffId);
            json.put("name",name);
            json.put("type",type);
            json.put("startZone",startZone);
            json.put("endZone",endZone);
            json.put("priceUnit",priceUnit);
            json.put("rideRate",rideRate);
            json.put("waitRate",waitRate);
            json.put("waitUnit",waitUnit);
            json.put("minPrice",minPrice);

            // Sectors go out as a JSON array with one object per sector, in list order. An empty
            // list sends an empty array.
            JSONArray sectorJson = new JSONArray();
            Iterator iterator = sectors.iterator();
            while (iterator.hasNext()){

                sectorJson.put(((ApiBaseCommon$ApiRideTariffSectors) iterator.next()).toJson());
            }

            json.put("sectors",sectorJson);
            // Sent as a JSON boolean rather than a number.
            json.put("corporate",corporate);
            return json;

        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags){

        super.writeTo(out, flags);
        out.writeInt(rideTariffId);
        out.writeString(name);
        out.writeInt(type);
        out.writeInt(startZone);
        out.writeInt(endZone);
        out.writeInt(priceUnit);
        out.writeInt(rideRate);
        out.writeInt(waitRate);
        out.writeInt(waitUnit);
        out.writeInt(minPrice);

        // writeList has to produce what the reader loop expects: a count, then each sector in
        // turn.
        writeList(out, flags, sectors);
        out.writeBoolean(corporate);
    }

    private final boolean corporate;
    private final int minPrice;
    private final String name;
    private final int priceUnit;
    private final int rideRate;
    private final int rideTariffId;
    private final ImmutableList sectors;
    private final int type;
    private final int waitRate;
    private final int waitUnit;
    private final int startZone;
    private final int endZone;
    private ApiParams$ApiCreateRideTariffParam withAccessToken10(final String accessToken){

        // Every field must be passed here. A field added to the class but left out here is lost
        // whenever a new token is applied.
        return new ApiParams$ApiCreateRideTariffParam(
                accessToken, rideTariffId, name, type, startZone, endZone, priceUnit, rideRate, waitRate, waitUnit,
                minPrice, sectors, corporate
        );
    }

}
