package cz.quatano.android.taxi.ta.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBase$ApiParcelable;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A driver's profile. In JSON only "driverPhoto" and "language" are required. Other keys fall back
 * to defaults.
 */
public class ApiCommon$ApiDriverProfile extends ApiBase$ApiParcelable {

	public static final ResultCreator CREATOR = new ApiDriverProfileCreator();
	public static final String TAG = ApiCommon$ApiDriverProfile.class.getSimpleName();

	public final int driverId;
	public final Bitmap driverPhoto;
	public final String driverFirstName;
	public final String driverLastName;

	private final String driverNick;
	public final String concession;
	public final String license;
	public final String evidence;

	public final String phoneNumber;
	public final String phoneNumberAgent;
	public final String email;
	public final String emailContractTransportation;

	public final String contactAddressStreet;
	public final String contactAddressStreetNumber;
	public final String contactAddressTown;
	public final String contactAddressZip;

	public final String companyName;
	public final String companyRegistrationNumber;
	public final String taxId;
	public final boolean vatRegistered;
	public final String emailInvoice;

	public final int accountNumberPrefix;
	public final int accountNumber;
	public final int accountNumberBank;
	public final String invoiceAddressStreet;
	public final String invoiceAddressStreetNumber;
	public final String invoiceAddressTown;
	public final String invoiceAddressZip;
	public final int rating;

	public final ImmutableList languages;
	public final boolean driverProfileCompleted;

	/**
	 * Every read must line up with writeToParcel. Languages follow as a count and then that many
	 * strings.
	 */
	public ApiCommon$ApiDriverProfile(DataReader in) {

		driverId = in.readInt();
		driverPhoto = in.readBitmap();
		driverFirstName = in.readString();
		driverLastName = in.readString();
		driverNick = in.readString();
		concession = in.readString();
		license = in.readString();
		evidence = in.readString();

		phoneNumber = in.readString();
		phoneNumberAgent = in.readString();
		email = in.readString();
		emailContractTransportation = in.readString();
		contactAddressStreet = in.readString();
		contactAddressStreetNumber = in.readString();
		contactAddressTown = in.readString();
		contactAddressZip = in.readString();

		companyName = in.readString();
		companyRegistrationNumber = in.readString();
		taxId = in.readString();
		vatRegistered = in.readBoolean();
		emailInvoice = in.readString();
		accountNumberPrefix = in.readInt();
		accountNumber = in.readInt();
		accountNumberBank = in.readInt();
		invoiceAddressStreet = in.readString();
		invoiceAddressStreetNumber = in.readString();
		invoiceAddressTown = in.readString();
		invoiceAddressZip = in.readString();
		rating = in.readInt();

		final ImmutableList.Builder<String> languages = new ImmutableList.Builder<String>();
		// A count of 0 yields an empty list.
		final int languagesCount = in.readInt();
		for (int i = 0; i < languagesCount; i++) {
			languages.add(in.readString());
		}
		this.languages = languages.build();

		driverProfileCompleted = in.readBoolean();
	}

	public ApiCommon$ApiDriverProfile(JSONObject json) throws JSONException {

		// opt* getters return defaults (0, false, empty text) for missing keys instead of
		// throwing.
		driverId = json.optInt("driverId");

		// A missing photo throws. Bytes that are not a decodable image leave driverPhoto null.
		final byte[] driverPhotoData = android.a.a_2.a(json.getString("driverPhoto"));
		driverPhoto = BitmapFactory.decodeByteArray(driverPhotoData, 0, driverPhotoData.length);

		driverFirstName = json.optString("driverFirstName");
		driverLastName = json.optString("driverLastName");
		driverNick = json.optString("driverNick");
		concession = json.optString("concession");
		license = json.optString("license");
		evidence = json.optString("evidence");

		phoneNumber = json.optString("phoneNumber");
		phoneNumberAgent = json.optString("phoneNumberAgent");
		email = json.optString("email");
		emailContractTransportation = json.optString("emailContractTransportation");

		contactAddressStreet = json.optString("contactAddressStreet");
		contactAddressStreetNumber = json.optString("contactAddressStreetNumber");
		contactAddressTown = json.optString("contactAddressTown");
		// The JSON key uses uppercase "ZIP", unlike the field name.
		contactAddressZip = json.optString("contactAddressZIP");

		companyName = json.optString("companyName");
		// The keys "ICO", "DIC" and "DPH" map to companyRegistrationNumber, taxId and
		// vatRegistered.
		companyRegistrationNumber = json.optString("ICO");
		taxId = json.optString("DIC");
		vatRegistered = json.optBoolean("DPH");
		emailInvoice = json.optString("emailInvoice");

		// optInt returns 0 for missing or non-numeric values, and truncates fractional numbers.
		accountNumberPrefix = json.optInt("accountNumberPrefix");
		accountNumber = json.optInt("accountNumber");
		accountNumberBank = json.optInt("accountNumberBank");

		invoiceAddressStreet = json.optString("invoiceAddressStreet");
		invoiceAddressStreetNumber = json.optString("invoiceAddressStreetNumber");
		invoiceAddressTown = json.optString("invoiceAddressTown");
		invoiceAddressZip = json.optString("invoiceAddressZIP");
		rating = json.optInt("rating");

		final ImmutableList.Builder<String> languages = new ImmutableList.Builder<String>();
		// The singular key "language" is required. optString turns each element into text rather
		// than rejecting it.
		final JSONArray languagesArray = json.getJSONArray("language");
		for (int i = 0; i < languagesArray.length(); i++) {
			languages.add(languagesArray.optString(i));
		}
		this.languages = languages.build();

		driverProfileCompleted = json.optBoolean("driverProfileCompleted");
	}

	@Override
	public final void writeToParcel(DataWriter out, int flags) {

		out.writeInt(driverId);
		out.writeBitmap(driverPhoto, flags);
		out.writeString(driverFirstName);
		out.writeString(driverLastName);
		// driverNick is private but still parceled, and its position in the order matters.
		out.writeString(driverNick);
		out.writeString(concession);
		out.writeString(license);
		out.writeString(evidence);

		out.writeString(phoneNumber);
		out.writeString(phoneNumberAgent);
		out.writeString(email);
		out.writeString(emailContractTransportation);
		out.writeString(contactAddressStreet);
		out.writeString(contactAddressStreetNumber);
		out.writeString(contactAddressTown);
		out.writeString(contactAddressZip);

		out.writeString(companyName);
		out.writeString(companyRegistrationNumber);
		out.writeString(taxId);
		out.writeBoolean(vatRegistered);
		out.writeString(emailInvoice);
		out.writeInt(accountNumberPrefix);
		out.writeInt(accountNumber);
		out.writeInt(accountNumberBank);
		out.writeString(invoiceAddressStreet);
		out.writeString(invoiceAddressStreetNumber);
		out.writeString(invoiceAddressTown);
		out.writeString(invoiceAddressZip);
		out.writeInt(rating);

		// The count is written first so the reader knows how many strings follow.
		final int languagesCount = languages.size();
		out.writeInt(languagesCount);
		for (int i = 0; i < languagesCount; i++) {
			// The cast holds because both constructors only ever add Strings to this list.
			out.writeString((String) languages.get(i));
		}

		out.writeBoolean(driverProfileCompleted);

	}

}
