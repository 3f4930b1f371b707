package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the start-waiting request parameter, so a copy rebuilt from a
 * DataReader still has it.
 */
public class ApiResults$ApiStartWaitingResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiStartWaitingResultCreator();
  private final ApiParams$ApiStartWaitingParam param;

  public ApiResults$ApiStartWaitingResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiStartWaitingParam(reader);
  }

  public ApiResults$ApiStartWaitingResult(ApiParams$ApiStartWaitingParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Write order must mirror the reader constructor: base fields first, then the parameter.
    // Changing one side alone misreads the stream.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
