package cz.quatano.android.taxi.ta.api;

import android.app.Application;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends text to recipientId, addressed by the role in messageType and optionally tied to an order,
 * as "message_sendMessageTA".
 */
public class ApiParams$ApiSendMessageTAParam extends ApiBaseParams$ApiBeSingleParamWtAccessToken {

    public static final ResultCreator CREATOR = new SendMessageTAParamCreator();

    public final int recipientId;
    public final int orderId;
    public final OpponentType messageType;
    public final String text;

    /**
     * Fields are read in the order recipientId, orderId, type code, text, as in writeTo.
     * messageType is rebuilt by OpponentType.fromCode from the code that getCode wrote.
     */
    public ApiParams$ApiSendMessageTAParam(DataReader parcel) {
        super(parcel);
        this.recipientId = parcel.readInt();
        this.orderId = parcel.readInt();
        this.messageType = OpponentType.fromCode(parcel.readInt());
        this.text = parcel.readString();
    }

    /**
     * @param accessToken       existing access token for already logon user
     * @param recipientId       Id prijimace
     * @param orderId           order id (0 pro  zadost o zpetny hovor)
     * @param recipientMsgRoles Role prijimace
     * @param text              Text, ktery se ma odeslat
     */
    public ApiParams$ApiSendMessageTAParam(String accessToken, int recipientId, int orderId, OpponentType
            recipientMsgRoles,
                                           String text) {
        super(accessToken);
        this.recipientId = recipientId;
        this.orderId = orderId;
        this.messageType = recipientMsgRoles;
        this.text = text;
    }

    @Override
    public final String getParamName() {
        return "message_sendMessageTA";
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            json.put("recipientId", this.recipientId);
            // An orderId of 0 means no order (the call-back case in the constructor doc) and is
            // sent as JSON null. For example, 0 gives "orderId": null and 42 gives 42. The parcel
            // keeps the raw 0.
            json.put("orderId", this.orderId != 0 ? Integer.valueOf(this.orderId) : JSONObject.NULL);
            // JSON uses primaryCode, while the parcel uses getCode and fromCode. Changing one
            // mapping does not change the other.
            json.put("type", this.messageType.primaryCode);
            json.put("text", this.text);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeTo(DataWriter dest, int flags) {
        super.writeTo(dest, flags);

        dest.writeInt(this.recipientId);
        dest.writeInt(this.orderId);
        // messageType must be non-null; a null one throws NullPointerException here and in toJson.
        dest.writeInt(this.messageType.getCode());
        dest.writeString(this.text);
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(Application context, JSONObject json)
            throws JSONException {
        return new ApiResults$ApiSendMessageTAResult(this, json);
    }

    /**
     * Every field is copied, and messageType and text are the same instances.
     */
    private ApiParams$ApiSendMessageTAParam copyWithAccessToken(String newAccessToken) {
        return new ApiParams$ApiSendMessageTAParam(newAccessToken, recipientId, orderId, messageType, text);
    }

    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken withAccessToken2(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken withAccessToken3(String newAccessToken) {
        return copyWithAccessToken(newAccessToken);
    }
}
