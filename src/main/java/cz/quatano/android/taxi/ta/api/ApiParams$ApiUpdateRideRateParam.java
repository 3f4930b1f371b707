package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiRideTariffSectors;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for "tariff_updateRideRate": the rideRateId being changed, its name and pricing
 * ints, a sector list and a corporate flag.
 */
public class ApiParams$ApiUpdateRideRateParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new ApiUpdateRideRateParamCreator();
    private final int rideRateId;
    private final String name;
    private final int type;
    private final int startZone;
    private final int endZone;
    private final int priceUnit;
    private final int rideRate;
    private final int waitRate;
    private final int waitUnit;
    private final int minPrice;
    /**
     * Raw type holding ApiBaseCommon$ApiRideTariffSectors. toJson casts each element, so anything
     * else fails there with ClassCastException. A null list makes toJson throw
     * NullPointerException.
     */
    private final ImmutableList sectors;
    private final boolean corporate;

    public ApiParams$ApiUpdateRideRateParam(
            final String accessToken,
            final int rideRateId, final String name, final int type,
            final int startZone, final int endZone, final int priceUnit,
            final int rideRate, final int waitRate, final int waitUnit,
            final int minPrice, final ImmutableList sectors,
            final boolean corporate) {
        super(accessToken);

        this.rideRateId = rideRateId;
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

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateRideRateParam(final DataReader reader) {
        super(reader);

        // The reads mirror writeTo in order: rideRateId, name, the eight ints, the sector list,
        // then corporate.
        this.rideRateId = reader.readInt();
        this.name = reader.readString();
        this.type = reader.readInt();
        this.startZone = reader.readInt();
        this.endZone = reader.readInt();
        this.priceUnit = reader.readInt();
        this.rideRate = reader.readInt();
        this.waitRate = reader.readInt();
        this.waitUnit = reader.readInt();
        this.minPrice = reader.readInt();

        ImmutableList.Builder<ApiBaseCommon$ApiRideTariffSectors> builder = ImmutableList
                .builder();
        // Sectors are read as a count followed by that many sector records, and a count of 0
        // yields an empty list.
        final int len = reader.readInt();
        for (int i = 0; i < len; ++i) {
            builder.add(new ApiBaseCommon$ApiRideTariffSectors(
                    reader));
        }
        this.sectors = builder.build();
        // corporate is read last, so it is only correct if the sector loop consumed exactly what
        // writeList produced.
        this.corporate = reader.readBoolean();
    }

    /**
     * The copy reuses the same sector list reference; only the token differs.
     */
    private ApiParams$ApiUpdateRideRateParam copyWithToken(
            String accessToken) {

        return new ApiParams$ApiUpdateRideRateParam(
                accessToken,
                rideRateId, name, type, startZone, endZone, priceUnit,
                rideRate,
                waitRate, waitUnit, minPrice, sectors, corporate);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateRideRateResult(this, json);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject object = super.toJson();

            object.put("rideRateId", rideRateId);
            object.put("name", this.name);
            object.put("type", this.type);
            object.put("startZone", this.startZone);
            object.put("endZone", this.endZone);
            object.put("priceUnit", this.priceUnit);
            object.put("rideRate", this.rideRate);
            object.put("waitRate", this.waitRate);
            object.put("waitUnit", this.waitUnit);
            object.put("minPrice", this.minPrice);

            final JSONArray sectors = new JSONArray();
            // Each sector serializes itself, and the array keeps list order. An empty list sends
            // [].
            for (Object sect : this.sectors) {
                sectors.put(((ApiBaseCommon$ApiRideTariffSectors) sect).toJson());
            }
            object.put("sectors", sectors);

            object.put("corporate", this.corporate);

            return object;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        writer.writeInt(this.rideRateId);
        writer.writeString(this.name);
        writer.writeInt(this.type);
        writer.writeInt(this.startZone);
        writer.writeInt(this.endZone);
        writer.writeInt(this.priceUnit);
        writer.writeInt(this.rideRate);
        writer.writeInt(this.waitRate);
        writer.writeInt(this.waitUnit);
        writer.writeInt(this.minPrice);

        // The base class helper must write what the DataReader constructor reads back: a count and
        // then the sector records. corporate must come after the list in both methods.
        this.writeList(writer, flags, this.sectors);
        writer.writeBoolean(this.corporate);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken copyParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copySingleParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken copySingleParamInterfaceWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final String getParamName() {
        return "tariff_updateRideRate";
    }
}
