package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ApiBaseResults$ApiBeSingleResult rather than the boolean result, and keeps the ride-rate
 * request parameter alongside it.
 */
public class ApiResults$ApiUpdateRideRateResult extends ApiBaseResults$ApiBeSingleResult
{
  public static final ResultCreator CREATOR = new ApiUpdateRideRateResultCreator();
  private final ApiParams$ApiUpdateRideRateParam param;

  public ApiResults$ApiUpdateRideRateResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateRideRateParam(reader);
  }

  public ApiResults$ApiUpdateRideRateResult(ApiParams$ApiUpdateRideRateParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields first, then the parameter, in the same order the reader constructor reads them.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
