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
 * Request param for "car_updateCar"; the car goes out as a nested JSON object under the "car" key.
 */
public class ApiParams$ApiUpdateCarParam
        extends ApiBaseParams$ApiBeSingleParamWtAccessToken
{
    private final ApiCommon$ApiCar car;

    public ApiParams$ApiUpdateCarParam(DataReader reader)
    {
        super(reader);
        // Car data follows the superclass fields, matching writeTo, which uses the car's
        // writeToParcel.
        car = new ApiCommon$ApiCar(reader);
    }

    public ApiParams$ApiUpdateCarParam(String accessToken, ApiCommon$ApiCar car)
    {
        super(accessToken);
        this.car = car;
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application app, JSONObject jsonResult) throws JSONException {
        return new ApiResults$ApiUpdateCarResult(this, jsonResult);
    }

    @Override
    public final JSONObject toJson()
    {
        try
        {
            JSONObject object = super.toJson();
            // car must be non-null; it is dereferenced both here and in writeTo.
            object.put("car", car.toJson());
            return object;
        } catch (JSONException ex)
        {
            // Rethrown unchecked because toJson declares no exceptions; the message is fixed and
            // names this param.
            throw new RuntimeException("JSONException while serializing ApiUpdateCarParam");
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags)
    {
        super.writeTo(writer, flags);
        car.writeToParcel(writer, flags);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken)
    {
        // Both interface variants route through copyWithAccessToken, so a token swap builds one
        // new instance holding the same car reference.
        return copyWithAccessToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copyWithAccessToken(String accessToken)
    {
        return new ApiParams$ApiUpdateCarParam(accessToken, car);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withSingleAccessToken(String accessToken)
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
