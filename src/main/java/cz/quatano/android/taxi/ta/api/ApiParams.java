/*
 * Request parameter objects for a driver-side taxi API. Each request class holds the inputs of one
 * call and reports its call name through getParamName. It renders those inputs as a JSON body in
 * toJson and wraps the server reply in the matching ApiResults type in createResult. The request
 * classes can also be written to a DataWriter and rebuilt from a DataReader, and each DataReader
 * constructor must read values in exactly the order its writeTo wrote them, superclass part first.
 * Classes with a token answer the three token-replacing methods with a new instance that carries
 * the new token and this instance's other field values. ApiOrderParam is the common base for
 * order-bound requests and adds orderId after the base fields in both forms.
 */
package cz.quatano.android.taxi.ta.api;

import android.annotation.SuppressLint;

import android.app.Application;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import org.json.JSONException;
import org.json.JSONObject;
import cz.quatano.android.taxi.lib.api.DataWriter;
import com.google.common.collect.ImmutableList;
import java.util.Iterator;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ServiceType;
import org.json.JSONArray;
import org.joda.time.ReadableInstant;
import org.joda.time.DateTime;
import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import android.text.TextUtils;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.util.Base64;
import java.io.ByteArrayOutputStream;

/**
 * Turns off the listed Android lint checks for the whole class and all nested classes, so
 * API-level warnings such as NewApi are not reported for code in here.
 */
@SuppressLint({
                  "ParserError",
                  "ParserError",
                  "ParserError",
                  "NewApi"
              })
public final class ApiParams{

    // Request "order_acceptOrder". Its only state is the access token and order id handled by
    // ApiOrderParam, so the JSON and stored form are exactly the ApiOrderParam ones; the reply is
    // wrapped in ApiResults.ApiAcceptOrderResult.
    public static class ApiAcceptOrderParam extends ApiParams.ApiOrderParam{

        /**
         * One creator instance per class, made when the class is loaded; every request class here
         * exposes such an instance under the same field name CREATOR.
         */
        public static final ResultCreator CREATOR = new AcceptOrderParamCreator();

        /**
         * Rebuilds the request from stored data; ApiOrderParam reads the base fields first and
         * then the order id, the same order its writeTo uses.
         */
        public ApiAcceptOrderParam(final DataReader in){

            super(in);
        }

        /**
         * Builds a new request for a given order; the id is stored as passed, with no range or
         * zero check at this level.
         */
        public ApiAcceptOrderParam(final String accessToken, final int orderId){

            super(accessToken, orderId);
        }

        @Override
        public final String getParamName(){

            return "order_acceptOrder";
        }
        /**
         * Pairs the reply JSON with this request in the accept-order result; the Application
         * argument is not handed on by this class.
         */
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            return new ApiResults.ApiAcceptOrderResult(this, json);
        }
        /**
         * All three token-replacing overrides go through withAccessToken4, so each returns a new
         * object that matches this one except for the token.
         */
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken4(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken4(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken4(accessToken);
        }

        /**
         * Creates the replacement with the new token and this order id; this instance keeps its
         * old token, because its fields are final.
         */
        private ApiParams.ApiAcceptOrderParam withAccessToken4(final String accessToken){

            return new ApiAcceptOrderParam(accessToken, orderId);
        }
    }

    // Request "order_cancelOrderTA". It adds a free-text reason to the token and order id from
    // ApiOrderParam, both in the JSON body and in the stored form.
    public static class ApiCancelOrderTAParam extends ApiParams.ApiOrderParam{

        public static final ResultCreator CREATOR = new CancelOrderTAParamCreator();

        /**
         * Cancellation reason; it goes under "reason" in JSON and is stored as one string right
         * after the order id.
         */
        private final String reason;

        /**
         * Base and order id are read by super first, then the reason string, the same sequence
         * writeTo uses; reading the reason earlier would shift every later value.
         */
        public ApiCancelOrderTAParam(final DataReader in){

            super(in);
            reason = in.readString();
        }

        public ApiCancelOrderTAParam(final String accessToken, final int orderId, final String reason){

            super(accessToken, orderId);
            this.reason = reason;
        }

        @Override
        public final String getParamName(){

            return "order_cancelOrderTA";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            return new ApiResults.ApiCancelOrderTAResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken5(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken5(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken5(accessToken);
        }

        /**
         * Extends the ApiOrderParam JSON, which already holds the base part and "orderId", with
         * "reason"; a JSONException from put is rethrown unchecked, since toJson declares no
         * checked exceptions.
         */
        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                json.put("reason", reason);
                return json;
            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }

        /**
         * Writes the ApiOrderParam part and then the reason, which is what the DataReader
         * constructor expects.
         */
        @Override
        public final void writeTo(final DataWriter out, final int flags){

            super.writeTo(out, flags);
            out.writeString(reason);
        }

        /**
         * Builds the copy from the new token plus this order id and reason; the reason string is
         * passed on as the same reference.
         */
        private ApiParams.ApiCancelOrderTAParam withAccessToken5(final String accessToken){

            return new ApiCancelOrderTAParam(accessToken, orderId, reason);
        }
    }

    // Request "driver_cancelSOS" with no state beyond the access token; JSON and stored form are
    // produced entirely by the base class.
    public static class ApiCancelSOSParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CancelSosParamCreator();

        /**
         * Nothing beyond the base fields is stored, so super reads everything this class needs.
         */
        public ApiCancelSOSParam(final DataReader in){

            super(in);
        }

        public ApiCancelSOSParam(final String accessToken){

            super(accessToken);
        }

        @Override
        public final String getParamName(){

            return "driver_cancelSOS";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // Wraps the reply JSON and this request in ApiResults.ApiCancelSOSResult.
            return new ApiResults.ApiCancelSOSResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken6(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken6(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken6(accessToken);
        }

        /**
         * Returns the base JSON as is; any exception raised while building it is rethrown as a
         * RuntimeException with the original as cause.
         */
        @Override
        public final JSONObject toJson(){

            try{
                return super.toJson();
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(final DataWriter out, final int flags){

            super.writeTo(out, flags);
        }

        /**
         * Static because the copy depends on nothing in this instance except the token passed in.
         */
        private static ApiParams.ApiCancelSOSParam withAccessToken6(final String accessToken){

            return new ApiCancelSOSParam(accessToken);
        }
    }

    // Request "car_createCar" that sends the access token together with a list of ApiCommon.ApiCar
    // values.
    public static class ApiCreateCarParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CreateCarParamCreator();

        public ApiCreateCarParam(final DataReader in){

            super(in);
            // After the base fields, the reader constructor reads the car count written by writeList
            // and then that many cars, and wraps them in a list.
            ImmutableList.Builder mCars = new ImmutableList.Builder();
            final int carsCount = in.readInt();
            for (int i = 0; i < carsCount; i++){
                // Each ApiCar reads its own fields from the shared reader, which leaves the reader
                // positioned just after the last car for any later reads.
                mCars.add(new ApiCommon.ApiCar(in));
            }
            // build() returns an immutable list; a stored count of 0 simply yields an empty list.
            cars = mCars.build();
        }

        /**
         * Stores the list reference as given; as an ImmutableList it cannot change afterwards, so
         * sharing it between instances is harmless.
         */
        public ApiCreateCarParam(final String accessToken, final ImmutableList cars){

            super(accessToken);
            this.cars = cars;
        }

        @Override
        public final String getParamName(){

            return "car_createCar";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            return new ApiResults.ApiCreateCarResult(this, json);
        }
        /**
         * Goes through copyWithAccessToken, so all three token-replacing methods yield the same
         * kind of new object.
         */
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return copyWithAccessToken(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            // The new instance shares this instance's immutable car list; only the token differs.
            return new ApiCreateCarParam(accessToken, cars);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return copyWithAccessToken(accessToken);
        }

        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                Iterator iterator = cars.iterator();
                while (iterator.hasNext()){

                    json.put("car",((ApiCommon.ApiCar) iterator.next()).toJson());
                }
                return json;

            }catch (JSONException e){
                // A JSONException is replaced by a RuntimeException with a fixed message; the
                // original exception is not attached as cause.
                throw new RuntimeException("JSONException while serializing ApiCreateCarParam");
            }
        }
        /**
         * The list is written after the base fields through writeList, as a count followed by each
         * car, the same layout the DataReader constructor reads: with two cars the stream holds 2,
         * car one, car two.
         */
        @Override
        public final void writeTo(final DataWriter out, int flags){

            super.writeTo(out, flags);
            writeList(out, flags, cars);
        }

        /**
         * Raw-typed list whose elements the DataReader constructor fills with ApiCommon.ApiCar and
         * which toJson casts back to ApiCar; a different element type fails with
         * ClassCastException there.
         */
        private final ImmutableList cars;
    }

    // Request "tariff_createRideTariff" that sends only a tariff name beside the access token.
    public static class ApiCreateNakedRideTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CreateNakedRideTariffParamCreator();

        public ApiCreateNakedRideTariffParam(final DataReader in){

            super(in);
            // The name is the only value stored after the base fields.
            name = in.readString();
        }

        /**
         * Keeps the name as passed; no emptiness check is made here.
         */
        public ApiCreateNakedRideTariffParam(final String accessToken, final String name){

            super(accessToken);
            this.name = name;
        }

        @Override
        public final String getParamName(){

            return "tariff_createRideTariff";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // Wraps the reply in ApiResults.ApiCreateNakedRideTariffResult together with this
            // request.
            return new ApiResults.ApiCreateNakedRideTariffResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken7(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken7(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken7(accessToken);
        }

        /**
         * Base JSON plus "name"; a JSONException is turned into an unchecked RuntimeException
         * carrying it as cause.
         */
        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                json.put("name", name);
                return json;

            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }
        /**
         * Mirrors the DataReader constructor: base fields, then the name.
         */
        @Override
        public final void writeTo(final DataWriter out, final int flags){

            super.writeTo(out, flags);
            out.writeString(name);
        }

        /**
         * Tariff name sent under "name"; declared after the constructors that assign it, which
         * Java allows for final fields.
         */
        private final String name;
        /**
         * New request with the new token and the same name reference.
         */
        private ApiParams.ApiCreateNakedRideTariffParam withAccessToken7(final String accessToken){

            return new ApiCreateNakedRideTariffParam(accessToken, name);
        }
    }

    // Request "tariff_createStartTariff"; same shape as the ride-tariff variant above, a name
    // beside the token.
    public static class ApiCreateNakedStartTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CreateNakedStartTariffParamCreator();

        public ApiCreateNakedStartTariffParam(final DataReader in){

            super(in);
            // Reads the single name string that writeTo stores after the base part.
            name = in.readString();
        }

        public ApiCreateNakedStartTariffParam(final String accessToken, final String name){

            super(accessToken);
            this.name = name;
        }

        @Override
        public final String getParamName(){

            return "tariff_createStartTariff";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // The reply is wrapped in ApiResults.ApiCreateNakedStartTariffResult.
            return new ApiResults.ApiCreateNakedStartTariffResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken8(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken8(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken8(accessToken);
        }

        /**
         * Base JSON with "name" added; JSON errors surface as RuntimeException.
         */
        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                json.put("name", name);
                return json;

            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }
        /**
         * Writes base fields and then the name, in the order the reader constructor reads them.
         */
        @Override
        public final void writeTo(final DataWriter out, final int flags){

            super.writeTo(out, flags);
            out.writeString(name);
        }

        /**
         * Name of the start tariff to create.
         */
        private final String name;
        /**
         * Builds the token-replaced copy from the new token and this name.
         */
        private ApiParams.ApiCreateNakedStartTariffParam withAccessToken8(final String accessToken){

            return new ApiCreateNakedStartTariffParam(accessToken, name);
        }
    }

    // Request "order_createOrderTA" that creates an order from a service type and a start place;
    // gzip is switched off for this call through acceptsGzip.
    public static class ApiCreateOrderTAParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        /**
         * Built from the class name plus ".BUNDLE_KEY", for example
         * "cz.quatano.android.taxi.ta.api.ApiParams.ApiCreateOrderTAParam.BUNDLE_KEY".
         */
        public static final String BUNDLE_KEY;
        /**
         * Assigned in the static block below, after BUNDLE_KEY.
         */
        public static final ResultCreator CREATOR;
        /**
         * Start place; toJson spreads it over three keys, and writeTo delegates its storage to the
         * place itself.
         */
        private final ApiBaseCommon.ApiPlace place;
        /**
         * Service type; only its numeric id is sent and stored, and reading maps that id back
         * through ServiceType.LOOKUP.
         */
        private final ServiceType service;

        static {
            // Class.getName gives the binary name, which uses $ for nested classes, so the key
            // reads cz.quatano.android.taxi.ta.api.ApiParams$ApiCreateOrderTAParam.BUNDLE_KEY.
            BUNDLE_KEY = (new StringBuilder())
                    .append(ApiParams.ApiCreateOrderTAParam.class.getName())
                    .append(".BUNDLE_KEY")
                    .toString();
            // The creator is set in the same static block, so both constants are ready before any
            // instance is made.
            CREATOR = new CreateOrderTAParamCreator();
        }

        public ApiCreateOrderTAParam(final DataReader in){

            super(in);
            // The int read here is the service id written by writeTo; LOOKUP.findByCode turns it
            // back into a ServiceType, and the cast is needed because its result is declared with
            // a broader type.
            service = (ServiceType)ServiceType.LOOKUP.findByCode(in.readInt());
            // The place comes after the service id; ApiPlace reads its own fields from the same
            // reader.
            place = new ApiBaseCommon.ApiPlace(in);
        }

