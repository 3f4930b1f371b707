package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBooleanResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Boolean result that also keeps the start-tariff request parameter across serialization through
 * DataReader and DataWriter.
 */
public class ApiResults$ApiUpdateStartTariffResult extends ApiBaseResults$ApiBooleanResult
{
  public static final ResultCreator CREATOR = new ApiUpdateStartTariffResultCreator();
  private final ApiParams$ApiUpdateStartTariffParam param;

  public ApiResults$ApiUpdateStartTariffResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateStartTariffParam(reader);
  }

  public ApiResults$ApiUpdateStartTariffResult(ApiParams$ApiUpdateStartTariffParam param, JSONObject root)
    throws JSONException
  {
    super(root);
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
