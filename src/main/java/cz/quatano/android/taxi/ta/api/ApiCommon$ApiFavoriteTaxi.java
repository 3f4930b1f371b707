package cz.quatano.android.taxi.ta.api;

import android.graphics.Bitmap;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * Driver kept as a favourite together with its position. There is no JSON constructor; instances
 * come from an ApiDriverTA or a parcel.
 */
public class ApiCommon$ApiFavoriteTaxi extends ApiBase$ApiParcelable implements ApiInfo
{
	public static final ResultCreator<ApiCommon$ApiFavoriteTaxi> CREATOR = new ApiFavoriteTaxiCreator();
	public final String firstName;
	
	public final String lastName;
	public final int driverId;
	
	public final String nick;
	
	public final Bitmap photo;
	
	public final Bitmap carPhoto;
	
	public final String phoneNumber;

	public final int position;

	public ApiCommon$ApiFavoriteTaxi(DataReader in) {
		driverId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		nick = in.readString();
		photo = in.readBitmap();
		carPhoto = in.readBitmap();
		phoneNumber = in.readString();
		position = in.readInt();
	}
	
	/**
	 * Copies every field of the driver except location; the bitmaps are the same instances, not
	 * copies.
	 */
	public ApiCommon$ApiFavoriteTaxi(ApiCommon$ApiDriverTA taxi, int position) {
		this.driverId = taxi.driverId;
		this.firstName = taxi.firstName;
		this.lastName = taxi.lastName;
		this.nick = taxi.nick;
		this.photo = taxi.photo;
		this.carPhoto = taxi.carPhoto;
		this.phoneNumber = taxi.phoneNumber;
		this.position = position;
	}

	@Override
	public final int getDriverId() {
		return driverId;
	}

	/**
	 * Same order as the DataReader constructor; position takes the place of the location that
	 * ApiDriverTA writes at this point.
	 */
	@Override
	public final void writeToParcel(DataWriter dest, int flags) {
		dest.writeInt(driverId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nick);
		dest.writeBitmap(photo, flags);
		dest.writeBitmap(carPhoto, flags);
		dest.writeString(phoneNumber);
		dest.writeInt(position);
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