        /**
         * Stores service and place as passed; toJson and writeTo both dereference them, so both
         * must be non-null by then.
         */
        public ApiCreateOrderTAParam(final String accessToken, final ServiceType service,
                                               final ApiBaseCommon.ApiPlace place){

            super(accessToken);
            this.service = service;
            this.place = place;
        }

        @Override
        public final String getParamName(){

            return "order_createOrderTA";
        }
        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // Wraps the reply JSON and this request in ApiResults.ApiCreateOrderTAResult.
            return new ApiResults.ApiCreateOrderTAResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken9(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken9(accessToken);
        }

        /**
         * Reports that gzip is not accepted for this request.
         */
        @Override
        public final boolean acceptsGzip(){

            return false;
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken9(accessToken);
        }

        /**
         * Sends the service as its numeric id under "service" and lets the place fill
         * "startAddress", "startLatitude" and "startLongitude".
         */
        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                json.put("service", service.id);
                place.putToJson(json, "startAddress", "startLatitude", "startLongitude");
                return json;

            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }
        /**
         * Stored order is base fields, service id, place, matching the DataReader constructor
         * exactly.
         */
        @Override
        public final void writeTo(final DataWriter out, final int flags){

            super.writeTo(out, flags);
            out.writeInt(service.id);
            place.writeTo(out, flags);
        }

