package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import datetime.core.model.TimePoint;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.common.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommon$ApiMessage extends ApiBase$ApiParcelable
{
	
	public static final ResultCreator<ApiCommon$ApiMessage> CREATOR = new ApiMessageCreator();

	/**
	 * Getter the type
	 */
	public final OpponentType type;
	/**
	 * Getter ID of message
	 */
	public final int messageId;
	/**
	 * Getter Ride number
	 */
	public final int orderId;
	/**
	 * Getter the name (full name) of message sender
	 */
	public final String senderName;
	/**
	 * Getter phone number of message sender
	 */
	public final String senderPhone;
	/**
	 * Getter ID of sender
	 */
	public final int senderId;
	/**
	 * Getter time stamp of sending message
	 */
	public final TimePoint sendTime;
	/**
	 * Getter content of message
	 */
	public final String text;
	public final String title;
	public final String date;

	/**
	 * A null title or date is stored as "".
	 */
	public ApiCommon$ApiMessage(int messageId, int orderId, int senderId, String senderPhone, String senderName, OpponentType type, TimePoint sendTime, String text, String title, String date) {
		super();
		this.messageId = messageId;
		this.orderId = orderId;
		this.senderId = senderId;
		this.senderPhone = senderPhone;
		this.senderName = senderName;
		this.type = type;
		this.sendTime = sendTime;
		this.text = text;
		this.title = title == null ? "" : title;
		this.date = date == null ? "" : date;
	}

	public ApiCommon$ApiMessage(DataReader in) {
		messageId = in.readInt();
		orderId = in.readInt();
		senderId = in.readInt();
		senderPhone = in.readString();
		senderName = in.readString();
		type = OpponentType.fromCode(in.readInt());
		sendTime = new TimePoint(in.readLong());
		text = in.readString();
		title = in.readString();
		date = in.readString();
	}
	
	public ApiCommon$ApiMessage(JSONObject root, Context context) throws JSONException {
		type = OpponentType.fromCode(root.getInt("type"));
		messageId = root.getInt("messageId");
		// A missing orderId and an explicit JSON null both become 0.
		orderId = root.isNull("orderId") ? 0 : root.getInt("orderId");
		// NEW messages carry no sender, so senderId is 0 and the key is never read.
		switch (type) {
		case NEW:
			senderId = 0;
			break;
		default:
			senderId = root.getInt("senderId");
			break;
		}
		// For these types the sender fields are optional: phone defaults to "" and name to the
		// type's messageRes string. Every other type requires both keys and throws JSONException
		// without them.
		switch (type) {
		case NEW:
		case SYSTEM:
		case DISPATCHING:
		case SOS:
		case SOS_CANCEL:
			senderPhone = root.optString("senderPhone", "");
			senderName = root.optString("senderName", context.getString(type.messageRes));
			break;
		default:
			senderPhone = root.getString("senderPhone");
			senderName = root.getString("senderName");
			break;
		}
		sendTime = TimeUtils.fromEpochSeconds(root.getLong("sendTime"));
		text = root.optString("text", "");
		title = root.optString("title", "");
		date = root.optString("date", "");
	}
	
	/**
	 * Order must match the DataReader constructor; type travels as its code and sendTime as
	 * TimePoint.time.
	 */
	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(messageId);
		dest.writeInt(orderId);
		dest.writeInt(senderId);
		dest.writeString(senderPhone);
		dest.writeString(senderName);
		dest.writeInt(type.getCode());
		dest.writeLong(sendTime.time);
		dest.writeString(text);
		dest.writeString(title);
		dest.writeString(date);
		
	}
	
}
