package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the stop-waiting request parameter, so a copy rebuilt from a
 * DataReader still has it.
 */
public class ApiResults$ApiStopWaitingResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiStopWaitingResultCreator();
  private final ApiParams$ApiStopWaitingParam param;

  public ApiResults$ApiStopWaitingResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiStopWaitingParam(reader);
  }

  public ApiResults$ApiStopWaitingResult(ApiParams$ApiStopWaitingParam param, JSONObject root)
    throws JSONException
  {
    super(root);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields are written before the parameter, the same order the reader constructor reads
    // them. Both sides must change together.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
