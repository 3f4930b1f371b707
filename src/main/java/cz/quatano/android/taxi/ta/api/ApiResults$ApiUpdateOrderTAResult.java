package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the order-update request parameter, so a copy rebuilt from a
 * DataReader still has it.
 */
public class ApiResults$ApiUpdateOrderTAResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateOrderTAResultCreator();
  private final ApiParams$ApiUpdateOrderTAParam param;

  public ApiResults$ApiUpdateOrderTAResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateOrderTAParam(reader);
  }

  public ApiResults$ApiUpdateOrderTAResult(ApiParams$ApiUpdateOrderTAParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields are written before the parameter, matching the reader constructor. Reordering
    // only one side misreads the stream.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
