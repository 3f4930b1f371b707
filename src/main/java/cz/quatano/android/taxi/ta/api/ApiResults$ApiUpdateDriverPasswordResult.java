package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that keeps the password-update parameter. Unlike its siblings, the parameter is
 * public.
 */
public class ApiResults$ApiUpdateDriverPasswordResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateDriverPasswordResultCreator();
  public final ApiParams$ApiUpdateDriverPasswordParam param;

  public ApiResults$ApiUpdateDriverPasswordResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateDriverPasswordParam(reader);
  }

  public ApiResults$ApiUpdateDriverPasswordResult(ApiParams$ApiUpdateDriverPasswordParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Must keep the same order as the reader constructor: base fields, then the parameter.
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
