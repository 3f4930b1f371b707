package cz.quatano.android.taxi.ta.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon$ApiGeoPoint;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver details read from JSON or a parcel. writeToParcel and the DataReader constructor must
 * keep the same field order, with location last.
 */
public class ApiCommon$ApiDriverTA extends ApiBase$ApiParcelable implements ApiInfo
{
	public static final String BUNDLE_KEY = ApiCommon$ApiDriverTA.class.getName() + ".BUNDLE_KEY";
	public static final ResultCreator<ApiCommon$ApiDriverTA> CREATOR = new ApiDriverTACreator();
	public final String firstName;
	
	public final String lastName;
	public final int driverId;
	
	public final String nick;
	
	public final Bitmap photo;
	
	public final Bitmap carPhoto;
	
	public final String phoneNumber;
	
	public final ApiBaseCommon$ApiGeoPoint location;
	
	public ApiCommon$ApiDriverTA(DataReader in) {
		driverId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		nick = in.readString();
		photo = in.readBitmap();
		carPhoto = in.readBitmap();
		phoneNumber = in.readString();
		location = new ApiBaseCommon$ApiGeoPoint(in);
	}
	
	public ApiCommon$ApiDriverTA(JSONObject root) throws JSONException {
		driverId = root.getInt("driverId");
		firstName = root.getString("driverFirstName");
		lastName = root.getString("driverLastName");
		nick = root.getString("driverNick");
		// The photo strings are turned into bytes and decoded. BitmapFactory.decodeByteArray
		// returns null when the bytes are not an image, so photo and carPhoto may be null. A
		// missing key throws JSONException.
		byte[] photoBytes = android.a.a_2.a(root.getString("driverPhoto"));
		photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
		byte[] carPhotoBytes = android.a.a_2.a(root.getString("carPhoto"));
		carPhoto = BitmapFactory.decodeByteArray(carPhotoBytes, 0, carPhotoBytes.length);
		phoneNumber = root.getString("phoneNumber");
		location = ApiBaseCommon$ApiGeoPoint.fromJson(root, "latitude", "longitude", false);
	}
	
	@Override
	public final int getDriverId() {
		return driverId;
	}
	
	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(driverId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nick);
		dest.writeBitmap(photo, flags);
		dest.writeBitmap(carPhoto, flags);
		dest.writeString(phoneNumber);
		location.writeToParcel(dest, flags);
	}
	
	@Override
	public final String getNick() {
		return nick;
	}
	
	@Override
	public final String getPhoneNumber() {
		return phoneNumber;
	}
	
}
