/*
 * Defines one result class per Taxi API call, each pairing the request parameter object with what
 * the server sent back. Every class can be built two ways: from a server JSONObject, where the
 * base constructor reads the status and the subclass reads its own payload from the "result"
 * member on success, or from a DataReader, which reads back the sequence its own writeTo produced.
 * Each writeTo emits the base fields first, then the parameter, then any status-dependent payload,
 * and the DataReader constructor reads them in that same order, so the two must always be edited
 * together. Classes extending ApiBooleanResult carry nothing beyond the base result and the
 * parameter; most ApiBeSingleResult classes add ids, lists or nested ApiCommon objects, which are
 * null or zero when the call failed.
 */
package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import org.json.JSONException;
import org.json.JSONObject;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.lib.log.Logger;
import com.google.common.collect.ImmutableList;
import org.json.JSONArray;
import android.content.Context;
import org.joda.time.DateTime;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.common.ObjectUtils;

/**
 * Name holder for the Taxi API result classes.
 */
@SuppressLint("ParserError")
public final class ApiResults {

    /**
     * Result of accepting an order: only the base boolean result plus the accept-order parameter,
     * so the serialized form is just those two parts back to back.
     */
    public static class ApiAcceptOrderResult extends ApiBaseResults.ApiBooleanResult
    {
        /**
         * Creator instance paired with this class; every result class in this holder declares its
         * own CREATOR of a matching creator type.
         */
        public static final ResultCreator CREATOR = new ApiAcceptOrderResultCreator();
        public final ApiParams.ApiAcceptOrderParam param;

        public ApiAcceptOrderResult(DataReader reader)
        {
            // The base state must be read before the parameter because writeTo writes it first;
            // swapping these two reads would misalign every field that follows.
            super(reader);
            param = new ApiParams.ApiAcceptOrderParam(reader);
        }

        /**
         * Status and message come from the JSON through the base constructor, while the parameter
         * is the request object handed in, not parsed from the response.
         */
        public ApiAcceptOrderResult(ApiParams.ApiAcceptOrderParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            // Base state then parameter, the exact order the DataReader constructor reads back.
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Same shape as the accept result: base boolean result followed by the cancel-order parameter,
     * with no payload.
     */
    public static class ApiCancelOrderTAResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiCancelOrderTAResultCreator();
        /**
         * Private and set once in either constructor; within this class it is only used when
         * writing the result out.
         */
        private final ApiParams.ApiCancelOrderTAParam param;

        public ApiCancelOrderTAResult(DataReader reader)
        {
            // Parameter is read right after the base state, mirroring writeTo.
            super(reader);
            param = new ApiParams.ApiCancelOrderTAParam(reader);
        }

        public ApiCancelOrderTAResult(ApiParams.ApiCancelOrderTAParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Same two-part layout for cancelling an SOS: base boolean result, then the cancel-SOS
     * parameter.
     */
    public static class ApiCancelSOSResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiCancelSOSResultCreator();
        private final ApiParams.ApiCancelSOSParam param;

        public ApiCancelSOSResult(DataReader reader)
        {
            // Base state first, then the parameter, matching the writeTo order below.
            super(reader);
            param = new ApiParams.ApiCancelSOSParam(reader);
        }

        public ApiCancelSOSResult(ApiParams.ApiCancelSOSParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of creating a car; on success it adds the new car id after the base state and
     * parameter.
     */
    public static class ApiCreateCarResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiCreateCarResultCreator();
        private final ApiParams.ApiCreateCarParam param;
        /**
         * Holds the server-assigned id on success and 0 for every other status, so a 0 here means
         * no id was returned.
         */
        public final int carId;

        public ApiCreateCarResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateCarParam(reader);
            // The id is in the stream only for NoError, the same condition writeTo uses; reading
            // it unconditionally would consume bytes that were never written for a failed result.
            if(status == ApiErrorCode.NoError)
                carId = reader.readInt();
            else
                carId = 0;
        }

        public ApiCreateCarResult(ApiParams.ApiCreateCarParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // result.carId is read as a string and converted with Integer.parseInt, so "42" gives
            // 42; a missing result or carId raises JSONException, while non-numeric text raises
            // NumberFormatException instead.
            if(status == ApiErrorCode.NoError)
                carId = Integer.parseInt(json.getJSONObject("result").getString("carId"));
            else
                carId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // Same NoError test as both constructors, so a failed result is written without an id
            // slot.
            if(status == ApiErrorCode.NoError)
                writer.writeInt(carId);
        }
    }

    /**
     * Result of creating a ride tariff; same layout as the car result, with rideTariffId appended
     * on success.
     */
    public static class ApiCreateNakedRideTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiCreateNakedRideTariffResultCreator();
        private final ApiParams.ApiCreateNakedRideTariffParam param;
        public final int rideTariffId;

        public ApiCreateNakedRideTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateNakedRideTariffParam(reader);
            // The trailing int exists only when the status is NoError, as writeTo writes it.
            if(status == ApiErrorCode.NoError)
                rideTariffId = reader.readInt();
            else
                rideTariffId = 0;
        }

        public ApiCreateNakedRideTariffResult(ApiParams.ApiCreateNakedRideTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // result.rideTariffId arrives as a string and is parsed to an int; on any other status
            // the id stays 0.
            if(status == ApiErrorCode.NoError)
                rideTariffId = Integer.parseInt(json.getJSONObject("result").getString("rideTariffId"));
            else
                rideTariffId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // Writes the id only for NoError, keeping the stream aligned with the reader
            // constructor.
            if(status == ApiErrorCode.NoError)
                writer.writeInt(rideTariffId);
        }
    }

    /**
     * Result of creating a start tariff; base state, parameter, and on success the new
     * startTariffId.
     */
    public static class ApiCreateNakedStartTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiCreateNakedStartTariffResultCreator();
        private final ApiParams.ApiCreateNakedStartTariffParam param;
        public final int startTariffId;

