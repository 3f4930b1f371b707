package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver's rating of a passenger. The note is optional and carries a presence flag in the stream.
 */
public class ApiCommon$ApiRatingFromDriver extends ApiBase$ApiParcelable {
   public static final ResultCreator CREATOR = new ApiRatingFromDriverCreator();
   private final boolean good;
   private final boolean dangerous;
   private final String note;

   public ApiCommon$ApiRatingFromDriver(DataReader in) {
      this.good = in.readBoolean();
      this.dangerous = in.readBoolean();
      String text;
      if (in.readBoolean()) {
         text = in.readString();
      } else {
         text = null;
      }

      this.note = text;
   }

   public ApiCommon$ApiRatingFromDriver(boolean good, boolean dangerous, String note) {
      this.good = good;
      this.dangerous = dangerous;
      this.note = note;
   }

   /**
    * A null note leaves the "note" key out of the object. The checked JSONException is rethrown
    * unchecked, so callers need no throws clause.
    */
   public final JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         json.put("good", this.good);
         json.put("dangerous", this.dangerous);
         json.put("note", this.note);
         return json;
      } catch (JSONException e) {
         throw new RuntimeException("JSONException while serializing ApiServices");
      }
   }

   @Override
   public final void writeTo(DataWriter out, int flags) {
      out.writeBoolean(this.good);
      out.writeBoolean(this.dangerous);
      // The note is only written when the flag is true, matching the conditional read in the
      // DataReader constructor.
      if (out.writeBoolean(this.note != null)) {
         out.writeString(this.note);
      }

   }
}
