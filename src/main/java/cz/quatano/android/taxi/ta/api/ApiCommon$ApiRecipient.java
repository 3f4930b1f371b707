package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Contact for a message thread. Constructors that have no message to answer set messageId to 0.
 */
public class ApiCommon$ApiRecipient extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiRecipientCreator();
   public final int messageId;
   public final String nickname;
   public final String phoneNumber;
   public final OpponentType recipientType;
   public final int userId;

   public ApiCommon$ApiRecipient(int userId, String phoneNumber, String nickname, OpponentType recipientType) {
      this.messageId = 0;
      this.userId = userId;
      this.phoneNumber = phoneNumber;
      this.nickname = nickname;
      this.recipientType = recipientType;
   }

   public ApiCommon$ApiRecipient(DataReader in) {
      this.messageId = in.readInt();
      this.userId = in.readInt();
      this.phoneNumber = in.readString();
      this.nickname = in.readString();
      // Stream order must match writeTo. The type travels as its numeric code.
      this.recipientType = OpponentType.fromCode(in.readInt());
   }

   public ApiCommon$ApiRecipient(ApiCommon$ApiMessage message) {
      // The message's orderId becomes messageId, and its sender becomes the recipient.
      this.messageId = message.orderId;
      this.userId = message.senderId;
      this.phoneNumber = message.senderPhone;
      this.nickname = message.senderName;
      this.recipientType = message.type;
   }

   /**
    * A passenger recipient takes the id, phone and nick from the passenger, and the type is always
    * PASSENGER.
    */
   public ApiCommon$ApiRecipient(ApiCommon$ApiPassengerTA passenger, int messageId) {
      this.messageId = messageId;
      this.userId = passenger.passengerId;
      this.phoneNumber = passenger.phoneNumber;
      this.nickname = passenger.nick;
      this.recipientType = OpponentType.PASSENGER;
   }

   /**
    * Built from the account info; the type is always TAXI.
    */
   public ApiCommon$ApiRecipient(ApiInfo info) {
      this.messageId = 0;
      this.userId = info.getUserId();
      this.phoneNumber = info.getPhoneNumber();
      this.nickname = info.getNickname();
      this.recipientType = OpponentType.TAXI;
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.messageId);
      out.writeInt(this.userId);
      out.writeString(this.phoneNumber);
      out.writeString(this.nickname);
      out.writeInt(this.recipientType.getCode());
   }
}
