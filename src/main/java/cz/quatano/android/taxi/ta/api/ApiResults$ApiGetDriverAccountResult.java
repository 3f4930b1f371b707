package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's account: prepaid zones, the current zone id, and credit and zone info. On success
 * the stream holds, after params, the zone count, the zones, currentZoneId and then zoneInfo.
 */
public class ApiResults$ApiGetDriverAccountResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ImmutableList prepaidZones;
    public final int currentZoneId;

    public static final String bundleKey = ApiResults$ApiGetDriverAccountResult.class.getName() + ".BUNDLE_KEY";

    public final ApiCommon$ApiZoneInfo zoneInfo;
    
    private final ApiParams$ApiGetDriverAccountParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverAccountResultCreator();

    public ApiResults$ApiGetDriverAccountResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetDriverAccountParam(dataReader);

        if (isSuccess())
        {
            ImmutableList.Builder<ApiCommon$ApiDriverZone> abuilder = new ImmutableList.Builder<ApiCommon$ApiDriverZone>();
            // l holds the zone count, read once before the loop. i counts the zones read so far.
            for (int l = dataReader.readInt(), i = 0; i < l; i++)
                abuilder.add(new ApiCommon$ApiDriverZone(dataReader));

            prepaidZones = abuilder.build();
            currentZoneId = dataReader.readInt();
            zoneInfo = new ApiCommon$ApiZoneInfo(dataReader);
        }
        else
        {
            prepaidZones = null;
            currentZoneId = 0;
            zoneInfo = null;
        }
    }

    public ApiResults$ApiGetDriverAccountResult(ApiParams$ApiGetDriverAccountParam params, JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        this.params = params;

        if (isSuccess())
        {
            JSONObject resultObject = jsonObject.getJSONObject("result");
            ImmutableList.Builder<ApiCommon$ApiDriverZone> pbuilder = new ImmutableList.Builder<ApiCommon$ApiDriverZone>();
            JSONArray pzObject = resultObject.getJSONArray("prepaidZones");
            for (int i = 0; i < pzObject.length(); ++i)
                pbuilder.add(new ApiCommon$ApiDriverZone(pzObject.getJSONObject(i)));

            prepaidZones = pbuilder.build();
            // A value of 0 means there is no current zone. In that case the type, price and name
            // are never read.
            currentZoneId = resultObject.optInt("currentZoneId", 0);
            int price = 0;

            if (currentZoneId != 0)
                switch (resultObject.getInt("currentZoneType"))
                {
                    case 1:
                        price = resultObject.getInt("currentZonePrice");
                    case 2:
                        break;

                    default:
                        throw new RuntimeException("Not implemented");
                }

            // For example, currentZoneId 7 with type 2 gives price 0 and a name from
            // currentZoneName. currentZoneId 0 gives price 0 and a null name.
            zoneInfo = new ApiCommon$ApiZoneInfo(resultObject.getInt("credits"), resultObject.getInt("creditsBonus"), price, currentZoneId == 0 ? null : resultObject.getString("currentZoneName"));
        }
        else
        {
            prepaidZones = null;
            currentZoneId = 0;
            zoneInfo = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (isSuccess())
        {
            writeList(dataWriter, i, prepaidZones);
            dataWriter.writeInt(currentZoneId);
            zoneInfo.writeTo(dataWriter, i);
        }
    }
}
