package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one order. Success is decided by isSuccess() rather than a direct NoError comparison.
 * All three methods use the same test, which keeps reading and writing in step.
 */
public class ApiResults$ApiGetDetailOrderResult extends ApiBaseResults$ApiBeSingleResult
{
    public final ApiCommon$ApiOrderTA2 order;
    
    private final ApiParams$ApiGetDetailOrderParam params;

    public static final cz.quatano.android.taxi.lib.api.ResultCreator CREATOR = new GetDetailOrderResultCreator();

    public ApiResults$ApiGetDetailOrderResult(DataReader dataReader)
    {
        super(dataReader);

        this.params = new ApiParams$ApiGetDetailOrderParam(dataReader);

        if (isSuccess())
        {
            order = new ApiCommon$ApiOrderTA2(dataReader);
        }
        else
        {
            order = null;
        }
    }

    public ApiResults$ApiGetDetailOrderResult(ApiParams$ApiGetDetailOrderParam params, JSONObject jsonObject, Context applicationContext) throws JSONException
    {
        super(jsonObject);
        this.params = params;

        if (isSuccess())
        {
            // The application context reaches only the JSON path. The stream path rebuilds the
            // order without it.
            order = new ApiCommon$ApiOrderTA2(jsonObject.getJSONObject("result"), applicationContext);
        }
        else
        {
            order = null;
        }
    }

    @Override
    public final void writeTo(DataWriter dataWriter, int i)
    {
        super.writeTo(dataWriter, i);
        params.writeTo(dataWriter, i);

        if (isSuccess())
        {
            order.writeTo(dataWriter, i);
        }
    }
}
