package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the driver-profile request parameter across serialization through
 * DataReader and DataWriter.
 */
public class ApiResults$ApiUpdateDriverProfileResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateDriverProfileResultCreator();
  private final ApiParams$ApiUpdateDriverProfileParam param;

  public ApiResults$ApiUpdateDriverProfileResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateDriverProfileParam(reader);
  }

  public ApiResults$ApiUpdateDriverProfileResult(ApiParams$ApiUpdateDriverProfileParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    // The log runs before the parameter is assigned. That order is harmless because it uses only
    // the JSON.
    Logger.verbose("ApiUpdateDriverProfileResult", "result - " + json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields first, then the parameter, matching the reader constructor's order.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
