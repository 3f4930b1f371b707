package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the driver-setting request parameter across serialization through
 * DataReader and DataWriter.
 */
public class ApiResults$ApiUpdateDriverSettingResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateDriverSettingResultCreator();
  private final ApiParams$ApiUpdateDriverSettingParam param;

  public ApiResults$ApiUpdateDriverSettingResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateDriverSettingParam(reader);
  }

  public ApiResults$ApiUpdateDriverSettingResult(ApiParams$ApiUpdateDriverSettingParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields are written before the parameter, matching the reader constructor. Both sides
    // must change together.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
