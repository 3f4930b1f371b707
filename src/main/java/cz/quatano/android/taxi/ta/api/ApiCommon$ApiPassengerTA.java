package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passenger as sent to the driver. The stream and JSON carry the same five fields.
 */
public class ApiCommon$ApiPassengerTA extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiPassengerTACreator();
   public final boolean dangerous;
   final String nick;
   public final int passengerId;
   public final String phoneNumber;
   public final double rating;

   /**
    * Read order must match writeTo. phoneNumber and nick have no presence flag, so they must be
    * non-null when written.
    */
   public ApiCommon$ApiPassengerTA(DataReader in) {
      this.passengerId = in.readInt();
      this.phoneNumber = in.readString();
      this.nick = in.readString();
      this.rating = in.readDouble();
      this.dangerous = in.readBoolean();
   }

   public ApiCommon$ApiPassengerTA(JSONObject json) throws JSONException {
      this.passengerId = json.getInt("passengerId");
      this.phoneNumber = json.getString("phone_number");
      this.nick = json.getString("nick");
      this.rating = json.getDouble("rating");
      this.dangerous = json.getBoolean("dangerous");
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeInt(this.passengerId);
      out.writeString(this.phoneNumber);
      out.writeString(this.nick);
      out.writeDouble(this.rating);
      out.writeBoolean(this.dangerous);
   }

   /**
    * The bound is inclusive: 2.0 counts as low, 2.1 does not.
    */
   public final boolean isRatingLow() {
      return this.rating <= 2.0D;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof ApiCommon$ApiPassengerTA)) {
         return false;
      }

      ApiCommon$ApiPassengerTA passenger = (ApiCommon$ApiPassengerTA)other;
      return this.passengerId == passenger.passengerId && this.phoneNumber.equals(passenger.phoneNumber) && this.nick.equals(passenger.nick) && this.rating == passenger.rating && this.dangerous == passenger.dangerous;
   }

   @Override
   public int hashCode() {
      return this.passengerId;
   }
}