        /**
         * New request with the new token; service and place references are shared with this one.
         */
        private ApiParams.ApiCreateOrderTAParam withAccessToken9(final String accessToken){

            return new ApiCreateOrderTAParam(accessToken, service, place);
        }
    }

    // Request "tariff_createRideRate" that describes one ride rate: ids, name, type, start and end
    // zones, price unit, ride and wait rates, wait unit, minimum price, a list of sectors and a
    // corporate flag.
    public static class ApiCreateRideTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CreateRideTariffParamCreator();

        public ApiCreateRideTariffParam(final DataReader in){

            super(in);
            // The read order must match writeTo field for field: ten scalar values, then the
            // sector count and sectors, then corporate; a single swap shifts every later value.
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

            ImmutableList.Builder mSectors = new ImmutableList.Builder();
            // Count written by writeList; a value of 3 means three ApiRideTariffSectors records
            // follow in the stream.
            final int sectorsHrey = in.readInt();
            for (int i = 0; i < sectorsHrey; i++){
                // Each sector reads its own fields, leaving the reader just past the sector for
                // the next one.
                mSectors.add(new ApiBaseCommon.ApiRideTariffSectors(in));
            }
            sectors = mSectors.build();
            // corporate is the last stored value, so it is read only after every sector has been
            // consumed.
            corporate = in.readBoolean();
        }
        /**
         * Stores every value as passed; the sector list is kept by reference.
         */
        public ApiCreateRideTariffParam(final String accessToken, final int rideTariffId, final String name,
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
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // Wraps the reply in ApiResults.ApiCreateRideTariffResult along with this request.
            return new ApiResults.ApiCreateRideTariffResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken10(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken10(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken10(accessToken);
        }

        /**
         * Scalar values go under keys spelled like their fields, so renaming a field does not
         * change the JSON, but editing a key string does.
         */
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

                // Sectors become a JSON array holding each sector's own JSON in list order; an
                // empty list still produces the "sectors" key with an empty array.
                JSONArray sectorJson = new JSONArray();
                Iterator iterator = sectors.iterator();
                while (iterator.hasNext()){

                    sectorJson.put(((ApiBaseCommon.ApiRideTariffSectors) iterator.next()).toJson());
                }

                json.put("sectors",sectorJson);
                json.put("corporate",corporate);
                return json;

            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }

        /**
         * Writes in the same order as the reader constructor: base, ten scalars, sector list,
         * corporate.
         */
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

            // writeList stores the sector count and then each sector, which is the layout the
            // reader constructor loops over.
            writeList(out, flags, sectors);
            out.writeBoolean(corporate);
        }

        /**
         * Boolean flag sent as "corporate"; it is the final value in both JSON and stored form.
         */
        private final boolean corporate;
        private final int minPrice;
        private final String name;
        private final int priceUnit;
        private final int rideRate;
        private final int rideTariffId;
        /**
         * Raw list of ApiBaseCommon.ApiRideTariffSectors; toJson casts each element to that type.
         */
        private final ImmutableList sectors;
        private final int type;
        private final int waitRate;
        private final int waitUnit;
        private final int startZone;
        private final int endZone;
        /**
         * Rebuilds the request with the new token and all thirteen other values unchanged, in
         * constructor argument order.
         */
        private ApiParams.ApiCreateRideTariffParam withAccessToken10(final String accessToken){

            return new ApiCreateRideTariffParam(
                    accessToken, rideTariffId, name, type, startZone, endZone, priceUnit, rideRate, waitRate, waitUnit,
                    minPrice, sectors, corporate
            );
        }

    }

    // Request "tariff_createStartRate" describing one start rate: id, name, type, start zone,
    // pick-up rate, fixed and variable delivery rates and a corporate flag.
    public static class ApiCreateStartTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken{

        public static final ResultCreator CREATOR = new CreateStartTariffParamCreator();

        public ApiCreateStartTariffParam(final DataReader in){

            super(in);
            // Reads the seven values after the base fields in the exact order writeTo stores them,
            // ending with the corporate flag.
            startTariffId = in.readInt();
            name = in.readString();
            type = in.readInt();
            startZone = in.readInt();
            pickUpRate = in.readInt();
            deliveryRateFix = in.readInt();
            deliveryRateVariable = in.readInt();
            corporate = in.readBoolean();
        }

        /**
         * Keeps all values as given; nothing is validated here.
         */
        public ApiCreateStartTariffParam(final String accessToken, final int startTariffId, final String name,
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
        public final ApiBaseResults.IApiBeSingleResult createResult(final Application application, final JSONObject json)
                throws JSONException{

            // The reply is wrapped in ApiResults.ApiCreateStartTariffResult.
            return new ApiResults.ApiCreateStartTariffResult(this, json);
        }
        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(final String accessToken){

            return withAccessToken11(accessToken);
        }
        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(final String accessToken){

            return withAccessToken11(accessToken);
        }
        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(final String accessToken){

            return withAccessToken11(accessToken);
        }

        /**
         * Adds each value under a key matching its field name; a JSONException becomes an
         * unchecked RuntimeException.
         */
        @Override
        public final JSONObject toJson(){

            try{
                final JSONObject json = super.toJson();
                json.put("startTariffId", startTariffId);
                json.put("name", name);
                json.put("type", type);
                json.put("startZone", startZone);
                json.put("pickUpRate", pickUpRate);
                json.put("deliveryRateFix", deliveryRateFix);
                json.put("deliveryRateVariable", deliveryRateVariable);
                json.put("corporate", corporate);

                return json;

            }catch (JSONException e){
                throw new RuntimeException(e);
            }
        }
        /**
         * Mirror of the reader constructor; changing one side means changing the other in the same
         * way.
         */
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
        /**
         * New request with the new token and the same eight values.
         */
        private ApiParams.ApiCreateStartTariffParam withAccessToken11(final String accessToken){

            return new ApiCreateStartTariffParam(
                    accessToken, startTariffId, name, type, startZone, pickUpRate, deliveryRateFix,
                    deliveryRateVariable, corporate);
        }

    }

    /**
     * Delete given car
     */
    public static class ApiDeleteCarParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "car_deleteCar": the id of the car to remove is sent under "carId" and stored as
        * one int after the base fields.
        */
       private final int carId;

       /**
        * Keeps the car id as passed; there is no check for zero or negative ids.
        */
       public ApiDeleteCarParam(String accessToken, int carId)
       {
          super(accessToken);
          this.carId = carId;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "car_deleteCar";
       }

       /**
        * Copy with the new token and the same car id; the three token-replacing overrides below
        * all use it.
        */
       private ApiParams.ApiDeleteCarParam copyWithToken(String accessToken)
       {
          return new ApiDeleteCarParam(accessToken, carId);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Wraps the reply in ApiResults.ApiDeleteCarResult together with this request.
          return new ApiResults.ApiDeleteCarResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Starts from the base JSON and adds the id; a JSONException is rethrown as
             // RuntimeException with it as cause.
             JSONObject json = super.toJson();
             json.put("carId", carId);
             return json;
          }
          catch (JSONException e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiDeleteCarParam(DataReader reader)
       {
          super(reader);
          // Reads back the single int that writeTo stores after the base fields.
          carId = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Base fields first, then carId, the order the DataReader constructor reads.
          super.writeTo(writer, flags);
          writer.writeInt(carId);
       }

       /**
        * Static creator, placed at the end of the class; static fields are initialized when the
        * class loads regardless of where they appear.
        */
       public static final ResultCreator CREATOR = new DeleteCarParamCreator();
       // endregion
    }

    /**
     * Delete given rideRate
     */
    public static class ApiDeleteRideRateParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_deleteRideRate": the ride rate id is sent under "rideRateId" and stored
        * as one int.
        */
       private final int rideRateId;

       /**
        * Stores the id unchanged.
        */
       public ApiDeleteRideRateParam(String accessToken, int rideRateId)
       {
          super(accessToken);
          this.rideRateId = rideRateId;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_deleteRideRate";
       }

       /**
        * Copy carrying the new token and the same ride rate id.
        */
       private ApiParams.ApiDeleteRideRateParam copyWithToken(String accessToken)
       {
          return new ApiDeleteRideRateParam(accessToken, rideRateId);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiDeleteRideRateResult.
          return new ApiResults.ApiDeleteRideRateResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Base JSON plus "rideRateId"; JSON errors are rethrown unchecked.
             JSONObject json = super.toJson();
             json.put("rideRateId", rideRateId);
             return json;
          }
          catch (JSONException e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiDeleteRideRateParam(DataReader reader)
       {
          super(reader);
          // The only value after the base part.
          rideRateId = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Stores the id after the base fields, mirroring the reader constructor.
          super.writeTo(writer, flags);
          writer.writeInt(rideRateId);
       }

       public static final ResultCreator CREATOR = new DeleteRideRateParamCreator();
       // endregion
    }

    /**
     * Delete Given rideTariff
     */
    public static class ApiDeleteRideTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_deleteRideTariff": the ride tariff id goes under "rideTariffId" and is
        * stored as one int.
        */
       private final int rideTariffId;

       /**
        * Keeps the id as given.
        */
       public ApiDeleteRideTariffParam(String accessToken, int rideTariffId)
       {
          super(accessToken);
          this.rideTariffId = rideTariffId;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_deleteRideTariff";
       }

       /**
        * Copy with the new token and this tariff id.
        */
       private ApiParams.ApiDeleteRideTariffParam copyWithToken(String accessToken)
       {
          return new ApiDeleteRideTariffParam(accessToken, rideTariffId);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiDeleteRideTariffResult.
          return new ApiResults.ApiDeleteRideTariffResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Base JSON plus "rideTariffId"; a JSONException turns into RuntimeException.
             JSONObject json = super.toJson();
             json.put("rideTariffId", rideTariffId);
             return json;
          }
          catch (JSONException e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiDeleteRideTariffParam(DataReader reader)
       {
          super(reader);
          // Reads the id stored after the base fields.
          rideTariffId = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Writes base fields and then the id, in the reader's order.
          super.writeTo(writer, flags);
          writer.writeInt(rideTariffId);
       }

       public static final ResultCreator CREATOR = new DeleteRideTariffParamCreator();
       // endregion
    }

    /**
     * Delete given row from startRate table
     */
    public static class ApiDeleteStartRateParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_deleteStartRate": the start rate id goes under "startRateId" and is
        * stored as one int.
        */
       private final int startRateId;

       /**
        * Keeps the id as given.
        */
       public ApiDeleteStartRateParam(String accessToken, int startRateId)
       {
          super(accessToken);
          this.startRateId = startRateId;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_deleteStartRate";
       }

       /**
        * Copy with the new token and this start rate id.
        */
       private ApiParams.ApiDeleteStartRateParam copyWithToken(String accessToken)
       {
          return new ApiDeleteStartRateParam(accessToken, startRateId);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiDeleteStartRateResult.
          return new ApiResults.ApiDeleteStartRateResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Base JSON plus "startRateId"; JSON errors are rethrown unchecked.
             JSONObject json = super.toJson();
             json.put("startRateId", startRateId);
             return json;
          }
          catch (JSONException e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiDeleteStartRateParam(DataReader reader)
       {
          super(reader);
          // Reads the id stored right after the base fields.
          startRateId = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Writes base fields, then the id.
          super.writeTo(writer, flags);
          writer.writeInt(startRateId);
       }

       public static final ResultCreator CREATOR = new DeleteStartRateParamCreator();
       // endregion
    }

    /**
     * Delete given row from startTariff
     */
    public static class ApiDeleteStartTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_deleteStartTariff": the start tariff id goes under "startTariffId" and is
        * stored as one int.
        */
       private final int startTariffId;

       /**
        * Keeps the id as given.
        */
       public ApiDeleteStartTariffParam(String accessToken, int startTariffId)
       {
          super(accessToken);
          this.startTariffId = startTariffId;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_deleteStartTariff";
       }

       /**
        * Copy with the new token and this start tariff id.
        */
       private ApiParams.ApiDeleteStartTariffParam copyWithToken(String accessToken)
       {
          return new ApiDeleteStartTariffParam(accessToken, startTariffId);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiDeleteStartTariffResult.
          return new ApiResults.ApiDeleteStartTariffResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Base JSON plus "startTariffId"; a JSONException becomes a RuntimeException.
             JSONObject json = super.toJson();
             json.put("startTariffId", startTariffId);
             return json;
          }
          catch (JSONException e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiDeleteStartTariffParam(DataReader reader)
       {
          super(reader);
          // Reads the id stored after the base part.
          startTariffId = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Writes base fields, then the id.
          super.writeTo(writer, flags);
          writer.writeInt(startTariffId);
       }

       public static final ResultCreator CREATOR = new DeleteStartTariffParamCreator();
       // endregion
    }

    /**
     * Called on finish Ride
     */
    public static class ApiEndRideParam extends ApiParams.ApiOrderParam
    {
       /**
        * Request "order_endRide" fields: ride length, ride time, waiting, unit data and fares are
        * plain ints sent under keys of the same names.
        */
       private final int lengthRide;
       private final int timeRide;
       private final int waiting;
       private final int unit;
       private final int numberOfUnits;
       private final int unitPrice;
       private final int waitingPriceFare;
       /**
        * Exit place; toJson spreads it over "exitAddress", "exitPlaceLatitude" and
        * "exitPlaceLongitude", and writeTo stores it first after the order id.
        */
       private final ApiBaseCommon.ApiPlace exitPlace;
       /**
        * Public so callers can read the exit moment; toJson and writeTo both accept null here and
        * turn it into 0.
        */
       public final DateTime exitTime;
       /**
        * Sent as "directionEstimate" and stored as the last value of the record.
        */
       private final String directionEstimate;
       private final String direction;

       /**
        * Stores every value as passed; exitPlace is dereferenced later by toJson and writeTo, so
        * it must not be null by then.
        */
       public ApiEndRideParam(String accessToken, int orderId, ApiBaseCommon.ApiPlace exitPlace,
                                        String direction, int lengthRide, int timeRide, int waiting, int unit,
                                        int numberOfUnits, int unitPrice, int waitingPriceFare, DateTime exitTime,
                                        String directionEstimate)
       {
          super(accessToken, orderId);
          this.exitPlace = exitPlace;
          this.direction = direction;
          this.lengthRide = lengthRide;
          this.timeRide = timeRide;
          this.waiting = waiting;
          this.unit = unit;
          this.numberOfUnits = numberOfUnits;
          this.unitPrice = unitPrice;
          this.waitingPriceFare = waitingPriceFare;
          this.exitTime = exitTime;
          this.directionEstimate = directionEstimate;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "order_endRide";
       }

       /**
        * Copy with the new token and all twelve other values, in the constructor's argument order.
        */
       private ApiParams.ApiEndRideParam copyWithToken(String accessToken)
       {
          return new ApiEndRideParam(accessToken, orderId, exitPlace, direction, lengthRide, timeRide, waiting, unit, numberOfUnits, unitPrice, waitingPriceFare, exitTime, directionEstimate);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiEndRideResult.
          return new ApiResults.ApiEndRideResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             JSONObject json = super.toJson();
             // The place writes its address and coordinates straight into the same JSON object
             // under the three keys given.
             exitPlace.putToJson(json, "exitAddress", "exitPlaceLatitude", "exitPlaceLongitude");
             json.put("direction", direction);
             json.put("lengthRide", lengthRide);
             json.put("timeRide", timeRide);
             json.put("waiting", waiting);
             json.put("unit", unit);
             json.put("numberOfUnits", numberOfUnits);
             json.put("unitPrice", unitPrice);
             json.put("waitingPriceFare", waitingPriceFare);
             // A set exit time is converted with TimeUtils.toEpochSeconds; a null one is sent as
             // 0.
             json.put("exitTime", exitTime != null ? TimeUtils.toEpochSeconds((ReadableInstant) exitTime) : 0L);
             json.put("directionEstimate", directionEstimate);
             // Logs the complete request JSON before returning it.
             Logger.log("ApiEndRideParam", "json - " + json);
             return json;
          }
          catch (JSONException e)
          {
             // A JSONException is replaced by a RuntimeException with a fixed message and no
             // cause.
             throw new RuntimeException("JSONException while serializing ApiStopdWaitingParam");
          }
       }

       // endregion

       // region Serializable

       public ApiEndRideParam(DataReader reader)
       {
          super(reader);
          // Read order after the ApiOrderParam part: place, direction, seven ints, exit time,
          // direction estimate, exactly as writeTo stores them.
          exitPlace = new ApiBaseCommon.ApiPlace(reader);
          direction = reader.readString();
          lengthRide = reader.readInt();
          timeRide = reader.readInt();
          waiting = reader.readInt();
          unit = reader.readInt();
          numberOfUnits = reader.readInt();
          unitPrice = reader.readInt();
          waitingPriceFare = reader.readInt();
          // A stored 0 is read back as a DateTime built from 0 and is never null. An exitTime that was null
          // before writing is therefore not null after reading.
          exitTime = new DateTime(reader.readLong());
          // Last value in the stream; reading it out of order would misalign everything before it.
          directionEstimate = reader.readString();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          super.writeTo(writer, flags);
          // The place is stored first after the order id, matching the reader constructor.
          exitPlace.writeTo(writer, flags);
          writer.writeString(direction);
          writer.writeInt(lengthRide);
          writer.writeInt(timeRide);
          writer.writeInt(waiting);
          writer.writeInt(unit);
          writer.writeInt(numberOfUnits);
          writer.writeInt(unitPrice);
          writer.writeInt(waitingPriceFare);
          // Stores the Joda millisecond value, not the epoch seconds used in JSON; null becomes 0.
          writer.writeLong(exitTime != null ? exitTime.getMillis() : 0L);
          writer.writeString(directionEstimate);
       }

       /**
        * Static creator for this request type.
        */
       public static final ResultCreator CREATOR = new EndRideParamCreator();
       // endregion
    }

    /**
     * Provide all RideTariffs
     */
    public static class ApiGetAllRideTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_getAllRideTariff" with only the access token; JSON and stored form are
        * the base ones.
        */
       public ApiGetAllRideTariffParam(String accessToken)
       {
          super(accessToken);
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_getAllRideTariff";
       }

       /**
        * Static since the copy needs only the new token.
        */
       private static ApiParams.ApiGetAllRideTariffParam copyWithToken(String accessToken)
       {
          return new ApiGetAllRideTariffParam(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiGetAllRideTariffResult.
          return new ApiResults.ApiGetAllRideTariffResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          // No own values, so the base JSON is returned unchanged.
          return super.toJson();
       }

       // endregion

       // region Serializable

       public ApiGetAllRideTariffParam(DataReader reader)
       {
          // Only base fields are stored, so super reads everything.
          super(reader);
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          super.writeTo(writer, flags);
       }

       public static final ResultCreator CREATOR = new GetAllRideTariffParamCreator();
       // endregion
    }

    /**
     * Provide all StartTariffs
     */
    public static class ApiGetAllStartTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "tariff_getAllStartTariff" with only the access token.
        */
       public ApiGetAllStartTariffParam(String accessToken)
       {
          super(accessToken);
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "tariff_getAllStartTariff";
       }

       /**
        * Static since the copy needs only the new token.
        */
       private static ApiParams.ApiGetAllStartTariffParam copyWithToken(String accessToken)
       {
          return new ApiGetAllStartTariffParam(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiGetAllStartTariffResult.
          return new ApiResults.ApiGetAllStartTariffResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          // Returns the base JSON unchanged.
          return super.toJson();
       }

       // endregion

       // region Serializable

       public ApiGetAllStartTariffParam(DataReader reader)
       {
          // Nothing beyond the base fields to read.
          super(reader);
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          super.writeTo(writer, flags);
       }

       public static final ResultCreator CREATOR = new GetAllStartTariffParamCreator();
       // endregion
    }

    /**
     * returns all zones from zone list
     */
    public static class ApiGetAllZoneParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Request "zone_getAllZone" with only the access token.
        */
       public ApiGetAllZoneParam(String accessToken)
       {
          super(accessToken);
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "zone_getAllZone";
       }

       /**
        * Static since only the new token is needed.
        */
       private static ApiParams.ApiGetAllZoneParam copyWithToken(String accessToken)
       {
          return new ApiGetAllZoneParam(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiGetAllZonesResult, whose name is plural unlike this
          // class.
          return new ApiResults.ApiGetAllZonesResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          // Returns the base JSON unchanged.
          return super.toJson();
       }

       // endregion

       // region Serializable

       public ApiGetAllZoneParam(DataReader reader)
       {
          // Nothing beyond the base fields to read.
          super(reader);
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          super.writeTo(writer, flags);
       }

       public static final ResultCreator CREATOR = new GetAllZoneParamCreator();
       // endregion
    }

    /**
     * Requests the API state for the given version
     */
    public static class ApiGetApiStateTAParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
       /**
        * Version number sent under "version" and stored as one int after the base fields.
        */
       private final int version;

       /**
        * Request "driver_getAPIStateTA" for a given version; the version is stored as passed.
        */
       public ApiGetApiStateTAParam(String accessToken, int version)
       {
          super(accessToken);
          this.version = version;
       }

       // region Overrides

       @Override
       public final String getParamName()
       {
          return "driver_getAPIStateTA";
       }

       @Override
       public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
       {
          // Delegates to copyWithAccessToken, so every token-replacing call builds the same new
          // object.
          return copyWithAccessToken(accessToken);
       }

       @Override
       public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
       {
          // Creates the new request with the new token and this version.
          return new ApiGetApiStateTAParam(accessToken, version);
       }

       @Override
       public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
       {
          return copyWithAccessToken(accessToken);
       }

       @Override
       public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject json) throws JSONException
       {
          // Reply is wrapped in ApiResults.ApiGetApiStateTAResult.
          return new ApiResults.ApiGetApiStateTAResult(this, json);
       }

       @Override
       public final JSONObject toJson()
       {
          try
          {
             // Base JSON plus "version"; any exception becomes a RuntimeException with it as
             // cause.
             JSONObject json = super.toJson();
             json.put("version", version);
             return json;
          }
          catch (Exception e)
          {
             throw new RuntimeException(e);
          }
       }

       // endregion

       // region Serializable

       public ApiGetApiStateTAParam(DataReader reader)
       {
          super(reader);
          // Reads the version stored after the base fields.
          version = reader.readInt();
       }

       @Override
       public final void writeTo(DataWriter writer, int flags)
       {
          // Writes base fields, then the version.
          super.writeTo(writer, flags);
          writer.writeInt(version);
       }

       public static final ResultCreator CREATOR = new GetApiStateTAParamCreator();
       // endregion
    }

    // Request "service_getMyServices" with only the access token; JSON and stored form come
    // straight from the base class.
    public static class ApiGetCarServiceListParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetCarServiceListParamCreator();

        public ApiGetCarServiceListParam(DataReader parcel) {
            super(parcel);
        }

        @Override
        public final String getParamName() {
            return "service_getMyServices";
        }

        /**
         * The single string is the access token handed to the base class.
         */
        public ApiGetCarServiceListParam(String str) {
            super(str);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetCarServiceListResult.
            return new ApiResults.ApiGetCarServiceListResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            return super.toJson();
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Static copy, because it needs only the new token.
         */
        private static ApiParams.ApiGetCarServiceListParam copyWithToken(String accessToken) {
            return new ApiGetCarServiceListParam(accessToken);
        }
    }

    /**
     * Request "order_getDetailOrder". The order id and its JSON and parcel handling come from
     * ApiParams.ApiOrderParam.
     */
    public static class ApiGetDetailOrderParam extends ApiParams.ApiOrderParam {
        /**
         * Request "order_getDetailOrder"; the token and order id come from ApiOrderParam.
         */
        public static final ResultCreator CREATOR = new GetDetailOrderParamCreator();

        @Override
        public final String getParamName() {
            return "order_getDetailOrder";
        }

        public ApiGetDetailOrderParam(DataReader parcel) {
            super(parcel);
        }

        /**
         * The string is the access token and the int the order id, both passed to ApiOrderParam.
         */
        public ApiGetDetailOrderParam(String str, int i) {
            super(str, i);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Unlike most requests here, the Application is passed on to the result together with
            // the reply JSON.
            return new ApiResults.ApiGetDetailOrderResult(this, jSONObject, application);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Copy with the new token and this order id.
         */
        private ApiParams.ApiGetDetailOrderParam copyWithToken(String accessToken) {
            return new ApiGetDetailOrderParam(accessToken, this.orderId);
        }
    }

    // Request "driver_getDriverAccount" with only the access token.
    public static class ApiGetDriverAccountParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetDriverAccountParamCreator();

        public ApiGetDriverAccountParam(DataReader parcel) {
            super(parcel);
        }

        @Override
        public final String getParamName() {
            return "driver_getDriverAccount";
        }

        /**
         * The string is the access token.
         */
        public ApiGetDriverAccountParam(String str) {
            super(str);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetDriverAccountResult.
            return new ApiResults.ApiGetDriverAccountResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            // Returns the base JSON; any exception is rethrown as RuntimeException with it as
            // cause.
            try {
                return super.toJson();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiGetDriverAccountParam copyWithToken(String accessToken) {
            return new ApiGetDriverAccountParam(accessToken);
        }
    }

    // Request "taxi_getDriver" asking for one driver by id.
    public static class ApiGetDriverParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetDriverParamCreator();
        /**
         * Driver id sent under "driverId" and stored as one int after the base fields.
         */
        private final int driverId;

        @Override
        public final String getParamName() {
            return "taxi_getDriver";
        }

        public ApiGetDriverParam(DataReader parcel) {
            super(parcel);
            // Reads the id that writeTo stores after the base part.
            this.driverId = parcel.readInt();
        }

        /**
         * The string is the access token and the int the driver id.
         */
        public ApiGetDriverParam(String str, int i) {
            super(str);
            this.driverId = i;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetDriverResult.
            return new ApiResults.ApiGetDriverResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            try {
                // Base JSON plus "driverId".
                JSONObject json = super.toJson();
                json.put("driverId", this.driverId);
                return json;
            } catch (JSONException unused) {
                // A JSONException is replaced by a RuntimeException with neither message nor
                // cause.
                throw new RuntimeException();
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
            // Stores the id after the base fields, as the reader constructor expects.
            dataWriter.writeInt(this.driverId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Copy with the new token and this driver id.
         */
        private ApiParams.ApiGetDriverParam copyWithToken(String accessToken) {
            return new ApiGetDriverParam(accessToken, this.driverId);
        }
    }

    // Request "driver_getDriverProfile" with only the access token.
    public static class ApiGetDriverProfileParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetDriverProfileParamCreator();

        public ApiGetDriverProfileParam(DataReader parcel) {
            super(parcel);
        }

        @Override
        public final String getParamName() {
            return "driver_getDriverProfile";
        }

        /**
         * The string is the access token.
         */
        public ApiGetDriverProfileParam(String str) {
            super(str);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetDriverProfileResult.
            return new ApiResults.ApiGetDriverProfileResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            return super.toJson();
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiGetDriverProfileParam copyWithToken(String accessToken) {
            return new ApiGetDriverProfileParam(accessToken);
        }
    }

    // Request "driver_getDriverSetting" with only the access token.
    public static class ApiGetDriverSettingParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetDriverSettingParamCreator();

        public ApiGetDriverSettingParam(DataReader parcel) {
            super(parcel);
        }

        @Override
        public final String getParamName() {
            return "driver_getDriverSetting";
        }

        /**
         * The string is the access token.
         */
        public ApiGetDriverSettingParam(String str) {
            super(str);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetDriverSettingResult.
            return new ApiResults.ApiGetDriverSettingResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            return super.toJson();
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiGetDriverSettingParam copyWithToken(String accessToken) {
            return new ApiGetDriverSettingParam(accessToken);
        }
    }

    // Request "car_getMyCar" with only the access token.
    public static class ApiGetMyCarParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetMyCarParamCreator();

        public ApiGetMyCarParam(DataReader parcel) {
            super(parcel);
        }

        @Override
        public final String getParamName() {
            return "car_getMyCar";
        }

        /**
         * The string is the access token.
         */
        public ApiGetMyCarParam(String str) {
            super(str);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetMyCarResult.
            return new ApiResults.ApiGetMyCarResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            return super.toJson();
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiGetMyCarParam copyWithToken(String accessToken) {
            return new ApiGetMyCarParam(accessToken);
        }
    }

    // Request "notification_getNotificationTA" sending the last update time, a start point, a GPS
    // age value and an optional order id.
    public static class ApiGetNotificationParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetNotificationParamCreator();
        /**
         * Time of the last update; may be null, which toJson sends and writeTo stores as 0.
         */
        private final DateTime lastUpdate;
        /**
         * Order id where 0 stands for no order; toJson turns 0 into JSON null, while writeTo keeps
         * the raw 0.
         */
        private final int orderId;
        /**
         * Sent under "gpsAge" and stored as one int.
         */
        private final int gpsAge;
        /**
         * Start point written into the JSON as "startLatitude" and "startLongitude"; toJson and
         * writeTo both dereference it.
         */
        private final ApiBaseCommon.ApiGeoPoint startPoint;

        @Override
        public final String getParamName() {
            return "notification_getNotificationTA";
        }

        /**
         * Stored order is last update, start point, GPS age, order id, the same as writeTo.
         */
        public ApiGetNotificationParam(DataReader parcel) {
            super(parcel);
            // writeTo stores 0 for a null time, so the rebuilt object holds a DateTime at
            // millisecond 0 rather than null.
            this.lastUpdate = new DateTime(parcel.readLong());
            this.startPoint = new ApiBaseCommon.ApiGeoPoint(parcel);
            this.gpsAge = parcel.readInt();
            this.orderId = parcel.readInt();
        }

        /**
         * Stores the values as given; a zero order id is kept as 0 and only mapped to null in
         * toJson.
         */
        public ApiGetNotificationParam(String accessToken, DateTime lastUpdate, ApiBaseCommon.ApiGeoPoint startPoint, int gpsAge, int orderId) {
            super(accessToken);
            this.lastUpdate = lastUpdate;
            this.startPoint = startPoint;
            this.gpsAge = gpsAge;
            this.orderId = orderId;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // The Application is handed to the result together with the reply JSON.
            return new ApiResults.ApiGetNotificationResult(this, jSONObject, application);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();
                // A set time goes through TimeUtils.toEpochSeconds; null is sent as 0.
                json.put("lastUpdate", this.lastUpdate != null ? TimeUtils.toEpochSeconds((ReadableInstant) this.lastUpdate) : 0L);
                // The point puts its latitude and longitude into the same JSON under the two keys
                // given.
                this.startPoint.putToJson(json, "startLatitude", "startLongitude");
                json.put("gpsAge", this.gpsAge);
                // a missing order is sent as null
                json.put("orderId", this.orderId != 0 ? Integer.valueOf(this.orderId) : JSONObject.NULL);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
            // Stores the Joda millisecond value; null becomes 0.
            dataWriter.writeLong(this.lastUpdate != null ? this.lastUpdate.getMillis() : 0L);
            this.startPoint.writeTo(dataWriter, 0);
            dataWriter.writeInt(this.gpsAge);
            // The raw order id is stored, 0 included, so a rebuilt object sends JSON null again.
            dataWriter.writeInt(this.orderId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Copy with the new token and the same four values; the time and point references are
         * shared.
         */
        private ApiParams.ApiGetNotificationParam copyWithToken(String accessToken) {
            return new ApiGetNotificationParam(accessToken, this.lastUpdate, this.startPoint, this.gpsAge, this.orderId);
        }
    }

    // Request "order_getOrderHistoryTA" that fetches one page of order history and reports gzip as
    // accepted; its bundleKey comes from Class.getName, which uses $ for the nested class, giving
    // cz.quatano.android.taxi.ta.api.ApiParams$ApiGetOrderHistoryTAParam.BUNDLE_KEY.
    public static class ApiGetOrderHistoryTAParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        /**
         * Built from the class name, e.g.
         * "cz.quatano.android.taxi.ta.api.ApiParams.ApiGetOrderHistoryTAParam.BUNDLE_KEY", so it cannot
         * clash with keys derived from other class names.
         */
        public static final String bundleKey = ApiParams.ApiGetOrderHistoryTAParam.class.getName() + ".BUNDLE_KEY";
        public static final ResultCreator CREATOR = new GetOrderHistoryTAParamCreator();
        /**
         * Page number, public for callers; sent as "page" and stored as one int after the base
         * fields.
         */
        public final int page;

        public ApiGetOrderHistoryTAParam(DataReader parcel) {
            super(parcel);
            // Reads the page stored after the base part.
            this.page = parcel.readInt();
        }

        /**
         * The string is the access token and the int the page number.
         */
        public ApiGetOrderHistoryTAParam(String str, int i) {
            super(str);
            this.page = i;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetOrderHistoryTAResult.
            return new ApiResults.ApiGetOrderHistoryTAResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();
                // Base JSON plus "page"; JSON errors become RuntimeException.
                json.put("page", this.page);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
            // Writes the page after the base fields, in the reader's order.
            dataWriter.writeInt(this.page);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Public, unlike most copy helpers here, so callers can also get a token-replaced copy
         * with its concrete type.
         */
        public final ApiParams.ApiGetOrderHistoryTAParam copyWithToken(String accessToken) {
            return new ApiGetOrderHistoryTAParam(accessToken, this.page);
        }

        /**
         * Reports that the reply to this request may be gzip-compressed.
         */
        @Override
        public final boolean acceptsGzip() {
            return true;
        }

        @Override
        public final String getParamName() {
            return "order_getOrderHistoryTA";
        }
    }

    // Request "tariff_getRideRate" asking for one ride rate by id.
    public static class ApiGetRideRateParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new GetRideRateParamCreator();
        /**
         * Ride rate id sent under "rideRateId" and stored as one int.
         */
        private final int rideRateId;

        @Override
        public final String getParamName() {
            return "tariff_getRideRate";
        }

        public ApiGetRideRateParam(DataReader parcel) {
            super(parcel);
            // Reads the id stored after the base fields.
            this.rideRateId = parcel.readInt();
        }

        /**
         * The string is the access token and the int the ride rate id.
         */
        public ApiGetRideRateParam(String str, int i) {
            super(str);
            this.rideRateId = i;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jSONObject) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetRideRateResult.
            return new ApiResults.ApiGetRideRateResult(this, jSONObject);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();
                // Base JSON plus "rideRateId".
                json.put("rideRateId", this.rideRateId);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dataWriter, int i) {
            super.writeTo(dataWriter, i);
            // Stores the id after the base fields.
            dataWriter.writeInt(this.rideRateId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Copy with the new token and this id.
         */
        private ApiParams.ApiGetRideRateParam copyWithToken(String accessToken) {
            return new ApiGetRideRateParam(accessToken, this.rideRateId);
        }
    }

    // Request "tariff_getStartRate" asking for one start rate by id.
    public static class ApiGetStartRateParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new GetStartRateParamCreator();

        /**
         * Start rate id sent under "startRateId" and stored as one int.
         */
        private final int startRateId;

        public ApiGetStartRateParam(DataReader parcel) {
            super(parcel);
            // Reads the id that writeTo stores after the base fields.
            this.startRateId = parcel.readInt();
        }

        /**
         * @param accessToken existing access token for already logon user
         */
        private ApiGetStartRateParam(String accessToken, int startRateId) {
            super(accessToken);
            this.startRateId = startRateId;
        }

        @Override
        public final String getParamName() {
            return "tariff_getStartRate";
        }

        @Override
        public final JSONObject toJson() {
            // Base JSON is built outside the try, so only the put below is covered by the
            // JSONException handler.
            JSONObject json = super.toJson();
            try {
                json.put("startRateId", this.startRateId);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return json;
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            // The id follows the base fields, matching the reader constructor.
            dest.writeInt(this.startRateId);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetStartRateResult.
            return new ApiResults.ApiGetStartRateResult(this, json);
        }

        /**
         * Copy with the new token and this start rate id.
         */
        private ApiParams.ApiGetStartRateParam copyWithToken(String newAccessToken) {
            return new ApiGetStartRateParam(newAccessToken, this.startRateId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }
    }

    /**
     * Ziskani informaci o tarifu
     */
    public static class ApiGetTariffParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        /**
         * Static creator for this request type.
         */
        public static final ResultCreator CREATOR = new GetTariffParamCreator();

        public ApiGetTariffParam(DataReader in) {
            // Only the base fields are stored, so super reads everything.
            super(in);
            //nemi parametry
        }

        /**
         * @param accessToken existing access token for already logon user
         */
        private ApiGetTariffParam(String accessToken) {
            super(accessToken);
        }

        /**
         * Returns the base JSON without additions.
         */
        @Override
        public final JSONObject toJson() {
            JSONObject json = super.toJson();
    //nemi parametry
            return json;
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetCarTariffResult.
            return new ApiResults.ApiGetCarTariffResult(this, json);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiGetTariffParam copyWithToken(String newAccessToken) {
            return new ApiGetTariffParam(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final String getParamName() {
            throw new RuntimeException("Nezadane jmeno metody");
        }

    }

    // Request "taxi_getTaxiOnMapTA" bounded by two geo points: the pickup point goes under the
    // "_UPC" keys and the destination point under the "_LLC" keys.
    public static class ApiGetTaxiOnMapTAParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new GetTaxiOnMapTAParamCreator();

        /**
         * First point; stored first and sent as "latitude_UPC" and "longitude_UPC".
         */
        private final ApiBaseCommon.ApiGeoPoint pickupPoint;
        /**
         * Second point; stored second and sent as "latitude_LLC" and "longitude_LLC".
         */
        private final ApiBaseCommon.ApiGeoPoint destinationPoint;

        public ApiGetTaxiOnMapTAParam(DataReader parcel) {
            super(parcel);
            // The two points are read in the order writeTo stores them, pickup first; swapping
            // them would swap the two key pairs in the JSON.
            pickupPoint = new ApiBaseCommon.ApiGeoPoint(parcel);
            destinationPoint = new ApiBaseCommon.ApiGeoPoint(parcel);
        }

        /**
         * Keeps both point references; toJson and writeTo dereference both, so neither may be
         * null.
         */
        public ApiGetTaxiOnMapTAParam(String accessToken, ApiBaseCommon.ApiGeoPoint pickupPoint,
                                                ApiBaseCommon.ApiGeoPoint destinationPoint) {
            super(accessToken);
            this.pickupPoint = pickupPoint;
            this.destinationPoint = destinationPoint;
        }

        @Override
        public final String getParamName() {
            return "taxi_getTaxiOnMapTA";
        }

        /**
         * Copy with the new token and the same two point references.
         */
        private ApiParams.ApiGetTaxiOnMapTAParam copyWithToken(String newAccessToken) {
            return new ApiGetTaxiOnMapTAParam(newAccessToken, pickupPoint, destinationPoint);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final JSONObject toJson() {
            JSONObject json = super.toJson();

            // Each point writes its latitude and longitude into the shared JSON object under the
            // key names given.
            pickupPoint.putToJson(json, "latitude_UPC", "longitude_UPC");
            destinationPoint.putToJson(json, "latitude_LLC", "longitude_LLC");

            return json;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiGetTaxiOnMapTAResult.
            return new ApiResults.ApiGetTaxiOnMapTAResult(this, json);
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            // Pickup then destination, the order the reader constructor reads them.
            pickupPoint.writeTo(dest, flags);
            destinationPoint.writeTo(dest, flags);
        }
    }

    // Request "driver_loginDriver" built on the token-less ApiBeSingleParam and marked as a login
    // request through IApiLoginParam; it carries credentials, locale and a stay-logged-in flag and
    // has no token-replacing methods.
    public static class ApiLoginDriverParam extends ApiBaseParams.ApiBeSingleParam
            implements ApiBaseParams.IApiLoginParam {

        public static final ResultCreator CREATOR = new LoginDriverParamCreator();

        /**
         * Login name, public; part of equals and hashCode and sent as "login".
         */
        public final String login;
        public final String password;
        /**
         * Locale string sent under "locale" and used in equals and hashCode.
         */
        private final String locale;
        /**
         * Stay-logged-in flag, public; stored and compared but not part of the JSON body.
         */
        public final boolean stayLoggedIn;

        public ApiLoginDriverParam(DataReader in) {
            // Calls the no-argument base constructor, so nothing is read for the base class before
            // the four own values.
            super();

            // Reads login, password, locale and flag in the order writeTo writes them after the
            // base part.
            this.login = in.readString();
            this.password = in.readString();
            this.locale = in.readString();
            this.stayLoggedIn = in.readBoolean();
        }

        /**
         * Keeps the four values as passed; equals and hashCode dereference the three strings.
         */
        public ApiLoginDriverParam(String login, String password, String locale, boolean stayLoggedIn) {
            this.login = login;
            this.password = password;
            this.locale = locale;
            this.stayLoggedIn = stayLoggedIn;
        }

        @Override
        public final String getParamName() {
            return "driver_loginDriver";
        }

        /**
         * TextUtils.isEmpty treats null and a zero-length string alike, so remember is reported
         * only when a password with at least one character is present.
         */
        @Override
        public final boolean isRemember() {
            return !TextUtils.isEmpty(this.password);
        }

        /**
         * Builds a fresh JSONObject instead of extending a base one, with "login", "password" and
         * "locale" only.
         */
        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();

                json.put("login", login);
                json.put("password", this.password);
                json.put("locale", this.locale);

                return json;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            dest.writeString(this.login);
            dest.writeString(this.password);
            dest.writeString(this.locale);
            dest.writeBoolean(this.stayLoggedIn);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiLoginDriverResult.
            return new ApiResults.ApiLoginDriverResult(this, json);
        }

        /**
         * Two params are equal when login, password, locale and the flag all match; an instance of
         * another class never equals this one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ApiParams.ApiLoginDriverParam)) return false;

            ApiParams.ApiLoginDriverParam that = (ApiParams.ApiLoginDriverParam) o;

            //noinspection SimplifiableIfStatement
            if (!login.equals(that.login)) return false;
            if (!password.equals(that.password)) return false;
            if (!locale.equals(that.locale)) return false;
            return stayLoggedIn == that.stayLoggedIn;

        }

        /**
         * Combines the same four values as equals with the 17 and 31 scheme; int overflow wraps
         * silently. If every string hash were 0 and the flag true, the result is 17 times 31 to
         * the fourth power plus 1, that is 15699858.
         */
        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + login.hashCode();
            result = 31 * result + password.hashCode();
            result = 31 * result + locale.hashCode();
            result = 31 * result + (stayLoggedIn ? 1 : 0);
            return result;
        }
    }

    // Request "driver_loginShift" that sends the driver's current location together with the shift
    // to log into.
    public static class ApiLoginDriverToShiftParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new LoginDriverToShiftParamCreator();

        /**
         * Current location, sent as "latitude" and "longitude".
         */
        private final ApiBaseCommon.ApiGeoPoint location;
        /**
         * Shift data, public for callers; it writes its own keys into the request JSON.
         */
        public final ApiCommon.ApiDriverShift shift;

        public ApiLoginDriverToShiftParam(DataReader parcel) {
            super(parcel);
            // Location first, then shift, the order writeTo uses.
            this.location = new ApiBaseCommon.ApiGeoPoint(parcel);
            this.shift = new ApiCommon.ApiDriverShift(parcel);
        }

        /**
         * @param accessToken existing access token for already logon user
         */
        public ApiLoginDriverToShiftParam(String accessToken,
                                                    ApiBaseCommon.ApiGeoPoint location,
                                                    ApiCommon.ApiDriverShift shift) {
            // Keeps both references; toJson and writeTo dereference both.
            super(accessToken);
            this.location = location;
            this.shift = shift;
        }

        @Override
        public final JSONObject toJson() {
            JSONObject json = super.toJson();
            // The point writes its two coordinates into the same JSON object under the keys given.
            this.location.putToJson(json, "latitude", "longitude");
            // The shift adds its own fields directly to this JSON object rather than nesting an
            // object.
            this.shift.toJson(json);
            return json;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiLoginDriverToShiftResult.
            return new ApiResults.ApiLoginDriverToShiftResult(this, json);
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);
            this.location.writeTo(dest, flags);
            // The point and the shift go to the same DataWriter, in the order the constructor reads
            // them.
            this.shift.writeTo(dest, flags);
        }

        /**
         * Copy with the new token and the same location and shift references.
         */
        private ApiParams.ApiLoginDriverToShiftParam copyWithToken(String newAccessToken) {
            return new ApiLoginDriverToShiftParam(newAccessToken, location, shift);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final String getParamName() {
            return "driver_loginShift";
        }
    }

    // Request "driver_logoutDriver" with only the access token.
    public static class ApiLogoutDriverParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new LogoutDriverParamCreator();

        public ApiLogoutDriverParam(DataReader in) {
            super(in);
            //nemi parametry
        }

        /**
         * The string is the token of the session being ended.
         */
        public ApiLogoutDriverParam(String accessToken) {
            super(accessToken);
        }

        @Override
        public final String getParamName() {
            return "driver_logoutDriver";
        }

        @Override
        public final JSONObject toJson() {
            try {
                // Returns the base JSON; any exception becomes a RuntimeException with it as
                // cause.
                JSONObject json = super.toJson();
                //nemi parametry
                return json;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiLogoutDriverResult.
            return new ApiResults.ApiLogoutDriverResult(this, json);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiLogoutDriverParam copyWithToken(String newAccessToken) {
            return new ApiLogoutDriverParam(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }
    }

    // Abstract base for order-bound requests: it appends orderId to the base JSON and to the
    // stored form, and subclasses call super first so their own values always follow the id.
    public static abstract class ApiOrderParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        /**
         * Public order id; written to JSON as "orderId" and stored as one int directly after the
         * base fields.
         */
        public final int orderId;

        public ApiOrderParam(DataReader parcel) {
            super(parcel);
            // Read immediately after the base part; subclasses read their own values only after
            // this constructor returns.
            this.orderId = parcel.readInt();
        }

        /**
         * @param accessToken is not null for login user
         * @param orderId     order id
         */
        public ApiOrderParam(String accessToken, int orderId) {
            super(accessToken);
            this.orderId = orderId;
        }

        /**
         * Not final, so subclasses extend this JSON with their own keys; a JSONException becomes a
         * RuntimeException with it as cause.
         */
        @Override
        public JSONObject toJson() {
            try {
                JSONObject json = super.toJson();
                json.put("orderId", orderId);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Not final; subclasses call it first and then write their own values, keeping the order
         * their reader constructors expect.
         */
        @Override
        public void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            dest.writeInt(this.orderId);
        }
    }

    // Request "order_rejectOrder"; its only state is the token and order id held by ApiOrderParam.
    public static class ApiRejectOrderParam extends ApiParams.ApiOrderParam {

        public static final ResultCreator CREATOR = new RejectOrderParamCreator();

        public ApiRejectOrderParam(DataReader in) {
            super(in);
        }

        /**
         * @param accessToken existing access token for already logon user
         * @param orderId     id objednavky
         */
        public ApiRejectOrderParam(String accessToken, int orderId) {
            super(accessToken, orderId);
        }

        @Override
        public final String getParamName() {
            return "order_rejectOrder";

        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiRejectOrderResult.
            return new ApiResults.ApiRejectOrderResult(this, json);
        }

        /**
         * Copy with the new token and this order id.
         */
        private ApiParams.ApiRejectOrderParam copyWithToken(String newAccessToken) {
            return new ApiRejectOrderParam(newAccessToken, orderId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }
    }

    // Request "order_saveRecordRide" that sends the driver's rating, the taximeter values, an
    // optional pay PIN and a bonus-credit flag for one order.
    public static class ApiSaveRecordRideParam extends ApiParams.ApiOrderParam {

        public static final ResultCreator CREATOR = new SaveRecordRideParamCreator();
        /**
         * Key built from the binary class name, which uses $ for nested classes, so it reads
         * cz.quatano.android.taxi.ta.api.ApiParams$ApiSaveRecordRideParam.ApiSaveRecordRideParam.
         */
        public static final String PARAM_KEY = ApiParams.ApiSaveRecordRideParam.class.getName() + ".ApiSaveRecordRideParam";

        /**
         * Rating from the driver; it produces its own JSON object and stored record.
         */
        public final ApiCommon.ApiRatingFromDriver rating;
        /**
         * Taximeter values; sent as the nested object "taximeterValues".
         */
        public final ApiCommon.ApiTaximeter taximeter;
        /**
         * Optional PIN; null means none, which toJson sends as JSON null and writeTo marks with a
         * false flag.
         */
        public final String pin;
        public final boolean useBonusCredit;

        public ApiSaveRecordRideParam(DataReader parcel) {
            super(parcel);
            // Rating then taximeter, each reading its own fields, the order writeTo uses.
            this.rating = new ApiCommon.ApiRatingFromDriver(parcel);
            this.taximeter = new ApiCommon.ApiTaximeter(parcel);

            // A presence flag precedes the PIN; the string is read only when the flag is true,
            // otherwise the PIN stays null.
            if (parcel.readBoolean()) {
                this.pin = parcel.readString();
            } else {
                this.pin = null;
            }

            // The bonus-credit flag is the last stored value.
            this.useBonusCredit = parcel.readBoolean();
        }

        /**
         * @param accessToken             existing access token for already logon user
         * @param orderId                 order id
         * @param rating                  priznak uzivatele
         * @param taximeterData           data z taxametru uzivatele
         * @param driverPinForPayByPaybox - pokud neni, tak je null
         * @param useBonusCredit          priznak pouziti bonusoveho kreditu
         */
        public ApiSaveRecordRideParam(String accessToken, int orderId, ApiCommon.ApiRatingFromDriver rating,
                                                ApiCommon.ApiTaximeter taximeterData, String driverPinForPayByPaybox,
                                                boolean useBonusCredit) {
            super(accessToken, orderId);
            this.rating = rating;
            this.taximeter = taximeterData;
            this.pin = driverPinForPayByPaybox;
            this.useBonusCredit = useBonusCredit;
        }

        @Override
        public final String getParamName() {
            return "order_saveRecordRide";

        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiSaveRecordRideResult.
            return new ApiResults.ApiSaveRecordRideResult(this, json);
        }

        @Override
        public final JSONObject toJson() {

            try {
                JSONObject json = super.toJson();
                // Rating and taximeter become nested JSON objects under their own keys.
                json.put("rating", this.rating.toJson());
                json.put("taximeterValues", this.taximeter.toJson());
                // JSONObject.NULL keeps the "pin" key present with a JSON null; putting a plain
                // Java null would remove the key instead.
                json.put("pin", this.pin == null ? JSONObject.NULL : this.pin);
                json.put("useBonusCredit", this.useBonusCredit);
                return json;
            } catch (JSONException e) {
                // A JSONException is replaced by a RuntimeException with a fixed message and no
                // cause.
                throw new RuntimeException("JSONException while serializing ApiStopdWaitingParam");
            }
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            this.rating.writeTo(dest, flags);
            this.taximeter.writeTo(dest, flags);

            // The flag stores whether a PIN exists and guards the string write, giving the
            // flag-then-value layout the reader constructor checks.
            if (dest.writeBoolean(this.pin != null)) {
                dest.writeString(this.pin);
            }

            dest.writeBoolean(this.useBonusCredit);
        }

        /**
         * Copy with the new token and the same rating, taximeter, PIN and flag.
         */
        private ApiParams.ApiSaveRecordRideParam copyWithToken(String newAccessToken) {
            return new ApiSaveRecordRideParam(newAccessToken, orderId, rating, taximeter, pin, useBonusCredit);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }
    }

    // Request "message_sendMessageTA" that sends a text to a recipient with a given opponent type,
    // optionally tied to an order.
    public static class ApiSendMessageTAParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new SendMessageTAParamCreator();

        public final int recipientId;
        /**
         * Order id; 0 is sent as JSON null, while the stored form keeps the raw 0.
         */
        public final int orderId;
        /**
         * Recipient type; JSON uses its primaryCode, the stored form uses getCode, which
         * OpponentType.fromCode maps back when reading.
         */
        public final OpponentType messageType;
        public final String text;

        public ApiSendMessageTAParam(DataReader parcel) {
            super(parcel);
            // Recipient, order, type code and text are read in the order writeTo writes them.
            this.recipientId = parcel.readInt();
            this.orderId = parcel.readInt();
            // Turns the stored code back into an OpponentType through fromCode.
            this.messageType = OpponentType.fromCode(parcel.readInt());
            this.text = parcel.readString();
        }

        /**
         * @param accessToken       existing access token for already logon user
         * @param recipientId       Id prijimace
         * @param orderId           order id (0 pro  zadost o zpetny hovor)
         * @param messageType       Role prijimace
         * @param text              Text, ktery se ma odeslat
         */
        public ApiSendMessageTAParam(String accessToken, int recipientId, int orderId, OpponentType
                messageType,
                                               String text) {
            // Keeps all values as passed; messageType is dereferenced by toJson and writeTo.
            super(accessToken);
            this.recipientId = recipientId;
            this.orderId = orderId;
            this.messageType = messageType;
            this.text = text;
        }

        @Override
        public final String getParamName() {
            return "message_sendMessageTA";
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();
                json.put("recipientId", this.recipientId);
                // An order id of 0 goes out as JSON null; any other value is boxed and sent as a
                // number.
                json.put("orderId", this.orderId != 0 ? Integer.valueOf(this.orderId) : JSONObject.NULL);
                // The JSON "type" value comes from primaryCode, not from getCode.
                json.put("type", this.messageType.primaryCode);
                json.put("text", this.text);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter dest, int flags) {
            super.writeTo(dest, flags);

            dest.writeInt(this.recipientId);
            dest.writeInt(this.orderId);
            // The stored form uses getCode, which is the value fromCode reads back.
            dest.writeInt(this.messageType.getCode());
            dest.writeString(this.text);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application context, JSONObject json)
                throws JSONException {
            // Reply is wrapped in ApiResults.ApiSendMessageTAResult.
            return new ApiResults.ApiSendMessageTAResult(this, json);
        }

        /**
         * Copy with the new token and the same recipient, order, type and text.
         */
        private ApiParams.ApiSendMessageTAParam copyWithToken(String newAccessToken) {
            return new ApiSendMessageTAParam(newAccessToken, recipientId, orderId, messageType, text);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String newAccessToken) {
            return copyWithToken(newAccessToken);
        }
    }

    // Request "order_sendRejectReason" that adds a reason text to the token and order id from
    // ApiOrderParam.
    public static class ApiSendRejectReasonParam
            extends ApiParams.ApiOrderParam
    {
        /**
         * Reason text sent as "reason" and stored right after the order id.
         */
        private final String reason;

        public ApiSendRejectReasonParam(DataReader reader)
        {
            super(reader);
            // Read after the ApiOrderParam part, as writeTo stores it.
            reason = reader.readString();
        }

        public ApiSendRejectReasonParam(String accessToken, int orderId, String reason)
        {
            super(accessToken, orderId);
            this.reason = reason;
        }

        /**
         * Copy with the new token and this order id and reason.
         */
        private ApiParams.ApiSendRejectReasonParam newWithAccessToken(String accessToken)
        {
            return new ApiSendRejectReasonParam(accessToken, orderId, reason);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiSendRejectReasonResult.
            return new ApiResults.ApiSendRejectReasonResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try {
                JSONObject object = super.toJson();
                // Adds "reason" next to the "orderId" already put by ApiOrderParam.
                object.put("reason", reason);
                return object;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            // The reason follows the order id, matching the reader constructor.
            writer.writeString(reason);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "order_sendRejectReason";
        }

        public static final ResultCreator CREATOR = new SendRejectReasonParamCreator();
    }

    // Request "driver_sendSOS" with only the access token; JSON and stored form are the base ones.
    public static class ApiSendSOSParam
            extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {

        public ApiSendSOSParam(DataReader reader)
        {
            super(reader);
        }

        public ApiSendSOSParam(String accessToken)
        {
            super(accessToken);
        }

        /**
         * Static copy needing only the new token.
         */
        private static ApiParams.ApiSendSOSParam newWithAccessToken(String accessToken)
        {
            return new ApiSendSOSParam(accessToken);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException
        {
            // Reply is wrapped in ApiResults.ApiSendSOSResult.
            return new ApiResults.ApiSendSOSResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try
            {
                // Returns the base JSON; any exception is rethrown as RuntimeException with it as
                // cause.
                return super.toJson();
            } catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "driver_sendSOS";
        }

        public static final ResultCreator CREATOR = new ApiSendSOSParamCreator();
    }

    // Request "driver_sendStatus" that reports the driver's status as its numeric code.
    public static class ApiSendStatusParam
            extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
        /**
         * Public status; only its code is sent and stored.
         */
        public final DriverStatus status;

        public ApiSendStatusParam(DataReader reader)
        {
            super(reader);
            // The stored code is mapped back to a DriverStatus through DriverStatus.registry; the
            // cast is needed because findByCode is declared with a broader return type.
            status = (DriverStatus) DriverStatus.registry.findByCode(reader.readInt());
        }

        /**
         * Keeps the status as passed; toJson and writeTo dereference it.
         */
        public ApiSendStatusParam(String accessToken, DriverStatus status)
        {
            super(accessToken);
            this.status = status;
        }

        /**
         * Copy with the new token and this status.
         */
        private ApiParams.ApiSendStatusParam newWithAccessToken(String accessToken)
        {
            return new ApiSendStatusParam(accessToken, status);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiSendStatusResult.
            return new ApiResults.ApiSendStatusResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try {
                JSONObject object = super.toJson();

                // The status is sent as its code under "status".
                object.put("status", status.code);

                // Writes the complete request JSON to the debug log before returning it.
                Logger.debug("ApiSendStatusParam", "createJson - " + object);

                return object;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            // Stores the same code that the reader constructor looks up in the registry.
            writer.writeInt(status.code);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "driver_sendStatus";
        }

        public static final ResultCreator CREATOR = new ApiSendStatusParamCreator();
    }

    // Request "driver_sendVoucher" that sends one voucher string beside the token.
    public static class ApiSendVoucherParam
            extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        /**
         * Voucher text sent as "voucher" and stored after the base fields.
         */
        private final String voucher;

        public ApiSendVoucherParam(DataReader reader) {
            super(reader);
            // The voucher is the only value after the base part.
            this.voucher = reader.readString();
        }

        public ApiSendVoucherParam(String accessToken, String voucher) {
            super(accessToken);
            this.voucher = voucher;
        }

        /**
         * Copy with the new token and this voucher.
         */
        private ApiParams.ApiSendVoucherParam newWithAccessToken(String accessToken) {
            return new ApiSendVoucherParam(accessToken, voucher);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiSendVoucherResult.
            return new ApiResults.ApiSendVoucherResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson() {
            try {
                final JSONObject object = super.toJson();

                // Adds the voucher to the base JSON; a JSONException becomes a RuntimeException.
                object.put("voucher", voucher);

                return object;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Writes the voucher after the base fields, as the reader constructor expects.
            writer.writeString(voucher);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "driver_sendVoucher";
        }

        public static final ResultCreator CREATOR = new ApiSendVoucherParamCreator();

    }

    // Request "order_startRide" that sends the chosen start and ride rate ids, the start place, a
    // pick-up price, the start time and a waiting value for one order.
    public static class ApiStartRideParam
            extends ApiParams.ApiOrderParam
    {
        private final int startRateId;
        private final int rideRateId;
        /**
         * Start place; toJson spreads it over "startAddress", "startPlaceLatitude" and
         * "startPlaceLongitude".
         */
        private final ApiBaseCommon.ApiPlace startPlace;
        /**
         * Public pick-up price, sent as "pickUpPrice".
         */
        public final int pickUpPrice;
        /**
         * Public start time; toJson sends it as epoch seconds, or 0 when null.
         */
        public final DateTime startTime;
        private final int waiting;

        public ApiStartRideParam(DataReader reader)
        {
            super(reader);
            // Read order after the order id: start rate, ride rate, place, pick-up price, time,
            // waiting, exactly as writeTo stores them.
            startRateId = reader.readInt();
            rideRateId = reader.readInt();
            startPlace = new ApiBaseCommon.ApiPlace(reader);
            pickUpPrice = reader.readInt();
            // Rebuilds the start time from the stored millisecond value.
            startTime = new DateTime(reader.readLong());
            waiting = reader.readInt();
        }

        /**
         * Stores every value as passed; startPlace is dereferenced later by toJson and writeTo.
         */
        public ApiStartRideParam(String accessToken, int orderId, int startRateId, int rideRateId, ApiBaseCommon.ApiPlace startPlace, int pickUpPrice, DateTime startTime, int waiting)
        {
            super(accessToken, orderId);
            this.startRateId = startRateId;
            this.rideRateId = rideRateId;
            this.startPlace = startPlace;
            this.pickUpPrice = pickUpPrice;
            this.startTime = startTime;
            this.waiting = waiting;
        }

        /**
         * Copy with the new token and the same seven other values.
         */
        private ApiParams.ApiStartRideParam newWithAccessToken(String accessToken)
        {
            return new ApiStartRideParam(accessToken, orderId, startRateId, rideRateId, startPlace, pickUpPrice, startTime, waiting);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiStartRideResult.
            return new ApiResults.ApiStartRideResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try {
                JSONObject object = super.toJson();
                object.put("startRateId", startRateId);
                object.put("rideRateId", rideRateId);
                // The place writes address and coordinates into the same JSON under the three keys
                // given.
                startPlace.putToJson(object, "startAddress", "startPlaceLatitude", "startPlaceLongitude");
                object.put("pickUpPrice", pickUpPrice);
                // A set time goes through TimeUtils.toEpochSeconds; null is sent as 0.
                object.put("startTime", startTime != null ? TimeUtils.toEpochSeconds((ReadableInstant) startTime) : 0L);
                object.put("waiting", waiting);

                // Logs the complete request JSON to the debug log.
                Logger.debug("ApiStartRideParam", "json - " + object);

                return object;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            writer.writeInt(startRateId);
            writer.writeInt(rideRateId);
            startPlace.writeTo(writer, flags);
            writer.writeInt(pickUpPrice);
            // Stores the Joda millisecond value that the reader constructor turns back into a
            // DateTime.
            writer.writeLong(startTime.getMillis());
            writer.writeInt(waiting);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "order_startRide";
        }

        public static final ResultCreator CREATOR = new ApiStartRideParamCreator();
    }

    /**
     * Request param for "order_startWaiting". It holds only the token and order id, so JSON and stored
     * form come from ApiParams.ApiOrderParam unchanged.
     */
    public static class ApiStartWaitingParam
            extends ApiParams.ApiOrderParam
    {
        /**
         * Only the ApiOrderParam part is stored, so super reads everything.
         */
        public ApiStartWaitingParam(DataReader reader)
        {
            super(reader);
        }

        public ApiStartWaitingParam(String accessToken, int orderId)
        {
            super(accessToken, orderId);
        }

        /**
         * Copy with the new token and this order id.
         */
        private ApiParams.ApiStartWaitingParam newWithAccessToken(String accessToken)
        {
            return new ApiStartWaitingParam(accessToken, orderId);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiStartWaitingResult.
            return new ApiResults.ApiStartWaitingResult(this, jsonResult);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "order_startWaiting";
        }

        public static final ResultCreator CREATOR = new ApiStartWaitingParamCreator();

    }

    /**
     * Request param for "order_stopWaiting". It holds only the token and order id, so JSON and stored
     * form come from ApiParams.ApiOrderParam.
     */
    public static class ApiStopWaitingParam
            extends ApiParams.ApiOrderParam
    {
        public ApiStopWaitingParam(DataReader reader)
        {
            // Nothing beyond the ApiOrderParam part is stored.
            super(reader);
        }

        private ApiStopWaitingParam(String accessToken, int orderId)
        {
            super(accessToken, orderId);
        }

        /**
         * Copy with the new token and this order id.
         */
        private ApiParams.ApiStopWaitingParam newWithAccessToken(String accessToken)
        {
            return new ApiStopWaitingParam(accessToken, orderId);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiStopWaitingResult.
            return new ApiResults.ApiStopWaitingResult(this, jsonResult);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "order_stopWaiting";
        }

        public static final ResultCreator CREATOR = new ApiStopWaitingParamCreator();

    }

    // Request "order_taxiArrived" that reports arrival for an order, optionally with the current
    // GPS position.
    public static class ApiTaxiArrivedParam
            extends ApiParams.ApiOrderParam
    {
        /**
         * Optional position; null leaves the GPS keys out of the JSON and is stored as a false
         * flag.
         */
        private final ApiBaseCommon.ApiGeoPoint gpsPosition;

        public ApiTaxiArrivedParam(DataReader reader)
        {
            super(reader);
            // The position is read right after the superclass fields, preceded by a flag that tells
            // whether one was written.
            gpsPosition = reader.readBoolean() ? new ApiBaseCommon.ApiGeoPoint(reader) : null;
        }

        /**
         * The position may be null; toJson and writeTo both check for it.
         */
        public ApiTaxiArrivedParam(String accessToken, int orderId, ApiBaseCommon.ApiGeoPoint gpsPosition)
        {
            super(accessToken, orderId);
            this.gpsPosition = gpsPosition;
        }

        private ApiParams.ApiTaxiArrivedParam newWithAccessToken(String accessToken)
        {
            // Copy with the new token, this order id and the same position reference.
            return new ApiTaxiArrivedParam(accessToken, orderId, gpsPosition);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiTaxiArrivedResult.
            return new ApiResults.ApiTaxiArrivedResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            JSONObject object = super.toJson();
            // With no position the JSON holds only the ApiOrderParam keys; otherwise "gpsLatitude"
            // and "gpsLongitude" are added.
            if (gpsPosition != null) {
                gpsPosition.putToJson(object, "gpsLatitude", "gpsLongitude");
            }
            return object;
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            // A flag for whether a position exists guards the point's own write, the
            // flag-then-value layout the reader constructor checks.
            if (writer.writeBoolean(gpsPosition != null)) {
                gpsPosition.writeTo(writer, flags);
            }
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "order_taxiArrived";
        }

        public static final ResultCreator CREATOR = new ApiTaxiArrivedParamCreator();

    }

    // Request "car_updateCar" that sends one car's data beside the token.
    public static class ApiUpdateCarParam
            extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
        /**
         * The car; it produces its own JSON object and stored record.
         */
        private final ApiCommon.ApiCar car;

        public ApiUpdateCarParam(DataReader reader)
        {
            super(reader);
            // Car data follows the superclass fields, matching writeTo, which uses the car's
            // writeTo.
            car = new ApiCommon.ApiCar(reader);
        }

        /**
         * Keeps the car reference; toJson and writeTo dereference it.
         */
        public ApiUpdateCarParam(String accessToken, ApiCommon.ApiCar car)
        {
            super(accessToken);
            this.car = car;
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateCarResult.
            return new ApiResults.ApiUpdateCarResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try
            {
                JSONObject object = super.toJson();
                // The car is nested as one JSON object under "car".
                object.put("car", car.toJson());
                return object;
            } catch (JSONException ex)
            {
                // A JSONException is replaced by a RuntimeException with a fixed message and no
                // cause.
                throw new RuntimeException("JSONException while serializing ApiUpdateCarParam");
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            // The car's own writeTo stores its fields after the base part, which the reader
            // constructor reads back through the ApiCar constructor.
            car.writeTo(writer, flags);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            // Delegates to copyWithAccessToken, so all token-replacing calls build the same kind
            // of object.
            return copyWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            // New request with the new token and the same car reference.
            return new ApiUpdateCarParam(accessToken, car);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return copyWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "car_updateCar";
        }

        public static final ResultCreator CREATOR = new ApiUpdateCarParamCreator();

    }

    // Request "driver_updatePassword" that sends the old and the new password beside the token.
    public static class ApiUpdateDriverPasswordParam
        extends ApiBaseParams.ApiBeSingleParamWtAccessToken
    {
        /**
         * Current password, sent as "oldPassword" and stored first.
         */
        private final String oldPassword;

        /**
         * New password, public for callers, sent as "newPassword" and stored second.
         */
        public final String newPassword;

        public ApiUpdateDriverPasswordParam(DataReader reader)
        {
            super(reader);
            // Old then new, the same order writeTo uses; swapping them would exchange the two
            // values after a round trip.
            oldPassword = reader.readString();
            newPassword = reader.readString();
        }

        public ApiUpdateDriverPasswordParam(String accessToken, String oldPassword, String newPassword)
        {
            super(accessToken);
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        /**
         * Copy with the new token and both passwords.
         */
        private ApiParams.ApiUpdateDriverPasswordParam newWithAccessToken(String accessToken)
        {
            return new ApiUpdateDriverPasswordParam(accessToken, oldPassword, newPassword);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application app, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateDriverPasswordResult.
            return new ApiResults.ApiUpdateDriverPasswordResult(this, jsonResult);
        }

        @Override
        public final JSONObject toJson()
        {
            try
            {
                JSONObject object = super.toJson();
                // Both passwords go into the JSON body next to the base keys.
                object.put("oldPassword", oldPassword);
                object.put("newPassword", newPassword);
                return object;
            } catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags)
        {
            super.writeTo(writer, flags);
            // Old password first, then new, matching the reader constructor.
            writer.writeString(oldPassword);
            writer.writeString(newPassword);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
        {
            return newWithAccessToken(accessToken);
        }

        @Override
        public final String getParamName()
        {
            return "driver_updatePassword";
        }

        public static final ResultCreator CREATOR = new ApiUpdateDriverPasswordParamCreator();
    }

    // Request "driver_updateDriverProfile" that sends an optional photo plus contact details,
    // company, invoice address, bank account numbers and a list of languages.
    public static class ApiUpdateDriverProfileParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new ApiUpdateDriverProfileParamCreator();
        /**
         * Optional photo; when set, toJson sends it as Base64 of its PNG encoding under
         * "driverPhoto".
         */
        private final Bitmap photo;
        private final String phoneNumber;
        private final String phoneNumberAgent;
        private final String email;
        private final String emailContractTransportation;
        private final String contactAddressStreet;
        private final String contactAddressStreetNumber;
        private final String contactAddressTown;
        private final String contactAddressZIP;
        private final String companyName;
        private final String emailInvoice;
        /**
         * Account number parts are plain ints sent and stored unchanged.
         */
        private final int accountNumberPrefix;
        private final int accountNumber;
        private final int accountNumberBank;
        private final String invoiceAddressStreet;
        private final String invoiceAddressStreetNumber;
        private final String invoiceAddressTown;
        private final String invoiceAddressZIP;
        /**
         * Raw list of language strings; toJson and writeTo cast each element to String.
         */
        private final ImmutableList languages;

        /**
         * Stores every value as passed; the bitmap and list are kept by reference, and toJson and
         * writeTo dereference the list.
         */
        public ApiUpdateDriverProfileParam(
                final String accessToken,
                final Bitmap photo,
                final String phoneNumber,
                final String phoneNumberAgent,
                final String email,
                final String emailContractTransportation,
                final String contactAddressStreet,
                final String contactAddressStreetNumber,
                final String contactAddressTown,
                final String contactAddressZIP,
                final String companyName,
                final String emailInvoice,
                final int accountNumberPrefix,
                final int accountNumber,
                final int accountNumberBank,
                final String invoiceAddressStreet,
                final String invoiceAddressStreetNumber,
                final String invoiceAddressTown,
                final String invoiceAddressZIP,
                final ImmutableList languages) {
            // Only the token goes to the base class; all profile values are kept in this class.
            super(accessToken);

            this.photo = photo;
            this.phoneNumber = phoneNumber;
            this.phoneNumberAgent = phoneNumberAgent;
            this.email = email;
            this.emailContractTransportation = emailContractTransportation;
            this.contactAddressStreet = contactAddressStreet;
            this.contactAddressStreetNumber = contactAddressStreetNumber;
            this.contactAddressTown = contactAddressTown;
            this.contactAddressZIP = contactAddressZIP;
            this.companyName = companyName;
            this.emailInvoice = emailInvoice;
            this.accountNumberPrefix = accountNumberPrefix;
            this.accountNumber = accountNumber;
            this.accountNumberBank = accountNumberBank;
            this.invoiceAddressStreet = invoiceAddressStreet;
            this.invoiceAddressStreetNumber = invoiceAddressStreetNumber;
            this.invoiceAddressTown = invoiceAddressTown;
            this.invoiceAddressZIP = invoiceAddressZIP;
            this.languages = languages;
        }

        /**
         * Used internally when de-serializing the DTO
         */
        public ApiUpdateDriverProfileParam(final DataReader reader) {
            super(reader);

            // The bitmap is stored first after the base part, so it is read first here; the
            // string, int and list values follow in writeTo order.
            this.photo = reader.readBitmap();
            this.phoneNumber = reader.readString();
            this.phoneNumberAgent = reader.readString();
            this.email = reader.readString();
            this.emailContractTransportation = reader.readString();
            this.contactAddressStreet = reader.readString();
            this.contactAddressStreetNumber = reader.readString();
            this.contactAddressTown = reader.readString();
            this.contactAddressZIP = reader.readString();
            this.companyName = reader.readString();
            this.emailInvoice = reader.readString();
            this.accountNumberPrefix = reader.readInt();
            this.accountNumber = reader.readInt();
            this.accountNumberBank = reader.readInt();
            this.invoiceAddressStreet = reader.readString();
            this.invoiceAddressStreetNumber = reader.readString();
            this.invoiceAddressTown = reader.readString();
            this.invoiceAddressZIP = reader.readString();

            // A count precedes the language strings; a stored count of 2 means two strings follow.
            ImmutableList.Builder<String> builder = ImmutableList.builder();
            final int len = reader.readInt();
            for (int i = 0; i < len; ++i) {
                builder.add(reader.readString());
            }

            // An empty language list is rebuilt when the stored count is 0.
            this.languages = builder.build();
        }

        /**
         * Copy with the new token; the bitmap and list references are shared with this instance.
         */
        private ApiParams.ApiUpdateDriverProfileParam copyWithToken(
                String accessToken) {
            return new ApiUpdateDriverProfileParam(
                    accessToken,
                    photo,
                    phoneNumber,
                    phoneNumberAgent,
                    email,
                    emailContractTransportation,
                    contactAddressStreet,
                    contactAddressStreetNumber,
                    contactAddressTown,
                    contactAddressZIP,
                    companyName,
                    emailInvoice,
                    accountNumberPrefix,
                    accountNumber,
                    accountNumberBank,
                    invoiceAddressStreet,
                    invoiceAddressStreetNumber,
                    invoiceAddressTown,
                    invoiceAddressZIP,
                    languages
            );
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateDriverProfileResult.
            return new ApiResults.ApiUpdateDriverProfileResult(this, json);
        }

        /**
         * android.util.Base64 exists from API level 8, which this annotation declares for lint.
         */
        @TargetApi(8)
        @Override
        public final JSONObject toJson() {
            try {
                JSONObject object = super.toJson();

                // the photo is sent as an encoded PNG
                if (this.photo != null) {
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect. The compressed
                    // bytes are stored in Base64 under
                    // "driverPhoto". With no photo the key is left out entirely.
                    this.photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    // NO_WRAP keeps the Base64 text on one line without inserted line breaks.
                    object.put("driverPhoto", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
                }

                // Every string goes under a key spelled like its field; a null value makes put
                // remove that key, as org.json does for null.
                object.put("phoneNumber", this.phoneNumber);
                object
                        .put("phoneNumberAgent", this.phoneNumberAgent);
                object
                        .put("email", this.email);
                object.put("emailContractTransportation",
                        this.emailContractTransportation);
                object.put("contactAddressStreet",
                        this.contactAddressStreet);
                object.put("contactAddressStreetNumber",
                        this.contactAddressStreetNumber);
                object
                        .put("contactAddressTown", this.contactAddressTown);
                object.put("contactAddressZIP", this.contactAddressZIP);
                object
                        .put("companyName", this.companyName);
                object
                        .put("emailInvoice", this.emailInvoice);
                object.put("accountNumberPrefix",
                        this.accountNumberPrefix);
                object.put("accountNumber", this.accountNumber);

                object.put("accountNumberBank", this.accountNumberBank);

                object.put("invoiceAddressStreet",
                        this.invoiceAddressStreet);
                object.put("invoiceAddressStreetNumber",
                        this.invoiceAddressStreetNumber);

                object.put("invoiceAddressTown",
                        this.invoiceAddressTown);

                object.put("invoiceAddressZIP",
                        this.invoiceAddressZIP);

                // Languages become a JSON array in list order under "language"; an empty list
                // still sends an empty array.
                JSONArray json = new JSONArray();
                for (Object o : languages) {
                    json.put((String) o);
                }
                object.put("language", json);

                return object;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // writeBitmap flags a null photo itself, as readBitmap expects.
            writer.writeBitmap(this.photo, flags);

            // The write order must stay identical to the read order in the DataReader constructor.
            writer.writeString(this.phoneNumber);
            writer.writeString(this.phoneNumberAgent);
            writer.writeString(this.email);
            writer.writeString(this.emailContractTransportation);
            writer.writeString(this.contactAddressStreet);
            writer.writeString(this.contactAddressStreetNumber);
            writer.writeString(this.contactAddressTown);
            writer.writeString(this.contactAddressZIP);
            writer.writeString(this.companyName);
            writer.writeString(this.emailInvoice);
            writer.writeInt(this.accountNumberPrefix);
            writer.writeInt(this.accountNumber);
            writer.writeInt(this.accountNumberBank);
            writer.writeString(this.invoiceAddressStreet);
            writer.writeString(this.invoiceAddressStreetNumber);
            writer.writeString(this.invoiceAddressTown);
            writer.writeString(this.invoiceAddressZIP);

            // Count first, then each language, the layout the reader constructor loops over.
            int len = this.languages.size();
            writer.writeInt(len);
            for (int i = 0; i < len; ++i) {
                writer.writeString((String) this.languages.get(i));
            }
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "driver_updateDriverProfile";
        }
    }

    // Request "driver_updateDriverSetting" that sends three boolean switches and an order radius.
    public static class ApiUpdateDriverSettingParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new ApiUpdateDriverSettingParamCreator();

        /**
         * Three boolean settings and the radius are each sent under keys spelled like the fields.
         */
        private final boolean limitPrice;
        private final boolean guaranteedPrice;
        private final boolean laterOrder;
        private final int radiusOrder;

        /**
         * Keeps the four values as passed.
         */
        public ApiUpdateDriverSettingParam(
                final String accessToken,
                final boolean limitPrice,
                final boolean guaranteedPrice,
                final boolean laterOrder,
                final int radiusOrder) {
            super(accessToken);

            this.limitPrice = limitPrice;
            this.guaranteedPrice = guaranteedPrice;
            this.laterOrder = laterOrder;
            this.radiusOrder = radiusOrder;
        }

        /**
         * Used internally when de-serializing the DTO
         */
        public ApiUpdateDriverSettingParam(final DataReader reader) {
            super(reader);

            // Three booleans then the radius, in the order writeTo stores them.
            this.limitPrice = reader.readBoolean();
            this.guaranteedPrice = reader.readBoolean();
            this.laterOrder = reader.readBoolean();
            this.radiusOrder = reader.readInt();
        }

        /**
         * Copy with the new token and the same four settings.
         */
        private ApiParams.ApiUpdateDriverSettingParam copyWithToken(
                String accessToken) {
            return new ApiUpdateDriverSettingParam(
                    accessToken,
                    limitPrice,
                    guaranteedPrice,
                    laterOrder,
                    radiusOrder
            );
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateDriverSettingResult.
            return new ApiResults.ApiUpdateDriverSettingResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject object = super.toJson();

                // Booleans are sent as JSON booleans and the radius as a number.
                object.put("limitPrice", this.limitPrice);
                object.put("guaranteedPrice", this.guaranteedPrice);
                object.put("laterOrder", this.laterOrder);
                object.put("radiusOrder", radiusOrder);

                return object;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Writes the same four values in the same order the reader constructor reads.
            writer.writeBoolean(this.limitPrice);
            writer.writeBoolean(this.guaranteedPrice);
            writer.writeBoolean(this.laterOrder);
            writer.writeInt(radiusOrder);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "driver_updateDriverSetting";
        }
    }

    /**
     * Order update sent as "order_updateOrderTA". It carries the order id and token from
     * ApiParams.ApiOrderParam plus the route held in directions.
     */
    public static class ApiUpdateOrderTAParam extends
            ApiParams.ApiOrderParam {
        /**
         * Static creator for this request type.
         */
        public static final ResultCreator CREATOR = new ApiUpdateOrderTAParamCreator();

        /**
         * Route data supplying the start place, an optional end place, and the duration and
         * distance estimates.
         */
        private final ApiBaseResults.ApiGetDirectionsResult directions;

        /**
         * Keeps the directions reference; toJson and writeTo dereference it.
         */
        public ApiUpdateOrderTAParam(
                final String accessToken,
                final int orderId,
                final ApiBaseResults.ApiGetDirectionsResult directions) {
            super(accessToken, orderId);
            this.directions = directions;
        }

        /**
         * Used internally when de-serializing the DTO
         */
        public ApiUpdateOrderTAParam(final DataReader reader) {
            super(reader);

            // The directions object reads its own fields after the ApiOrderParam part, as its
            // writeTo stored them.
            this.directions = new ApiBaseResults.ApiGetDirectionsResult(
                    reader);
        }

        /**
         * Copy with the new token, this order id and the same directions reference.
         */
        private ApiParams.ApiUpdateOrderTAParam copyWithToken(
                String accessToken) {
            return new ApiUpdateOrderTAParam(
                    accessToken,
                    orderId,
                    directions
            );
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateOrderTAResult.
            return new ApiResults.ApiUpdateOrderTAResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();

                // The start place always fills "startAddress", "startLatitude" and
                // "startLongitude".
                directions.getStartPlace().putToJson(json, "startAddress", "startLatitude", "startLongitude");
                // the exit is sent only when it differs from the start
                if (directions.hasEndPlace()
                        && !directions.getEndPlace()
                        .equals(directions.getStartPlace())) {
                    // hasEndPlace is checked first, so getEndPlace is only reached when an end
                    // place exists; the exit then fills the three exit keys.
                    directions.getEndPlace().putToJson(json, "exitAddress",
                            "exitLatitude",
                            "exitLongitude");
                    // Whole minutes by integer division of the duration's seconds: 754 seconds
                    // gives 12, and 59 seconds gives 0.
                    json.put("estimateTimeRide",
                            directions.duration.getStandardSeconds() / 60L);
                    // Distance is sent as the directions object holds it.
                    json.put("estimateLengthRide",
                            directions.distance);

                } else {
                    // Without a distinct exit, the coordinates are sent as 0, the address as JSON
                    // null and both estimates as -1.
                    json.put("exitLatitude", 0);
                    json.put("exitLongitude", 0);
                    json.put("exitAddress", JSONObject.NULL);
                    json.put("estimateTimeRide", -1);
                    json.put("estimateLengthRide", -1);
                }
                return json;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Directions are stored after the ApiOrderParam part by their own writeTo, which the
            // reader constructor mirrors.
            this.directions.writeTo(writer, flags);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "order_updateOrderTA";
        }
    }

    // Request "tariff_updateRideRate" that sends a complete ride rate: the same values and layout
    // as the create variant, under its own call name.
    public static class ApiUpdateRideRateParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new ApiUpdateRideRateParamCreator();
        /**
         * Ride rate id sent as "rideRateId"; the remaining ints and name follow under keys
         * matching their field names.
         */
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
         * Raw type holding ApiBaseCommon.ApiRideTariffSectors. toJson casts each element, so anything
         * else fails there with ClassCastException. A null list makes toJson throw
         * NullPointerException.
         */
        private final ImmutableList sectors;
        private final boolean corporate;

        /**
         * Stores all values as passed; the sector list is kept by reference.
         */
        public ApiUpdateRideRateParam(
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
        public ApiUpdateRideRateParam(final DataReader reader) {
            super(reader);

            // Ten scalar values in writeTo order, then the sector count and sectors, then
            // corporate.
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

            ImmutableList.Builder<ApiBaseCommon.ApiRideTariffSectors> builder = ImmutableList
                    .builder();
            // Count written by writeList; each loop pass reads one sector record.
            final int len = reader.readInt();
            for (int i = 0; i < len; ++i) {
                builder.add(new ApiBaseCommon.ApiRideTariffSectors(
                        reader));
            }
            this.sectors = builder.build();
            // corporate is the final stored value, read only after all sectors.
            this.corporate = reader.readBoolean();
        }

        /**
         * Copy with the new token and all thirteen other values.
         */
        private ApiParams.ApiUpdateRideRateParam copyWithToken(
                String accessToken) {

            return new ApiUpdateRideRateParam(
                    accessToken,
                    rideRateId, name, type, startZone, endZone, priceUnit,
                    rideRate,
                    waitRate, waitUnit, minPrice, sectors, corporate);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateRideRateResult.
            return new ApiResults.ApiUpdateRideRateResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject object = super.toJson();

                // Each scalar is put under a key matching its field name.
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

                // Each sector's JSON is appended in list order; an empty list gives an empty
                // "sectors" array.
                final JSONArray sectors = new JSONArray();
                for (Object sect : this.sectors) {
                    sectors.put(((ApiBaseCommon.ApiRideTariffSectors) sect).toJson());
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

            // writeList stores the count and then each sector, the layout the reader constructor
            // loops over.
            this.writeList(writer, flags, this.sectors);
            writer.writeBoolean(this.corporate);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "tariff_updateRideRate";
        }
    }

    // Request "tariff_updateRideTariff" that sends a new name for an existing ride tariff id.
    public static class ApiUpdateRideTariffParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new ApiUpdateRideTariffParamCreator();

        private final String name;
        private final int rideTariffId;

        /**
         * Note the argument order: name before id, unlike the id-first order of many other
         * constructors here.
         */
        public ApiUpdateRideTariffParam(
                final String accessToken,
                final String name,
                final int rideTariffId) {
            super(accessToken);

            this.name = name;
            this.rideTariffId = rideTariffId;
        }

        /**
         * Used internally when de-serializing the DTO
         */
        public ApiUpdateRideTariffParam(final DataReader reader) {
            super(reader);

            // Name then id, the order writeTo uses.
            this.name = reader.readString();
            this.rideTariffId = reader.readInt();
        }

        /**
         * Copy with the new token and the same name and id.
         */
        private ApiParams.ApiUpdateRideTariffParam copyWithToken(
                String accessToken) {
            return new ApiUpdateRideTariffParam(
                    accessToken,
                    name,
                    rideTariffId
            );
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateRideTariffResult.
            return new ApiResults.ApiUpdateRideTariffResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();

                // Name and id go under "name" and "rideTariffId".
                json.put("name", this.name);
                json.put("rideTariffId", this.rideTariffId);

                return json;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Name first, then id, as the reader constructor reads them.
            writer.writeString(this.name);
            writer.writeInt(this.rideTariffId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "tariff_updateRideTariff";
        }
    }

    // Request "tariff_updateStartRate" that sends a complete start rate: the same values and
    // layout as the create variant, under its own call name.
    public static class ApiUpdateStartRateParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new ApiUpdateStartRateParamCreator();
        private final int startRateId;
        private final String name;
        private final int type;
        private final int startZone;
        private final int pickUpRate;
        private final int deliveryRateFix;
        private final int deliveryRateVariable;
        private final boolean corporate;

        /**
         * Stores all values as passed.
         */
        public ApiUpdateStartRateParam(
                final String accessToken,
                final int startRateId, final String name, final int type,
                final int startZone, final int pickUpRate,
                final int deliveryRateFix, final int deliveryRateVariable,
                final boolean corporate) {
            super(accessToken);

            this.startRateId = startRateId;
            this.name = name;
            this.type = type;
            this.startZone = startZone;
            this.pickUpRate = pickUpRate;
            this.deliveryRateFix = deliveryRateFix;
            this.deliveryRateVariable = deliveryRateVariable;
            this.corporate = corporate;
        }

        /**
         * Used internally when de-serializing the DTO
         */
        public ApiUpdateStartRateParam(final DataReader reader) {
            super(reader);

            // Seven values in writeTo order, ending with the corporate flag.
            this.startRateId = reader.readInt();
            this.name = reader.readString();
            this.type = reader.readInt();
            this.startZone = reader.readInt();
            this.pickUpRate = reader.readInt();
            this.deliveryRateFix = reader.readInt();
            this.deliveryRateVariable = reader.readInt();
            this.corporate = reader.readBoolean();
        }

        /**
         * Copy with the new token and the same eight values.
         */
        private ApiParams.ApiUpdateStartRateParam copyWithToken(
                String accessToken) {

            return new ApiUpdateStartRateParam(
                    accessToken,
                    startRateId, name, type, startZone, pickUpRate,
                    deliveryRateFix, deliveryRateVariable, corporate);
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateStartRateResult.
            return new ApiResults.ApiUpdateStartRateResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject object = super.toJson();

                // Each value is put under a key matching its field name.
                object.put("startRateId", this.startRateId);
                object.put("name", this.name);
                object.put("type", this.type);
                object.put("startZone", this.startZone);
                object.put("pickUpRate", this.pickUpRate);
                object.put("deliveryRateFix", this.deliveryRateFix);
                object.put("deliveryRateVariable", this.deliveryRateVariable);
                object.put("corporate", this.corporate);

                return object;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Writes the same eight values in the order the reader constructor expects.
            writer.writeInt(this.startRateId);
            writer.writeString(this.name);
            writer.writeInt(this.type);
            writer.writeInt(this.startZone);
            writer.writeInt(this.pickUpRate);
            writer.writeInt(this.deliveryRateFix);
            writer.writeInt(this.deliveryRateVariable);
            writer.writeBoolean(this.corporate);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "tariff_updateStartRate";
        }
    }

    // Request "tariff_updateStartTariff" that sends a new name for an existing start tariff id.
    public static class ApiUpdateStartTariffParam extends
            ApiBaseParams.ApiBeSingleParamWtAccessToken {

        public static final ResultCreator CREATOR = new ApiUpdateStartTariffParamCreator();

        private final String name;
        private final int startTariffId;

        /**
         * Name comes before the id in the argument list.
         */
        public ApiUpdateStartTariffParam(
                final String accessToken,
                final String name,
                final int startTariffId) {
            super(accessToken);

            this.name = name;
            this.startTariffId = startTariffId;
        }

        public ApiUpdateStartTariffParam(final DataReader reader) {
            super(reader);

            // Name then id, the order writeTo uses.
            this.name = reader.readString();
            this.startTariffId = reader.readInt();
        }

        /**
         * Copy with the new token and the same name and id.
         */
        private ApiParams.ApiUpdateStartTariffParam copyWithToken(
                String accessToken) {
            return new ApiUpdateStartTariffParam(
                    accessToken,
                    name,
                    startTariffId
            );
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(
                Application application,
                JSONObject json) throws JSONException {
            // Reply is wrapped in ApiResults.ApiUpdateStartTariffResult.
            return new ApiResults.ApiUpdateStartTariffResult(this, json);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject json = super.toJson();

                // Name and id go under "name" and "startTariffId".
                json.put("name", this.name);
                json.put("startTariffId", startTariffId);

                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);

            // Name first, then id, as the reader constructor reads them.
            writer.writeString(this.name);
            writer.writeInt(this.startTariffId);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final String getParamName() {
            return "tariff_updateStartTariff";
        }
    }

    // Request "order_verifyPayPin" that sends an order id and a PIN; it extends the token base
    // directly and holds the order id itself rather than through ApiOrderParam.
    public static class ApiVerifyPayPinParam extends ApiBaseParams.ApiBeSingleParamWtAccessToken {
        public static final ResultCreator CREATOR = new ApiVerifyPayPinParamCreator();

        private ApiVerifyPayPinParam(String accessToken, int orderId, String pin) {
            super(accessToken);
            this.orderId = orderId;
            this.pin = pin;
        }

        public ApiVerifyPayPinParam(DataReader reader) {
            // After the base fields it reads the order id and then the PIN, the order writeTo
            // uses.
            super(reader);
            orderId = reader.readInt();
            pin = reader.readString();
        }

        /**
         * Copy with the new token and the same order id and PIN.
         */
        private ApiParams.ApiVerifyPayPinParam copyWithToken(String accessToken) {
            return new ApiVerifyPayPinParam(accessToken, orderId, pin);
        }

        @Override
        public final ApiBaseParams.IApiBeParamWtAccessToken withAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        @Override
        public final ApiBaseParams.IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken) {
            return copyWithToken(accessToken);
        }

        /**
         * Order id kept in this class; sent as "orderId" and stored first after the base part.
         */
        private final int orderId;

        /**
         * PIN sent as "pin" and stored after the order id.
         */
        private final String pin;

        @Override
        public final String getParamName() {
            return "order_verifyPayPin";
        }

        @Override
        public final ApiBaseResults.IApiBeSingleResult createResult(Application application, JSONObject jsonResult) throws JSONException {
            // Reply is wrapped in ApiResults.ApiVerifyPayPinResult.
            return new ApiResults.ApiVerifyPayPinResult(this, jsonResult);
        }

        @Override
        public final void writeTo(DataWriter writer, int flags) {
            super.writeTo(writer, flags);
            // Order id then PIN, the layout the reader constructor expects.
            writer.writeInt(orderId);
            writer.writeString(pin);
        }

        @Override
        public final JSONObject toJson() {
            try {
                JSONObject jsonObject = super.toJson();
                // Adds "orderId" and "pin" to the base JSON; any exception becomes a
                // RuntimeException with it as cause.
                jsonObject.put("orderId", orderId);
                jsonObject.put("pin", pin);
                return jsonObject;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Interface that extends IApiBeSingleParamWtAccessToken and declares no members of its own.
    public static interface IApiOrderParam extends ApiBaseParams.IApiBeSingleParamWtAccessToken {
    }
}
