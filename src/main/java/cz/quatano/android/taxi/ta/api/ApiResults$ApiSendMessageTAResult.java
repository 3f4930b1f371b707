package cz.quatano.android.taxi.ta.api;

import time.core.base.TimePoint;

import cz.quatano.android.taxi.lib.api.ApiBaseResults$ApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send message
 */
public class ApiResults$ApiSendMessageTAResult extends ApiBaseResults$ApiBeSingleResult {

    public static final ResultCreator CREATOR = new ApiSendMessageTAResultCreator();
    public final ApiParams$ApiSendMessageTAParam params;
    public final TimePoint sentAt;
    public final int messageId;

    public ApiResults$ApiSendMessageTAResult(DataReader in) {
        super(in);
        params = new ApiParams$ApiSendMessageTAParam(in);
        // Guarded by isSuccess(), the same check writeTo uses, so reader and writer stay
        // symmetric.
        if (isSuccess()) {
            // The long is sentAt.timestamp as written by writeTo, then the message id.
            this.sentAt = new TimePoint(in.readLong());
            this.messageId = in.readInt();
        } else {
            this.sentAt = null;
            this.messageId = 0;
        }
    }

    public ApiResults$ApiSendMessageTAResult(ApiParams$ApiSendMessageTAParam request, JSONObject json) throws JSONException {
        super(json);
        params = request;
        if (status == ApiErrorCode.NoError) {
            JSONObject result = json.getJSONObject("result");
            // "sendTime" is in seconds since 1970 and is converted by parse1970Seconds; both
            // fields are required, or JSONException is thrown.
            this.sentAt = TimeUtils.parse1970Seconds(result.getLong("sendTime"));
            this.messageId = result.getInt("messageId");
        } else {
            this.sentAt = null;
            this.messageId = 0;
        }
    }

    @Override
    public final void writeTo(final DataWriter out, final int flags) {
        super.writeTo(out, flags);
        params.writeTo(out, flags);
        // sentAt is dereferenced here, so this must stay the same check the reader uses.
        if (isSuccess()) {
            out.writeLong(sentAt.timestamp);
            out.writeInt(messageId);
        }
    }
}
