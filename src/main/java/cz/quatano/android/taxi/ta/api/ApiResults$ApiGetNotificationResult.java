package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import b.a.a.c_2;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification result: an optional order, messages, an optional ban, server time, driver status
 * and zone info. On NoError the stream holds, in order: a flag and the order, a count and the
 * messages, a flag and the ban, a long for serverTime, the status code, and zoneInfo. writeTo
 * writes the same sequence.
 */
public class ApiResults$ApiGetNotificationResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiOrderTA order;
    public final ImmutableList messages;
    public final ApiCommon$ApiBan ban;
    public final c_2 serverTime;
    public final DriverStatus status2;
    public final ApiCommon$ApiZoneInfo zoneInfo;

    private final ApiParams$ApiGetNotificationParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetNotificationResultCreator();

    public ApiResults$ApiGetNotificationResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetNotificationParam(dataReader);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // A boolean presence flag comes before each optional object, so the order is read only
            // when the flag is true.
            if (dataReader.readBoolean())
            {
                order = new ApiCommon$ApiOrderTA(dataReader);
            }
            else
            {
                order = null;
            }

            ImmutableList.Builder<ApiCommon$ApiMessage> builder = new ImmutableList.Builder<ApiCommon$ApiMessage>();
            int size = dataReader.readInt();

            for (int i = 0; i < size; i++)
            {
                builder.add(new ApiCommon$ApiMessage(dataReader));
            }
            messages = builder.build();

            if (dataReader.readBoolean())
            {
                ban = new ApiCommon$ApiBan(dataReader);
            }
            else
            {
                ban = null;
            }

            // The status is kept in the stream as its integer code and mapped back through
            // DriverStatus.registry.
            serverTime = new c_2(dataReader.readLong());
            status2 = (DriverStatus) DriverStatus.registry.get(dataReader.readInt());

            zoneInfo = new ApiCommon$ApiZoneInfo(dataReader);
        }
        else
        {
            order = null;
            messages = null;
            ban = null;
            serverTime = null;
            status2 = null;
            zoneInfo = null;
        }
    }

    /**
     * Builds a result without a server response. It carries only the given code and tp, and every
     * other payload field is null.
     */
    public ApiResults$ApiGetNotificationResult(ApiParams$ApiGetNotificationParam params, ApiErrorCode code, c_2 tp)
    {
        super(code);

        this.params = params;

        order = null;
        messages = null;
        ban = null;
        serverTime = tp;
        status2 = null;
        zoneInfo = null;
    }

    public ApiResults$ApiGetNotificationResult(ApiParams$ApiGetNotificationParam params, JSONObject jsonObject, Context applicationContext) throws JSONException
    {
        super(jsonObject);
        // Logs the whole response, or an empty string when jsonObject is null.
        Logger.log("ApiGetNotificationResult", jsonObject != null ? jsonObject.toString() : "");
        this.params = params;

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            JSONObject resultObject = jsonObject.getJSONObject("result");

            if (!resultObject.isNull("order"))
            {
                order = new ApiCommon$ApiOrderTA(resultObject.getJSONObject("order"));
            }
            else
            {
                order = null;
            }

            // A null or absent "message" leaves messages null. The stream path, in contrast,
            // always builds a list, which may be empty.
            if (!resultObject.isNull("message"))
            {
                JSONArray jsonarray = resultObject.getJSONArray("message");
                ImmutableList.Builder<ApiCommon$ApiMessage> abuilder = new ImmutableList.Builder<ApiCommon$ApiMessage>();

                for (int i = 0; i < jsonarray.length(); i++)
                {
                    abuilder.add(new ApiCommon$ApiMessage(jsonarray.getJSONObject(i), applicationContext));
                }
                messages = abuilder.build();
            }
            else
            {
                messages = null;
            }

            if (!resultObject.isNull("ban"))
            {
                ban = new ApiCommon$ApiBan(resultObject.getJSONObject("ban"));
            }
            else
            {
                ban = null;
            }

            serverTime = TimeUtils.fromEpochSeconds(resultObject.getLong("serverTime"));
            // A missing "status" falls back to the code of NOT_IN_SHIFT.
            status2 = (DriverStatus) DriverStatus.registry.get(resultObject.optInt("status", DriverStatus.NOT_IN_SHIFT.code));

            // Zone info is read from the same result object, not from a nested key.
            zoneInfo = new ApiCommon$ApiZoneInfo(resultObject);
        }
        else
        {
            order = null;
            messages = null;
            ban = null;
            serverTime = null;
            status2 = null;
            zoneInfo = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (code == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
        {
            // The flag written here is the one the reading constructor checks before it reads an
            // order.
            if (dataWriter.writeBoolean(order != null))
            {
                order.writeTo(dataWriter, i);
            }

            writeList(dataWriter, i, messages);

            if (dataWriter.writeBoolean(ban != null))
            {
                ban.writeTo(dataWriter, i);
            }
            dataWriter.writeLong(serverTime.a);
            dataWriter.writeInt(status2.code);

            zoneInfo.writeTo(dataWriter, i);
        }
    }
}
