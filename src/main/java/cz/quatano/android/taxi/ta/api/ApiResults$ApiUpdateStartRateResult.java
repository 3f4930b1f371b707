package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ApiBaseResults$ApiBeSingleResult rather than the boolean result, and keeps the
 * start-rate request parameter alongside it.
 */
public class ApiResults$ApiUpdateStartRateResult extends ApiBaseResults$ApiBeSingleResult
{
  /**
   * Tag for this class's log lines.
   */
  public static final String TAG = ApiResults$ApiUpdateStartRateResult.class.getSimpleName();
  public static final ResultCreator CREATOR = new ApiUpdateStartRateResultCreator();
  private final ApiParams$ApiUpdateStartRateParam param;

  public ApiResults$ApiUpdateStartRateResult(DataReader reader)
  {
    super(reader);
    param = new ApiParams$ApiUpdateStartRateParam(reader);
  }

  public ApiResults$ApiUpdateStartRateResult(ApiParams$ApiUpdateStartRateParam param, JSONObject object)
    throws JSONException
  {
    super(object);
    // The whole response JSON goes to the verbose log.
    Logger.verbose(TAG, "json - " + object);
    this.param = param;
  }

  @Override
  public final void writeTo(DataWriter writer, int flags)
  {
    // Base fields first, then the parameter, matching the reader constructor's order.
    super.writeTo(writer, flags);
    param.writeTo(writer, flags);
  }
}
