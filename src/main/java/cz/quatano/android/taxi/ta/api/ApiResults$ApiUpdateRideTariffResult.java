package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResults$ApiUpdateRideTariffResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateRideTariffResultCreator();
  private final ApiParams$ApiUpdateRideTariffParam param;

  public ApiResults$ApiUpdateRideTariffResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateRideTariffParam(reader);
  }

  public ApiResults$ApiUpdateRideTariffResult(ApiParams$ApiUpdateRideTariffParam param, JSONObject json)
    throws JSONException
  {
    super(json);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    super.writeTo(writer, flags);
    this.param.writeTo(writer, flags);
  }
}
