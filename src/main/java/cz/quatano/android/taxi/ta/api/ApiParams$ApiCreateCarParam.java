package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList$Builder;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create-car request made of an access token and an immutable list of cars.
 */
public class ApiParams$ApiCreateCarParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken{

    public static final ResultCreator CREATOR = new CreateCarParamCreator();

    public ApiParams$ApiCreateCarParam(final DataReader in){

        super(in);
        // After the base fields, the reader constructor reads exactly one car from the stream and
        // wraps it in a list.
        ImmutableList$Builder mCars = new ImmutableList$Builder();
        mCars.add(new ApiCommon$ApiCar(in));
        cars = mCars.build();
    }

    public ApiParams$ApiCreateCarParam(final String accessToken, final ImmutableList cars){

        super(accessToken);
        this.cars = cars;
    }

    @Override
    public final String getParamName(){

        return "car_createCar";
    }
    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(final Application application, final JSONObject json)
            throws JSONException{

        return new ApiResults$ApiCreateCarResult(this, json);
    }
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(final String accessToken){

        return withAccessToken2(accessToken);
    }
    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(final String accessToken){

        // The immutable list is shared rather than rebuilt; only the token differs.
        return new ApiParams$ApiCreateCarParam(accessToken, cars);
    }
    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(final String accessToken){

        return withAccessToken2(accessToken);
    }

    @Override
    public final JSONObject toJson(){

        try{
            // Car data is added on top of the base JSON that holds the token fields.
            final JSONObject json = super.toJson();
            Iterator iterator = cars.iterator();
            while (iterator.hasNext()){

                json.put("car",((ApiCommon$ApiCar) iterator.next()).toJson());
            }
            return json;

        }catch (JSONException e){
            // JSONException is checked, so it is rethrown unchecked. Only this message reaches the
            // caller, not the cause.
            throw new RuntimeException("JSONException while serializing ApiCreateCarParam");
        }
    }
    @Override
    public final void writeTo(final DataWriter out, int flags){

        super.writeTo(out, flags);
        // The car list follows the base fields in the stream.
        writeList(out, flags, cars);
    }

    private final ImmutableList cars;
}