        public ApiCreateNakedStartTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateNakedStartTariffParam(reader);
            // Reads the id only when the status is NoError, matching writeTo.
            if(status == ApiErrorCode.NoError)
                startTariffId = reader.readInt();
            else
                startTariffId = 0;
        }

        public ApiCreateNakedStartTariffResult(ApiParams.ApiCreateNakedStartTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // result.startTariffId is a string parsed with Integer.parseInt; non-numeric text
            // raises NumberFormatException.
            if(status == ApiErrorCode.NoError)
                startTariffId = Integer.parseInt(json.getJSONObject("result").getString("startTariffId"));
            else
                startTariffId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            if(status == ApiErrorCode.NoError)
                writer.writeInt(startTariffId);
        }
    }

    /**
     * Result of creating an order; on success the new order id follows the base state and
     * parameter.
     */
    public static class ApiCreateOrderTAResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiCreateOrderTAResultCreator();
        private final ApiParams.ApiCreateOrderTAParam param;
        /**
         * Private and 0 for any status other than NoError.
         */
        private final int orderId;

        public ApiCreateOrderTAResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateOrderTAParam(reader);
            // The int is present only for NoError, the condition writeTo also checks.
            if(status == ApiErrorCode.NoError)
                orderId = reader.readInt();
            else
                orderId = 0;
        }

        public ApiCreateOrderTAResult(ApiParams.ApiCreateOrderTAParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // Here the id is read with getInt directly instead of being parsed from a string as
            // the other create results do.
            if(status == ApiErrorCode.NoError)
                orderId = json.getJSONObject("result").getInt("orderId");
            else
                orderId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // Mirrors the reader: the id is written only when the status is NoError.
            if(status == ApiErrorCode.NoError)
                writer.writeInt(orderId);
        }
    }

    /**
     * Result of creating a ride tariff via the rate form; the returned id is stored as rideRateId.
     */
    public static class ApiCreateRideTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiCreateRideTariffResultCreator();
        private final ApiParams.ApiCreateRideTariffParam param;
        private final int rideRateId;

        public ApiCreateRideTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateRideTariffParam(reader);
            // Only a NoError stream carries the trailing id.
            if(status == ApiErrorCode.NoError)
                rideRateId = reader.readInt();
            else
                rideRateId = 0;
        }

        public ApiCreateRideTariffResult(ApiParams.ApiCreateRideTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // result.rideRateId is read as a string and parsed; any other status leaves the id at
            // 0.
            if(status == ApiErrorCode.NoError)
                rideRateId = Integer.parseInt(json.getJSONObject("result").getString("rideRateId"));
            else
                rideRateId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            if(status == ApiErrorCode.NoError)
                writer.writeInt(rideRateId);
        }
    }

    /**
     * Result of creating a start tariff via the rate form; the returned id is stored as
     * startRateId.
     */
    public static class ApiCreateStartTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        private static final String tag = ApiResults.ApiCreateStartTariffResult.class.getSimpleName();
        public static final ResultCreator CREATOR = new ApiCreateStartTariffResultCreator();
        private final ApiParams.ApiCreateStartTariffParam param;
        private final int startRateId;

        public ApiCreateStartTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiCreateStartTariffParam(reader);
            // Reads the id only for NoError, as writeTo writes it only then.
            if(status == ApiErrorCode.NoError)
                startRateId = reader.readInt();
            else
                startRateId = 0;
        }

        public ApiCreateStartTariffResult(ApiParams.ApiCreateStartTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            // result.startRateId is a string parsed to an int; a failed status leaves 0.
            if(status == ApiErrorCode.NoError)
                startRateId = Integer.parseInt(json.getJSONObject("result").getString("startRateId"));
            else
                startRateId = 0;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // The id is appended only on NoError so the reader stays aligned.
            if(status == ApiErrorCode.NoError)
                writer.writeInt(startRateId);
        }
    }

    /**
     * Result of deleting a car: base boolean result plus the delete parameter, nothing else.
     */
    public static class ApiDeleteCarResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiDeleteCarResultCreator();
        private final ApiParams.ApiDeleteCarParam param;

        public ApiDeleteCarResult(DataReader reader)
        {
            // Base state then parameter, the writeTo order.
            super(reader);
            param = new ApiParams.ApiDeleteCarParam(reader);
        }

        public ApiDeleteCarResult(ApiParams.ApiDeleteCarParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of deleting a ride rate; same two-part layout as the other boolean results.
     */
    public static class ApiDeleteRideRateResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiDeleteRideRateResultCreator();
        private final ApiParams.ApiDeleteRideRateParam param;

        public ApiDeleteRideRateResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiDeleteRideRateParam(reader);
        }

        public ApiDeleteRideRateResult(ApiParams.ApiDeleteRideRateParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of deleting a ride tariff; base boolean result followed by its parameter.
     */
    public static class ApiDeleteRideTariffResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiDeleteRideTariffResultCreator();
        private final ApiParams.ApiDeleteRideTariffParam param;

        public ApiDeleteRideTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiDeleteRideTariffParam(reader);
        }

        public ApiDeleteRideTariffResult(ApiParams.ApiDeleteRideTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of deleting a start rate; base boolean result and parameter only.
     */
    public static class ApiDeleteStartRateResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiDeleteStartRateResultCreator();
        private final ApiParams.ApiDeleteStartRateParam param;

        public ApiDeleteStartRateResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiDeleteStartRateParam(reader);
        }

        public ApiDeleteStartRateResult(ApiParams.ApiDeleteStartRateParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of deleting a start tariff; base boolean result and parameter only.
     */
    public static class ApiDeleteStartTariffResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiDeleteStartTariffResultCreator();
        private final ApiParams.ApiDeleteStartTariffParam param;

        public ApiDeleteStartTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiDeleteStartTariffParam(reader);
        }

        public ApiDeleteStartTariffResult(ApiParams.ApiDeleteStartTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result of ending a ride; the parameter is public, the payload is only the base boolean
     * result.
     */
    public static class ApiEndRideResult extends ApiBaseResults.ApiBooleanResult
    {
        public static final ResultCreator CREATOR = new ApiEndRideResultCreator();
        public final ApiParams.ApiEndRideParam param;

        public ApiEndRideResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiEndRideParam(reader);
        }

        public ApiEndRideResult(ApiParams.ApiEndRideParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            // Logs the whole response at info level before the parameter is stored; the string is
            // built even when info logging produces no output.
            Logger.info("ApiEndRideResult", (new StringBuilder()).append("json - ").append(json).toString());
            this.param = param;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
        }
    }

    /**
     * Result listing all ride tariffs; on success an immutable list follows the parameter, on
     * failure the list is null.
     */
    public static class ApiGetAllRideTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiGetAllRideTariffResultCreator();
        private final ApiParams.ApiGetAllRideTariffParam param;
        public final ImmutableList<ApiCommon.ApiRideTariff> tariffs;

        public ApiGetAllRideTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiGetAllRideTariffParam(reader);
            // A success stream holds an int count followed by that many tariffs, each consumed by
            // ApiRideTariff's reader constructor; a count of 0 gives an empty list, which differs
            // from the null of a failure.
            if(status == ApiErrorCode.NoError)
            {
                ApiCommon.ApiRideTariff tariffArray[] = new ApiCommon.ApiRideTariff[reader.readInt()];
                for(int i = 0; i < tariffArray.length; i++)
                    tariffArray[i] = new ApiCommon.ApiRideTariff(reader);

                // copyOf turns the filled array into an unmodifiable list; the array itself is not
                // kept.
                tariffs = ImmutableList.copyOf(tariffArray);
            } else
            {
                tariffs = null;
            }
        }

        public ApiGetAllRideTariffResult(ApiParams.ApiGetAllRideTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            if(status == ApiErrorCode.NoError)
            {
                // Here "result" is a JSON array rather than an object, and every element must be a
                // JSON object or getJSONObject throws.
                JSONArray jsonArray = json.getJSONArray("result");
                ApiCommon.ApiRideTariff tariffArray[] = new ApiCommon.ApiRideTariff[jsonArray.length()];
                for(int i = 0; i < tariffArray.length; i++)
                    tariffArray[i] = new ApiCommon.ApiRideTariff(jsonArray.getJSONObject(i));

                tariffs = ImmutableList.copyOf(tariffArray);
            } else
            {
                tariffs = null;
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // writeList serializes the tariffs only for NoError; its layout must be what the
            // count-then-items loop in the reader constructor expects.
            if(status == ApiErrorCode.NoError)
                writeList(writer, flags, tariffs);
        }
    }

    /**
     * Result listing all start tariffs; same structure as the ride-tariff list.
     */
    public static class ApiGetAllStartTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        public static final ResultCreator CREATOR = new ApiGetAllStartTariffResultCreator();
        private final ApiParams.ApiGetAllStartTariffParam param;
        public final ImmutableList<ApiCommon.ApiStartTariff> tariffs;

        public ApiGetAllStartTariffResult(DataReader reader)
        {
            super(reader);
            param = new ApiParams.ApiGetAllStartTariffParam(reader);
            // Int count then that many ApiStartTariff entries, only for a NoError stream.
            if(status == ApiErrorCode.NoError)
            {
                ApiCommon.ApiStartTariff tariffArray[] = new ApiCommon.ApiStartTariff[reader.readInt()];
                for(int i = 0; i < tariffArray.length; i++)
                    tariffArray[i] = new ApiCommon.ApiStartTariff(reader);

                tariffs = ImmutableList.copyOf(tariffArray);
            } else
            {
                tariffs = null;
            }
        }

        public ApiGetAllStartTariffResult(ApiParams.ApiGetAllStartTariffParam param, JSONObject json)
            throws JSONException
        {
            super(json);
            this.param = param;
            if(status == ApiErrorCode.NoError)
            {
                // The result member is an array; an empty array produces an empty list.
                JSONArray jsonArray = json.getJSONArray("result");
                ApiCommon.ApiStartTariff tariffArray[] = new ApiCommon.ApiStartTariff[jsonArray.length()];
                for(int i = 0; i < tariffArray.length; i++)
                    tariffArray[i] = new ApiCommon.ApiStartTariff(jsonArray.getJSONObject(i));

                tariffs = ImmutableList.copyOf(tariffArray);
            } else
            {
                tariffs = null;
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            param.writeTo(writer, flags);
            // The list is written only for NoError, matching the reader condition.
            if(status == ApiErrorCode.NoError)
                writeList(writer, flags, tariffs);
        }
    }

    /**
     * Result listing every zone; on success a list of ApiGetAllZones entries, null otherwise.
     */
    public static class ApiGetAllZonesResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ImmutableList<ApiCommon.ApiGetAllZones> zones;

        private final ApiParams.ApiGetAllZoneParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetAllZonesResultCreator();

        public ApiGetAllZonesResult(cz.quatano.android.taxi.lib.api.DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetAllZoneParam(dataReader);

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // Count first, then each zone read in turn; the count sizes the array, so the
                // stream must hold exactly that many entries.
                int size = dataReader.readInt();
    	        ApiCommon.ApiGetAllZones[] zones$ = new ApiCommon.ApiGetAllZones[size];
    	        for (int i = 0; i < zones$.length; i++) {
                    zones$[i] = new ApiCommon.ApiGetAllZones(dataReader);
                }
                zones = ImmutableList.copyOf(zones$);
            }
            else
            {
                zones = null;
            }
        }

        public ApiGetAllZonesResult(ApiParams.ApiGetAllZoneParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);

            this.params = params;


            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // The result array is copied element by element into an unmodifiable list; a
                // failed status leaves zones null.
                JSONArray resultObject = jsonObject.getJSONArray("result");
            	ApiCommon.ApiGetAllZones[] zones$ = new ApiCommon.ApiGetAllZones[resultObject.length()];
    	    	for (int i = 0; i < zones$.length; ++i) {
                    zones$[i] = new ApiCommon.ApiGetAllZones(resultObject.getJSONObject(i));
                }
    	    	zones = ImmutableList.copyOf(zones$);
            }
            else
            {
                zones = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);

            params.writeTo(dataWriter, i);

            // Zones are written only for NoError, the same test both constructors use.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                writeList(dataWriter, i, zones);
            }
        }
    }

    /**
     * Result of asking the server for its API state; reports whether an update is needed and where
     * to get it.
     */
    public static class ApiGetApiStateTAResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final boolean needsUpdate;
        public final String urlUpdate;

        private final ApiParams.ApiGetApiStateTAParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetApiStateTAResultCreator();

        public ApiGetApiStateTAResult(cz.quatano.android.taxi.lib.api.DataReader dataReader)
        {
            super(dataReader);

            // The parameter sits between the base state and the payload, as in writeTo.
            this.params = new ApiParams.ApiGetApiStateTAParam(dataReader);

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // Boolean before string, the order writeTo writes them.
                this.needsUpdate = dataReader.readBoolean();
                this.urlUpdate = dataReader.readString();
            }
            else
            {
                // A failed result has needsUpdate false and an empty urlUpdate rather than null.
                this.needsUpdate = false;
                this.urlUpdate = "";
            }
        }

        public ApiGetApiStateTAResult(ApiParams.ApiGetApiStateTAParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            this.params = params;        

            // The full response is logged before parsing, whatever the status.
            Logger.log("ApiGetApiStateTAResult", "json = " + jsonObject);
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                JSONObject resultObject = jsonObject.getJSONObject("result");
            	// needsUpdate is required, so its absence raises JSONException, while urlUpdate
            	// uses optString, which gives an empty string for a missing key.
            	needsUpdate = resultObject.getBoolean("needsUpdate");
            	urlUpdate = resultObject.optString("urlUpdate");
            }
            else
            {
            	needsUpdate = false;
            	urlUpdate = "";
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // Written only for NoError; a failed result stores neither value in the stream.
                dataWriter.writeBoolean(needsUpdate);
                dataWriter.writeString(urlUpdate);
            }
        }
    }

    /**
     * Result holding a car's service list; the list is null unless the status is NoError.
     */
    public static class ApiGetCarServiceListResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiServiceList serviceList;

        private final ApiParams.ApiGetCarServiceListParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetCarServiceListResultCreator();

        /**
         * Key for storing this result in a Bundle. Its value is
         * "cz.quatano.android.taxi.ta.api.ApiResults.ApiGetCarServiceListResult.BUNDLE_KEY".
         */
        public static final String bundleKey = ApiResults.ApiGetCarServiceListResult.class.getName() + ".BUNDLE_KEY";

        public ApiGetCarServiceListResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetCarServiceListParam(dataReader);

            // The service list is read by its own DataReader constructor only for a NoError
            // stream.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                serviceList = new ApiCommon.ApiServiceList(dataReader);
            }
            else
            {
                serviceList = null;
            }
        }

        public ApiGetCarServiceListResult(ApiParams.ApiGetCarServiceListParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            this.params = params;        
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
    	        // The "result" member must be an object here; it is handed whole to
    	        // ApiServiceList.
    	        serviceList = new ApiCommon.ApiServiceList(jsonObject.getJSONObject("result"));
            }
            else
            {
                serviceList = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);
            // serviceList is non-null exactly when the status is NoError, so this call is guarded
            // by the same test.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                serviceList.writeTo(dataWriter, i);
            }
        }
    }

    /**
     * Result holding a car's tariffs; the list field is a raw, private ImmutableList of
     * ApiCarTariff entries.
     */
    public static class ApiGetCarTariffResult extends ApiBaseResults.ApiBeSingleResult
    {
        private final ImmutableList tariffs;

        private final ApiParams.ApiGetTariffParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetCarTariffResultCreator();

        public ApiGetCarTariffResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetTariffParam(dataReader);

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	// Count, then that many ApiCarTariff records, only for NoError.
            	int size = dataReader.readInt();
                ApiCommon.ApiCarTariff[] tariffs$ = new ApiCommon.ApiCarTariff[size];
                for (int i = 0; i < tariffs$.length; i++)
                {
                	tariffs$[i] = new ApiCommon.ApiCarTariff(dataReader);
                }
                tariffs = ImmutableList.copyOf(tariffs$);
            }
            else
            {
                tariffs = null;
            }
        }

        public ApiGetCarTariffResult(ApiParams.ApiGetTariffParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            this.params = params;        
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // The result array is turned into ApiCarTariff objects one per element.
                JSONArray resultObject = jsonObject.getJSONArray("result");
                ApiCommon.ApiCarTariff[] tariffs$ = new ApiCommon.ApiCarTariff[resultObject.length()];
                for (int i = 0; i < tariffs$.length; i++)
                {
                	tariffs$[i] = new ApiCommon.ApiCarTariff(resultObject.getJSONObject(i));
                }
                tariffs = ImmutableList.copyOf(tariffs$);
            }
            else
            {
                tariffs = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);
            // The list is written only for NoError, matching the reader.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                writeList(dataWriter, i, tariffs);
            }
        }
    }

    /**
     * Result holding one order in detail; this class tests isSuccess() in all three places, so its
     * reader, JSON constructor and writer agree with one another.
     */
    public static class ApiGetDetailOrderResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiOrderTA2 order;

        private final ApiParams.ApiGetDetailOrderParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDetailOrderResultCreator();

        public ApiGetDetailOrderResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetDetailOrderParam(dataReader);

            // The order is present in the stream only when isSuccess() held at write time.
            if (isSuccess())
            {
                order = new ApiCommon.ApiOrderTA2(dataReader);
            }
            else
            {
                order = null;
            }
        }

        /**
         * The JSON path needs an application Context, which is passed on to ApiOrderTA2; the
         * DataReader path takes none.
         */
        public ApiGetDetailOrderResult(ApiParams.ApiGetDetailOrderParam params, JSONObject jsonObject, Context applicationContext) throws JSONException
        {
            super(jsonObject);
            this.params = params;

            if (isSuccess())
            {
                order = new ApiCommon.ApiOrderTA2(jsonObject.getJSONObject("result"), applicationContext);
            }
            else
            {
                order = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);

            // order is non-null exactly when isSuccess() is true, so this guard matches both
            // constructors.
            if (isSuccess())
            {
                order.writeTo(dataWriter, i);
            }
        }
    }

    /**
     * Result describing the driver's account: prepaid zones, the current zone id and zone info;
     * all three are null or 0 on failure.
     */
    public static class ApiGetDriverAccountResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ImmutableList prepaidZones;
        public final int currentZoneId;

        /**
         * Bundle key built from the fully qualified class name plus ".BUNDLE_KEY".
         */
        public static final String bundleKey = ApiResults.ApiGetDriverAccountResult.class.getName() + ".BUNDLE_KEY";

        public final ApiCommon.ApiZoneInfo zoneInfo;

        private final ApiParams.ApiGetDriverAccountParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverAccountResultCreator();

        public ApiGetDriverAccountResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetDriverAccountParam(dataReader);

            // The success layout is a zone count, that many zones, the current zone id, then zone
            // info, the same sequence writeTo produces.
            if (isSuccess())
            {
                ImmutableList.Builder<ApiCommon.ApiDriverZone> abuilder = new ImmutableList.Builder<ApiCommon.ApiDriverZone>();
                // The loop bound l is read once when the loop starts, so exactly l zones are
                // consumed before currentZoneId.
                for (int l = dataReader.readInt(), i = 0; i < l; i++)
                    abuilder.add(new ApiCommon.ApiDriverZone(dataReader));

                prepaidZones = abuilder.build();
                currentZoneId = dataReader.readInt();
                zoneInfo = new ApiCommon.ApiZoneInfo(dataReader);
            }
            else
            {
                prepaidZones = null;
                currentZoneId = 0;
                zoneInfo = null;
            }
        }

        public ApiGetDriverAccountResult(ApiParams.ApiGetDriverAccountParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);

            this.params = params;

            if (isSuccess())
            {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                ImmutableList.Builder<ApiCommon.ApiDriverZone> pbuilder = new ImmutableList.Builder<ApiCommon.ApiDriverZone>();
                // prepaidZones is required inside result; each element becomes an ApiDriverZone.
                JSONArray pzObject = resultObject.getJSONArray("prepaidZones");
                for (int i = 0; i < pzObject.length(); ++i)
                    pbuilder.add(new ApiCommon.ApiDriverZone(pzObject.getJSONObject(i)));

                prepaidZones = pbuilder.build();
                // A missing currentZoneId defaults to 0, and 0 means no current zone: the switch
                // below is skipped, price stays 0 and a null name is passed on.
                currentZoneId = resultObject.optInt("currentZoneId", 0);
                int price = 0;

                // Only read when there is a current zone, so currentZoneType is required in that
                // case.
                if (currentZoneId != 0)
                    switch (resultObject.getInt("currentZoneType"))
                    {
                        // Type 1 reads currentZonePrice and then falls into case 2's break; so
                        // type 1 with price 30 gives 30, type 2 keeps 0, and any other type throws
                        // RuntimeException, ending construction.
                        case 1:
                            price = resultObject.getInt("currentZonePrice");
                        case 2:
                            break;

                        default:
                            throw new RuntimeException("Not implemented");
                    }

                // credits and creditsBonus are required on every success; currentZoneName is read
                // only when currentZoneId is non-zero, otherwise the name is null.
                zoneInfo = new ApiCommon.ApiZoneInfo(resultObject.getInt("credits"), resultObject.getInt("creditsBonus"), price, currentZoneId == 0 ? null : resultObject.getString("currentZoneName"));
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

            // Order of writes here is list, id, zone info, exactly the read order of the
            // DataReader constructor.
            if (isSuccess())
            {
                writeList(dataWriter, i, prepaidZones);
                dataWriter.writeInt(currentZoneId);
                zoneInfo.writeTo(dataWriter, i);
            }
        }
    }

    /**
     * Result holding the driver's profile, null unless the status is NoError.
     */
    public static class ApiGetDriverProfileResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiDriverProfile profile;

        private final ApiParams.ApiGetDriverProfileParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverProfileResultCreator();

        public ApiGetDriverProfileResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetDriverProfileParam(dataReader);

            // The profile follows the parameter only in a NoError stream.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	profile = new ApiCommon.ApiDriverProfile(dataReader);
    	    }
            else
            {
            	profile = null;
    	    }
        }

        public ApiGetDriverProfileResult(ApiParams.ApiGetDriverProfileParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);

            this.params = params;

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	// The whole "result" object is handed to ApiDriverProfile.
            	profile = new ApiCommon.ApiDriverProfile(jsonObject.getJSONObject("result"));
    	    }
            else
            {
            	profile = null;
    	    }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);

            // profile is non-null exactly for NoError, the same guard as the constructors.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	profile.writeTo(dataWriter, i);
    	    }
        }
    }

    /**
     * Result holding one driver record, null unless the status is NoError.
     */
    public static class ApiGetDriverResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiDriverTA driver;

        private final ApiParams.ApiGetDriverParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverResultCreator();

        public ApiGetDriverResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetDriverParam(dataReader);

            // The driver record follows only in a NoError stream.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	driver = new ApiCommon.ApiDriverTA(dataReader);
    	    }
            else
            {
            	driver = null;
    	    }
        }

        public ApiGetDriverResult(ApiParams.ApiGetDriverParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);

            this.params = params;

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	// The "result" object is parsed as a whole by ApiDriverTA.
            	driver = new ApiCommon.ApiDriverTA(jsonObject.getJSONObject("result"));
    	    }
            else
            {
            	driver = null;
    	    }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);

            // Written only for NoError, where driver is set.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	driver.writeTo(dataWriter, i);
    	    }
        }
    }

    /**
     * Result holding the driver's settings, null unless the status is NoError.
     */
    public static class ApiGetDriverSettingResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiDriverSetting setting;

        private final ApiParams.ApiGetDriverSettingParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDriverSettingResultCreator();

        public ApiGetDriverSettingResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetDriverSettingParam(dataReader);

            // Settings are read only for a NoError stream, as writeTo writes them only then.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	setting = new ApiCommon.ApiDriverSetting(dataReader);
    	    }
            else
            {
            	setting = null;
    	    }
        }

        public ApiGetDriverSettingResult(ApiParams.ApiGetDriverSettingParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);

            this.params = params;

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	// Unlike other results, the response is logged only when the status is NoError.
            	Logger.log("ApiGetDriverSettingResult", "json = " + jsonObject);
            	setting = new ApiCommon.ApiDriverSetting(jsonObject.getJSONObject("result"));
    	    }
            else
            {
            	setting = null;
    	    }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);

            // setting is non-null exactly under this condition.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
            	setting.writeTo(dataWriter, i);
    	    }
        }
    }

    /**
     * Result listing the driver's cars; on success an immutable list, on failure null.
     */
    public static class ApiGetMyCarResult extends ApiBaseResults.ApiBeSingleResult
    {
        /**
         * Simple class name, which here is "ApiResults.ApiGetMyCarResult".
         */
        public static final String tag = ApiResults.ApiGetMyCarResult.class.getSimpleName();
        public final ImmutableList<ApiCommon.ApiCar> cars;

        private final ApiParams.ApiGetMyCarParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetMyCarResultCreator();

        public ApiGetMyCarResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetMyCarParam(dataReader);

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // Count first, then that many ApiCar records read in order.
                int size = dataReader.readInt();
                ApiCommon.ApiCar[] cars$ = new ApiCommon.ApiCar[size];
                for (int i = 0; i < cars$.length; i++)
                {
                    cars$[i] = new ApiCommon.ApiCar(dataReader);
                }
                cars = ImmutableList.copyOf(cars$);
            }
            else
            {
                cars = null;
            }
        }

        public ApiGetMyCarResult(ApiParams.ApiGetMyCarParam params, JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            this.params = params;   

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // "result" is an array; each element must be an object for ApiCar to parse.
                JSONArray resultObject = jsonObject.getJSONArray("result");

                ApiCommon.ApiCar[] cars$ = new ApiCommon.ApiCar[resultObject.length()];
                for (int i = 0; i < cars$.length; i++)
                {
                    cars$[i] = new ApiCommon.ApiCar(resultObject.getJSONObject(i));
                }
                cars = ImmutableList.copyOf(cars$);
            }
            else
            {
                cars = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);
            // The car list is written only for NoError, matching both constructors.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                writeList(dataWriter, i, cars);
            }
        }
    }

    /**
     * Polling result carrying an optional order, messages, an optional ban, server time, driver
     * status and zone info; every field is null on failure.
     */
    public static class ApiGetNotificationResult extends ApiBaseResults.ApiBeSingleResult
    {
        public final ApiCommon.ApiOrderTA order;
        public final ImmutableList messages;
        public final ApiCommon.ApiBan ban;
        public final DateTime serverTime;
        public final DriverStatus driverStatus;
        public final ApiCommon.ApiZoneInfo zoneInfo;

        private final ApiParams.ApiGetNotificationParam params;

        public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetNotificationResultCreator();

        public ApiGetNotificationResult(DataReader dataReader)
        {
            super(dataReader);

            this.params = new ApiParams.ApiGetNotificationParam(dataReader);

            // Success layout: order flag and order, message count and messages, ban flag and ban,
            // time as a long, status code as an int, then zone info, in the order writeTo writes
            // them.
            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // A leading boolean says whether an order follows; writeTo writes it from order !=
                // null.
                if (dataReader.readBoolean())
                {
                    order = new ApiCommon.ApiOrderTA(dataReader);
                }
                else
                {
                    order = null;
                }

                ImmutableList.Builder<ApiCommon.ApiMessage> builder = new ImmutableList.Builder<ApiCommon.ApiMessage>();
                // The count is read once and then exactly that many messages are consumed.
                int size = dataReader.readInt();

                for (int i = 0; i < size; i++)
                {
                    builder.add(new ApiCommon.ApiMessage(dataReader));
                }
                messages = builder.build();

                // Same presence-flag pattern as the order, for the optional ban.
                if (dataReader.readBoolean())
                {
                    ban = new ApiCommon.ApiBan(dataReader);
                }
                else
                {
                    ban = null;
                }

                // The long is the millisecond value writeTo took from getMillis, turned back into
                // a DateTime by Joda's DateTime(long).
                serverTime = new DateTime(dataReader.readLong());
                // The int is the status code written from driverStatus.code, looked up in the
                // registry and cast to DriverStatus.
                driverStatus = (DriverStatus) DriverStatus.registry.findByCode(dataReader.readInt());

                zoneInfo = new ApiCommon.ApiZoneInfo(dataReader);
            }
            else
            {
                order = null;
                messages = null;
                ban = null;
                serverTime = null;
                driverStatus = null;
                zoneInfo = null;
            }
        }

        /**
         * Builds a result from an error code and a time without parsing any JSON; only serverTime
         * gets a value, and every other payload field is null.
         */
        public ApiGetNotificationResult(ApiParams.ApiGetNotificationParam params, ApiErrorCode code, DateTime tp)
        {
            super(code);

            this.params = params;

            order = null;
            messages = null;
            ban = null;
            serverTime = tp;
            driverStatus = null;
            zoneInfo = null;
        }

        public ApiGetNotificationResult(ApiParams.ApiGetNotificationParam params, JSONObject jsonObject, Context applicationContext) throws JSONException
        {
            super(jsonObject);
            // Logs the response text, or an empty string when the JSON object is null.
            Logger.log("ApiGetNotificationResult", jsonObject != null ? jsonObject.toString() : "");
            this.params = params;

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                JSONObject resultObject = jsonObject.getJSONObject("result");

                // isNull is true both for a missing key and an explicit JSON null, so either case
                // leaves order null.
                if (!resultObject.isNull("order"))
                {
                    order = new ApiCommon.ApiOrderTA(resultObject.getJSONObject("order"));
                }
                else
                {
                    order = null;
                }

                // When "message" is absent or null, messages is null, not an empty list.
                if (!resultObject.isNull("message"))
                {
                    JSONArray jsonarray = resultObject.getJSONArray("message");
                    ImmutableList.Builder<ApiCommon.ApiMessage> abuilder = new ImmutableList.Builder<ApiCommon.ApiMessage>();

                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        abuilder.add(new ApiCommon.ApiMessage(jsonarray.getJSONObject(i), applicationContext));
                    }
                    messages = abuilder.build();
                }
                else
                {
                    messages = null;
                }

                // The ban is optional in the same way as the order.
                if (!resultObject.isNull("ban"))
                {
                    ban = new ApiCommon.ApiBan(resultObject.getJSONObject("ban"));
                }
                else
                {
                    ban = null;
                }

                // serverTime is required and converted with TimeUtils.fromEpochSeconds.
                serverTime = TimeUtils.fromEpochSeconds(resultObject.getLong("serverTime"));
                // A missing "status" falls back to the code of DriverStatus.NOT_IN_SHIFT before
                // the registry lookup.
                driverStatus = (DriverStatus) DriverStatus.registry.findByCode(resultObject.optInt("status", DriverStatus.NOT_IN_SHIFT.code));

                // Zone info is read from the result object itself, not from a nested member.
                zoneInfo = new ApiCommon.ApiZoneInfo(resultObject);
            }
            else
            {
                order = null;
                messages = null;
                ban = null;
                serverTime = null;
                driverStatus = null;
                zoneInfo = null;
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i)
        {
            super.writeTo(dataWriter, i);
            params.writeTo(dataWriter, i);

            if (status == cz.quatano.android.taxi.lib.api.ApiErrorCode.NoError)
            {
                // writeBoolean's return value decides whether the order follows, so the flag and
                // the object stay paired the way the reader expects.
                if (dataWriter.writeBoolean(order != null))
                {
                    order.writeTo(dataWriter, i);
                }

                // Messages are written without a presence flag, as a list in the layout the
                // reader's count loop consumes.
                writeList(dataWriter, i, messages);

                if (dataWriter.writeBoolean(ban != null))
                {
                    ban.writeTo(dataWriter, i);
                }
                // serverTime and driverStatus must both be set under NoError, since they are
                // written without any null check.
                dataWriter.writeLong(serverTime.getMillis());
                dataWriter.writeInt(driverStatus.code);

                zoneInfo.writeTo(dataWriter, i);
            }
        }
    }

    /**
     * Get order history
     */
    public static class ApiGetOrderHistoryTAResult extends ApiBaseResults.ApiBeSingleResult {

        /**
         * Creator paired with the order-history result.
         */
        public static final ResultCreator CREATOR = new ApiGetOrderHistoryTAResultCreator();

        public final ApiParams.ApiGetOrderHistoryTAParam params;
        /**
         * Raw ImmutableList holding ApiOrderTAToolTip entries on success, null otherwise.
         */
        public final ImmutableList orders;
        /**
         * Both counts come from the server and are 0 for any failed status.
         */
        public final int totalCount;
        public final int pagesCount;

        public ApiGetOrderHistoryTAResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiGetOrderHistoryTAParam(in);
            // Success layout is order count, the orders, totalCount, pagesCount, matching writeTo.
            if (status == ApiErrorCode.NoError) {
                ImmutableList.Builder<ApiCommon.ApiOrderTAToolTip> b = ImmutableList.builder();
                int i, count;
                // count is read once in the initializer, so exactly that many orders are consumed
                // before the two totals.
                for (i = 0, count = in.readInt(); i < count; ++i) {
                    b.add(new ApiCommon.ApiOrderTAToolTip(in));
                }
                orders = b.build();
                totalCount = in.readInt();
                pagesCount = in.readInt();
            } else {
                orders = null;
                totalCount = 0;
                pagesCount = 0;
            }
        }

        public ApiGetOrderHistoryTAResult(ApiParams.ApiGetOrderHistoryTAParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                JSONObject result = json.getJSONObject("result");
                // The orders array is nested under result.orders, unlike the list results where
                // "result" is itself the array.
                JSONArray oldcars = result.getJSONArray("orders");
                ImmutableList.Builder<ApiCommon.ApiOrderTAToolTip> builder = ImmutableList.builder();
                for (int i = 0; i < oldcars.length(); ++i) {
                    builder.add(new ApiCommon.ApiOrderTAToolTip(oldcars.getJSONObject(i)));
                }
                orders = builder.build();
                // totalCount and pagesCount are required; a missing one raises JSONException.
                totalCount = result.getInt("totalCount");
                pagesCount = result.getInt("pagesCount");
            } else {
                orders = null;
                totalCount = 0;
                pagesCount = 0;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // Writes orders then the two counts, the reader's sequence; nothing follows the
            // parameter for a failed result.
            if (status == ApiErrorCode.NoError) {
                writeList(out, flags, orders);
                out.writeInt(totalCount);
                out.writeInt(pagesCount);
            }
        }
    }

    /**
     * Get ride rate
     */
    public static class ApiGetRideRateResult extends ApiBaseResults.ApiBeSingleResult {

        /**
         * Creator paired with the ride-rate result.
         */
        public static final ResultCreator CREATOR = new ApiGetRideRateResultCreator();

        private final ApiParams.ApiGetRideRateParam params;
        /**
         * Rate type from ApiBaseCommon, null unless the status is NoError.
         */
        public final ApiBaseCommon.ApiRideRate rate;

        public ApiGetRideRateResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiGetRideRateParam(in);
            // The rate is present only in a NoError stream.
            if (status == ApiErrorCode.NoError) {
                rate = new ApiBaseCommon.ApiRideRate(in);
            } else {
                rate = null;
            }
        }

        public ApiGetRideRateResult(ApiParams.ApiGetRideRateParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                // The "result" object is handed whole to ApiRideRate.
                JSONObject result = json.getJSONObject("result");
                rate = new ApiBaseCommon.ApiRideRate(result);
            } else {
                rate = null;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // rate is non-null exactly for NoError.
            if (status == ApiErrorCode.NoError) {
                rate.writeTo(out, flags);
            }
        }
    }

    /**
     * Get start rate
     */
    public static class ApiGetStartRateResult extends ApiBaseResults.ApiBeSingleResult {

        /**
         * Creator paired with the start-rate result.
         */
        public static final ResultCreator CREATOR = new ApiGetStartRateResultCreator();

        private final ApiParams.ApiGetStartRateParam params;
        /**
         * Private start rate, null unless the status is NoError.
         */
        private final ApiCommon.ApiStartRate startRate;

        public ApiGetStartRateResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiGetStartRateParam(in);
            // Only a NoError stream carries the start rate.
            if (status == ApiErrorCode.NoError) {
                startRate = new ApiCommon.ApiStartRate(in);
            } else {
                startRate = null;
            }
        }

        public ApiGetStartRateResult(ApiParams.ApiGetStartRateParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                JSONObject result = json.getJSONObject("result");
                // The whole "result" object is parsed by ApiStartRate.
                startRate = new ApiCommon.ApiStartRate(result);
            } else {
                startRate = null;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // Written only for NoError, where startRate is set.
            if (status == ApiErrorCode.NoError) {
                startRate.writeTo(out, flags);
            }
        }
    }

    /**
     * List of taxi on map
     */
    public static class ApiGetTaxiOnMapTAResult extends ApiBaseResults.ApiBeSingleResult {

        public static final ResultCreator CREATOR = new ApiGetTaxiOnMapTAResultCreator();
        /**
         * Built from the class name, e.g.
         * "cz.quatano.android.taxi.ta.api.ApiResults.ApiGetTaxiOnMapTAResult.BUNDLE_KEY".
         */
        public static final String bundleKey = ApiResults.ApiGetTaxiOnMapTAResult.class.getName() + ".BUNDLE_KEY";
        /**
         * Private request parameter, kept only for serialization here.
         */
        private final ApiParams.ApiGetTaxiOnMapTAParam params;
        /**
         * Taxi positions on success, null on failure.
         */
        public final ImmutableList<ApiCommon.ApiTaxiLocationTA> taxis;

        public ApiGetTaxiOnMapTAResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiGetTaxiOnMapTAParam(in);
            // Count then that many ApiTaxiLocationTA records, only for NoError.
            if (status == ApiErrorCode.NoError) {
                int count = in.readInt();
                ApiCommon.ApiTaxiLocationTA[] items = new ApiCommon.ApiTaxiLocationTA[count];
                for (int i = 0; i < items.length; i++) {
                    items[i] = new ApiCommon.ApiTaxiLocationTA(in);
                }
                taxis = ImmutableList.copyOf(items);
            } else {
                taxis = null;
            }
        }

        public ApiGetTaxiOnMapTAResult(ApiParams.ApiGetTaxiOnMapTAParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                JSONArray oldcars = json.getJSONArray("result");
                ImmutableList.Builder<ApiCommon.ApiTaxiLocationTA> b = ImmutableList.builder();
                // Because failing entries are dropped, the list can be shorter than the array:
                // five entries with one unparsable give four taxis, and writeTo then serializes
                // only those four.
                for (int i = 0; i < oldcars.length(); ++i) {
                    try {
                        b.add(new ApiCommon.ApiTaxiLocationTA(oldcars.getJSONObject(i)));
                    } catch (Exception E) {
                        // entries that fail to parse are skipped
                    }
                }
                this.taxis = b.build();
            } else {
                this.taxis = null;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // The list is written only for NoError, mirroring the reader's count-then-items loop.
            if (status == ApiErrorCode.NoError) {
                writeList(out, flags, taxis);
            }
        }
    }

    /**
     * Driver login
     */
    public static class ApiLoginDriverResult extends ApiBaseResults.ApiBeSingleResult implements ApiBaseResults.IApiLoginResult {
        /**
         * Creator paired with the driver login result.
         */
        public static final ResultCreator CREATOR = new ApiLoginDriverResultCreator();

        public final ApiParams.ApiLoginDriverParam params;
        /**
         * Token from the server on success, null otherwise; getToken returns it.
         */
        public final String accessToken;
        /**
         * Current shift, null on failure and also when the server sends no usable shift.
         */
        public final ApiCommon.ApiDriverShift driverShift;

        public ApiLoginDriverResult(final DataReader in) {
            super(in);
            params = new ApiParams.ApiLoginDriverParam(in);
            // Success layout is the access token, then a presence flag and an optional shift.
            if (isSuccess()) {
                accessToken = in.readString();
                // A false flag means no shift was written, so nothing more is read.
                driverShift = in.readBoolean() ? new ApiCommon.ApiDriverShift(in) : null;
            } else {
                accessToken = null;
                driverShift = null;
            }
        }

        public ApiLoginDriverResult(ApiParams.ApiLoginDriverParam request, JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            params = request;
            if (isSuccess()) {
                // Logs only that a login result arrived, not the response body.
                Logger.log("ApiLoginDriverResult", "login result received");
                JSONObject oldcars = jsonObject.getJSONObject("result");
                // accessToken is required on success; a missing key raises JSONException.
                accessToken = oldcars.getString("accessToken");
                // A shift is built only when result.driverShift is non-null and its carId is
                // non-null; a shift object without a car id is treated as no shift.
                driverShift = !oldcars.isNull("driverShift") && !oldcars.getJSONObject("driverShift").isNull("carId") ? new ApiCommon.ApiDriverShift(oldcars.getJSONObject("driverShift")) : null;
            } else {
                accessToken = null;
                driverShift = null;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // The payload is guarded by the NoError comparison here, while both constructors use
            // isSuccess().
            if (status == ApiErrorCode.NoError) {
                out.writeString(accessToken);
                // The written flag decides whether the shift follows, pairing with the readBoolean
                // in the reader constructor.
                if (out.writeBoolean(driverShift != null)) {
                    driverShift.writeTo(out, flags);
                }
            }
        }

        @Override
        public final ApiBaseParams.IApiLoginParam getParams() {
            return params;
        }

        @Override
        public final String getToken() {
            return accessToken;
        }

        /**
         * Compares code, status, message, params, token and shift; a null token or shift
         * equals only another null.
         */
        @Override
        public boolean equals(Object o) {
            // Identity short-circuits the field comparison.
            if (this == o) return true;
            if (!(o instanceof ApiResults.ApiLoginDriverResult)) return false;
            ApiResults.ApiLoginDriverResult that = (ApiResults.ApiLoginDriverResult) o;

            // status and params are compared with equals directly, so they must be non-null on
            // both sides.
            return code == that.code
                    && status.equals(that.status)
                    && ObjectUtils.nullSafeEquals(message, that.message)
                    && params.equals(that.params)
                    && ObjectUtils.nullSafeEquals(accessToken, that.accessToken)
                    && ObjectUtils.nullSafeEquals(driverShift, that.driverShift);

        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + params.hashCode();
            result = 31 * result + ObjectUtils.nullSafeHash(accessToken);
            return result;
        }
    }

    /**
     * Driver login to shift
     */
    public static class ApiLoginDriverToShiftResult extends ApiBaseResults.ApiBeSingleResult {
        /**
         * Creator paired with the shift login result.
         */
        public static final ResultCreator CREATOR = new ApiLoginDriverToShiftResultCreator();

        public final ApiParams.ApiLoginDriverToShiftParam params;

        /**
         * Only the base state and the parameter are in the stream; there is no payload.
         */
        public ApiLoginDriverToShiftResult(final DataReader in) {
            super(in);
            params = new ApiParams.ApiLoginDriverToShiftParam(in);
        }

        public ApiLoginDriverToShiftResult(ApiParams.ApiLoginDriverToShiftParam request, JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // params keeps the request whatever the status.
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Base state then parameter, the same two reads as the reader constructor.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Driver logout
     */
    public static class ApiLogoutDriverResult extends ApiBaseResults.ApiBooleanResult {

        /**
         * Creator paired with the logout result.
         */
        public static final ResultCreator CREATOR = new ApiLogoutDriverResultCreator();

        private final ApiParams.ApiLogoutDriverParam params;

        /**
         * Base state first, then the logout parameter.
         */
        public ApiLogoutDriverResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiLogoutDriverParam(in);
        }

        public ApiLogoutDriverResult(ApiParams.ApiLogoutDriverParam request, JSONObject json) throws JSONException {
            // Only the status comes from the JSON; the parameter is the request passed in.
            super(json);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Writes exactly the two parts the reader reads.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Reject order
     */
    public static class ApiRejectOrderResult extends ApiBaseResults.ApiBooleanResult {
        /**
         * Creator paired with the reject-order result.
         */
        public static final ResultCreator CREATOR = new ApiRejectOrderResultCreator();

        /**
         * Public so the rejected order's parameter can be read from the result.
         */
        public final ApiParams.ApiRejectOrderParam params;

        public ApiRejectOrderResult(final DataReader in) {
            // Base state then parameter, as in writeTo.
            super(in);
            params = new ApiParams.ApiRejectOrderParam(in);
        }

        public ApiRejectOrderResult(ApiParams.ApiRejectOrderParam request, JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Base state first, then the parameter.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Save ride
     */
    public static class ApiSaveRecordRideResult extends ApiBaseResults.ApiBeSingleResult {

        /**
         * Simple class name constant, unused within this class.
         */
        public static final String tag = ApiResults.ApiSaveRecordRideResult.class.getSimpleName();
        /**
         * Creator paired with the save-ride result.
         */
        public static final ResultCreator CREATOR = new ApiSaveRecordRideResultCreator();
        public final ApiParams.ApiSaveRecordRideParam params;
        public final int price;
        public final int bonusPrice;
        /**
         * Private flag; true for a successful bonus-credit save, the server's boolean otherwise,
         * false on failure.
         */
        private final boolean accepted;

        /**
         * Reads price, bonusPrice and accepted without any status check, matching writeTo, which
         * writes all three whatever the status; a failed result carries 0, 0 and false.
         */
        public ApiSaveRecordRideResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiSaveRecordRideParam(in);
            this.price = in.readInt();
            this.bonusPrice = in.readInt();
            this.accepted = in.readBoolean();
        }

        public ApiSaveRecordRideResult(ApiParams.ApiSaveRecordRideParam request, JSONObject json) throws JSONException {
            super(json);
            // Logs the full response before the parameter is stored.
            Logger.log("ApiSaveRecordRideResult", "json = " + json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                // The response shape depends on the request: with useBonusCredit, "result" is an
                // object whose price and bonusPrice default to 0 and accepted is set true.
                if (params.useBonusCredit) {
                    JSONObject result = json.getJSONObject("result");
                    this.price = result.optInt("price", 0);
                    this.bonusPrice = result.optInt("bonusPrice", 0);
                    this.accepted = true;
                } else {
                    this.price = 0;
                    this.bonusPrice = 0;
                    // Without bonus credit, "result" is itself a boolean, so {"result": true}
                    // gives accepted true with price and bonusPrice 0.
                    this.accepted = json.getBoolean("result");
                }
            } else {
                price = 0;
                bonusPrice = 0;
                accepted = false;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // Unconditional, unlike most results here, so the reader can read all three values for
            // any status.
            out.writeInt(price);
            out.writeInt(bonusPrice);
            out.writeBoolean(accepted);
        }
    }

    /**
     * Send message
     */
    public static class ApiSendMessageTAResult extends ApiBaseResults.ApiBeSingleResult {

        /**
         * Creator paired with the send-message result.
         */
        public static final ResultCreator CREATOR = new ApiSendMessageTAResultCreator();
        public final ApiParams.ApiSendMessageTAParam params;
        /**
         * Time the server recorded for the message, null unless the call succeeded.
         */
        public final DateTime sentAt;
        /**
         * Server id of the sent message, 0 for a failed call.
         */
        public final int messageId;

        public ApiSendMessageTAResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiSendMessageTAParam(in);
            // Both constructor and writeTo test isSuccess(), so the presence of the time and id
            // agrees between them.
            if (isSuccess()) {
                // The long is sentAt.a as written by writeTo, then the message id.
                this.sentAt = new DateTime(in.readLong());
                this.messageId = in.readInt();
            } else {
                this.sentAt = null;
                this.messageId = 0;
            }
        }

        public ApiSendMessageTAResult(ApiParams.ApiSendMessageTAParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
            if (status == ApiErrorCode.NoError) {
                // The result object must hold sendTime and messageId.
                JSONObject result = json.getJSONObject("result");
                // "sendTime" is in seconds since 1970 and is converted by TimeUtils.fromEpochSeconds; both
                // fields are required, or JSONException is thrown.
                this.sentAt = TimeUtils.fromEpochSeconds(result.getLong("sendTime"));
                this.messageId = result.getInt("messageId");
            } else {
                this.sentAt = null;
                this.messageId = 0;
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            super.writeTo(out, flags);
            params.writeTo(out, flags);
            // Writes the time as milliseconds, then the id, the read order above.
            if (isSuccess()) {
                out.writeLong(sentAt.getMillis());
                out.writeInt(messageId);
            }
        }
    }

    /**
     * Send reject reason
     */
    public static class ApiSendRejectReasonResult extends ApiBaseResults.ApiBooleanResult {
        /**
         * Creator paired with the reject-reason result.
         */
        public static final ResultCreator CREATOR = new ApiSendRejectReasonResultCreator();

        private final ApiParams.ApiSendRejectReasonParam params;

        /**
         * Base state followed by the reject-reason parameter.
         */
        public ApiSendRejectReasonResult(final DataReader in) {
            super(in);
            params = new ApiParams.ApiSendRejectReasonParam(in);
        }

        public ApiSendRejectReasonResult(ApiParams.ApiSendRejectReasonParam request, JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Writes the two parts the reader constructor reads.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Send SOS
     */
    public static class ApiSendSOSResult extends ApiBaseResults.ApiBooleanResult {

        /**
         * Creator paired with the SOS result.
         */
        public static final ResultCreator CREATOR = new ApiSendSOSResultCreator();

        private final ApiParams.ApiSendSOSParam params;

        /**
         * Base state then the SOS parameter; no payload follows.
         */
        public ApiSendSOSResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiSendSOSParam(in);
        }

        public ApiSendSOSResult(ApiParams.ApiSendSOSParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Base state then parameter.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Save ride status
     */
    public static class ApiSendStatusResult extends ApiBaseResults.ApiBooleanResult {

        /**
         * Creator paired with the status result.
         */
        public static final ResultCreator CREATOR = new ApiSendStatusResultCreator();

        /**
         * Public parameter of the status update sent.
         */
        public final ApiParams.ApiSendStatusParam params;

        public ApiSendStatusResult(DataReader in) {
            super(in);
            params = new ApiParams.ApiSendStatusParam(in);
        }

        public ApiSendStatusResult(ApiParams.ApiSendStatusParam request, JSONObject json) throws JSONException {
            super(json);
            // Logs the response before the parameter is stored.
            Logger.log("ApiSendStatusResult", "json - " + json);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Writes base state then parameter, the reader's order.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Send voucher
     */
    public static class ApiSendVoucherResult extends ApiBaseResults.ApiBooleanResult {

        /**
         * Creator paired with the voucher result.
         */
        public static final ResultCreator CREATOR = new ApiSendVoucherResultCreator();

        private final ApiParams.ApiSendVoucherParam params;

        public ApiSendVoucherResult(DataReader in) {
            // Base state then the voucher parameter.
            super(in);
            params = new ApiParams.ApiSendVoucherParam(in);
        }

        public ApiSendVoucherResult(ApiParams.ApiSendVoucherParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Same two-part order as the reader.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Start ride
     */
    public static class ApiStartRideResult extends ApiBaseResults.ApiBooleanResult {

        /**
         * Creator paired with the start-ride result.
         */
        public static final ResultCreator CREATOR = new ApiStartRideResultCreator();

        /**
         * Public parameter of the ride being started.
         */
        public final ApiParams.ApiStartRideParam params;

        public ApiStartRideResult(DataReader in) {
            // Base state then parameter, with no payload.
            super(in);
            params = new ApiParams.ApiStartRideParam(in);
        }

        public ApiStartRideResult(ApiParams.ApiStartRideParam request, JSONObject json) throws JSONException {
            super(json);
            params = request;
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags) {
            // Base state then parameter.
            super.writeTo(out, flags);
            params.writeTo(out, flags);
        }
    }

    /**
     * Result of starting waiting; base boolean result plus its parameter only.
     */
    public static class ApiStartWaitingResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiStartWaitingResultCreator();
      private final ApiParams.ApiStartWaitingParam param;

      public ApiStartWaitingResult(DataReader reader)
      {
        // Base state first, then the parameter.
        super(reader);
        param = new ApiParams.ApiStartWaitingParam(reader);
      }

      public ApiStartWaitingResult(ApiParams.ApiStartWaitingParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Same two-part order as the reader constructor.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of stopping waiting; base boolean result plus its parameter only.
     */
    public static class ApiStopWaitingResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiStopWaitingResultCreator();
      private final ApiParams.ApiStopWaitingParam param;

      public ApiStopWaitingResult(DataReader reader)
      {
        // Base state then parameter, as writeTo writes them.
        super(reader);
        param = new ApiParams.ApiStopWaitingParam(reader);
      }

      public ApiStopWaitingResult(ApiParams.ApiStopWaitingParam param, JSONObject root)
        throws JSONException
      {
        super(root);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of reporting that the taxi arrived; base boolean result and parameter only.
     */
    public static class ApiTaxiArrivedResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiTaxiArrivedResultCreator();
      private final ApiParams.ApiTaxiArrivedParam param;

      public ApiTaxiArrivedResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiTaxiArrivedParam(reader);
      }

      public ApiTaxiArrivedResult(ApiParams.ApiTaxiArrivedParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Same order as the reader constructor.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating a car; base boolean result and parameter only.
     */
    public static class ApiUpdateCarResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateCarResultCreator();
      private final ApiParams.ApiUpdateCarParam param;

      public ApiUpdateCarResult(DataReader reader)
      {
        // Base state then the update parameter.
        super(reader);
        param = new ApiParams.ApiUpdateCarParam(reader);
      }

      public ApiUpdateCarResult(ApiParams.ApiUpdateCarParam param, JSONObject jsonObject)
        throws JSONException
      {
        super(jsonObject);
        this.param = param;
        // Logs the response at verbose level after the parameter is stored.
        Logger.verbose("ApiUpdateCarResult", "json - " + jsonObject);
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of changing the driver's password; base boolean result and a public parameter.
     */
    public static class ApiUpdateDriverPasswordResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateDriverPasswordResultCreator();
      public final ApiParams.ApiUpdateDriverPasswordParam param;

      public ApiUpdateDriverPasswordResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateDriverPasswordParam(reader);
      }

      public ApiUpdateDriverPasswordResult(ApiParams.ApiUpdateDriverPasswordParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter, the reader's order.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating the driver profile; base boolean result and parameter only.
     */
    public static class ApiUpdateDriverProfileResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateDriverProfileResultCreator();
      private final ApiParams.ApiUpdateDriverProfileParam param;

      public ApiUpdateDriverProfileResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateDriverProfileParam(reader);
      }

      public ApiUpdateDriverProfileResult(ApiParams.ApiUpdateDriverProfileParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        // Logs the response at verbose level before the parameter is stored.
        Logger.verbose("ApiUpdateDriverProfileResult", "result - " + json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating driver settings; base boolean result and parameter only.
     */
    public static class ApiUpdateDriverSettingResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateDriverSettingResultCreator();
      private final ApiParams.ApiUpdateDriverSettingParam param;

      public ApiUpdateDriverSettingResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateDriverSettingParam(reader);
      }

      public ApiUpdateDriverSettingResult(ApiParams.ApiUpdateDriverSettingParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating an order; base boolean result and parameter only.
     */
    public static class ApiUpdateOrderTAResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateOrderTAResultCreator();
      private final ApiParams.ApiUpdateOrderTAParam param;

      public ApiUpdateOrderTAResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateOrderTAParam(reader);
      }

      public ApiUpdateOrderTAResult(ApiParams.ApiUpdateOrderTAParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Extends ApiBaseResults.ApiBeSingleResult rather than the boolean result, and keeps the ride-rate
     * request parameter alongside it.
     */
    public static class ApiUpdateRideRateResult extends ApiBaseResults.ApiBeSingleResult
    {
      /**
       * Creator paired with the ride-rate update result.
       */
      public static final ResultCreator CREATOR = new ApiUpdateRideRateResultCreator();
      private final ApiParams.ApiUpdateRideRateParam param;

      public ApiUpdateRideRateResult(DataReader reader)
      {
        // Only the base state and parameter are read; this class adds no payload.
        super(reader);
        param = new ApiParams.ApiUpdateRideRateParam(reader);
      }

      public ApiUpdateRideRateResult(ApiParams.ApiUpdateRideRateParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter, the same two parts the reader reads.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating a ride tariff; base boolean result and parameter only.
     */
    public static class ApiUpdateRideTariffResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateRideTariffResultCreator();
      private final ApiParams.ApiUpdateRideTariffParam param;

      public ApiUpdateRideTariffResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateRideTariffParam(reader);
      }

      public ApiUpdateRideTariffResult(ApiParams.ApiUpdateRideTariffParam param, JSONObject json)
        throws JSONException
      {
        super(json);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Extends ApiBaseResults.ApiBeSingleResult rather than the boolean result, and keeps the
     * start-rate request parameter alongside it.
     */
    public static class ApiUpdateStartRateResult extends ApiBaseResults.ApiBeSingleResult
    {
      /**
       * Simple class name used as the log tag in the JSON constructor.
       */
      public static final String TAG = ApiResults.ApiUpdateStartRateResult.class.getSimpleName();
      public static final ResultCreator CREATOR = new ApiUpdateStartRateResultCreator();
      private final ApiParams.ApiUpdateStartRateParam param;

      public ApiUpdateStartRateResult(DataReader reader)
      {
        super(reader);
        // Base state then parameter, with no payload.
        param = new ApiParams.ApiUpdateStartRateParam(reader);
      }

      public ApiUpdateStartRateResult(ApiParams.ApiUpdateStartRateParam param, JSONObject object)
        throws JSONException
      {
        super(object);
        // Logs the response at verbose level before the parameter is stored.
        Logger.verbose(TAG, "json - " + object);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        param.writeTo(writer, flags);
      }
    }

    /**
     * Result of updating a start tariff; base boolean result and parameter only.
     */
    public static class ApiUpdateStartTariffResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiUpdateStartTariffResultCreator();
      private final ApiParams.ApiUpdateStartTariffParam param;

      public ApiUpdateStartTariffResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiUpdateStartTariffParam(reader);
      }

      public ApiUpdateStartTariffResult(ApiParams.ApiUpdateStartTariffParam param, JSONObject root)
        throws JSONException
      {
        super(root);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }

    /**
     * Result of verifying a payment PIN; base boolean result and parameter only.
     */
    public static class ApiVerifyPayPinResult extends ApiBaseResults.ApiBooleanResult
    {
      public static final ResultCreator CREATOR = new ApiVerifyPayPinResultCreator();
      private final ApiParams.ApiVerifyPayPinParam param;

      public ApiVerifyPayPinResult(DataReader reader)
      {
        // Base state then parameter.
        super(reader);
        param = new ApiParams.ApiVerifyPayPinParam(reader);
      }

      public ApiVerifyPayPinResult(ApiParams.ApiVerifyPayPinParam param, JSONObject root)
        throws JSONException
      {
        // Status comes from the JSON; the parameter is the request passed in.
        super(root);
        this.param = param;
      }

      @Override
      public final void writeTo(DataWriter writer, int flags)
      {
        // Base state then parameter, the order the reader constructor expects.
        super.writeTo(writer, flags);
        this.param.writeTo(writer, flags);
      }
    }
}
