package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the update-car request parameter across serialization through
 * DataReader and DataWriter.
 */
public class ApiResults$ApiUpdateCarResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateCarResultCreator();
  private final ApiParams$ApiUpdateCarParam param;

  public ApiResults$ApiUpdateCarResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateCarParam(reader);
  }

  public ApiResults$ApiUpdateCarResult(ApiParams$ApiUpdateCarParam param, JSONObject jsonObject)
    throws JSONException
  {
    super(jsonObject);
    this.param = param;
    // The whole response JSON goes to the verbose log.
    Logger.verbose("ApiUpdateCarResult", "json - " + jsonObject);
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields first, then the parameter, matching the reader constructor's order.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
