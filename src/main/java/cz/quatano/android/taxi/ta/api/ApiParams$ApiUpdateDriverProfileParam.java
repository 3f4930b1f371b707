package cz.quatano.android.taxi.ta.api;

import android.annotation.TargetApi;
import android.app.Application;
import android.graphics.Bitmap;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams$ApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams$IApiBeSingleParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults$IApiBeSingleResult;
import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.DataWriter;
import cz.quatano.android.taxi.lib.api.ResultCreator;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for "driver_updateDriverProfile": the access token handled by the base class, the
 * driver's contact, invoicing and bank fields, an optional photo and a list of language strings.
 * All fields are final, so a new token means a new instance built by copyWithToken.
 */
public class ApiParams$ApiUpdateDriverProfileParam extends
        ApiBaseParams$ApiBeSingleParamWtAccessToken {
    public static final ResultCreator CREATOR = new ApiUpdateDriverProfileParamCreator();
    private final Bitmap photo;
    private final String phoneNumber;
    private final String phoneNumberAgent;
    private final String email;
    private final String emailContractTransportation;
    private final String contactAddressStreet;
    private final String contactAddressStreetNumber;
    private final String contactAddressTown;
    private final String contactAddressZIP;
    private final String companyName;
    private final String emailInvoice;
    private final int accountNumberPrefix;
    private final int accountNumber;
    private final int accountNumberBank;
    private final String invoiceAddressStreet;
    private final String invoiceAddressStreetNumber;
    private final String invoiceAddressTown;
    private final String invoiceAddressZIP;
    /**
     * Raw type, but every path treats the elements as Strings. toJson and writeTo cast each one,
     * so a non-String element fails there with ClassCastException. A null list makes both methods
     * throw NullPointerException.
     */
    private final ImmutableList languages;

    public ApiParams$ApiUpdateDriverProfileParam(
            final String accessToken,
            final Bitmap photo,
            final String phoneNumber,
            final String phoneNumberAgent,
            final String email,
            final String emailContractTransportation,
            final String contactAddressStreet,
            final String contactAddressStreetNumber,
            final String contactAddressTown,
            final String contactAddressZIP,
            final String companyName,
            final String emailInvoice,
            final int accountNumberPrefix,
            final int accountNumber,
            final int accountNumberBank,
            final String invoiceAddressStreet,
            final String invoiceAddressStreetNumber,
            final String invoiceAddressTown,
            final String invoiceAddressZIP,
            final ImmutableList languages) {
        super(accessToken);

        this.photo = photo;
        this.phoneNumber = phoneNumber;
        this.phoneNumberAgent = phoneNumberAgent;
        this.email = email;
        this.emailContractTransportation = emailContractTransportation;
        this.contactAddressStreet = contactAddressStreet;
        this.contactAddressStreetNumber = contactAddressStreetNumber;
        this.contactAddressTown = contactAddressTown;
        this.contactAddressZIP = contactAddressZIP;
        this.companyName = companyName;
        this.emailInvoice = emailInvoice;
        this.accountNumberPrefix = accountNumberPrefix;
        this.accountNumber = accountNumber;
        this.accountNumberBank = accountNumberBank;
        this.invoiceAddressStreet = invoiceAddressStreet;
        this.invoiceAddressStreetNumber = invoiceAddressStreetNumber;
        this.invoiceAddressTown = invoiceAddressTown;
        this.invoiceAddressZIP = invoiceAddressZIP;
        this.languages = languages;
    }

    /**
     * Used internally when de-serializing the DTO
     */
    public ApiParams$ApiUpdateDriverProfileParam(final DataReader reader) {
        super(reader);

        this.photo = reader.readBitmap();
        // From here the reads mirror writeTo one for one: ten strings, the three account ints,
        // four strings, then the languages. Adding or moving a field means changing both methods
        // together.
        this.phoneNumber = reader.readString();
        this.phoneNumberAgent = reader.readString();
        this.email = reader.readString();
        this.emailContractTransportation = reader.readString();
        this.contactAddressStreet = reader.readString();
        this.contactAddressStreetNumber = reader.readString();
        this.contactAddressTown = reader.readString();
        this.contactAddressZIP = reader.readString();
        this.companyName = reader.readString();
        this.emailInvoice = reader.readString();
        this.accountNumberPrefix = reader.readInt();
        this.accountNumber = reader.readInt();
        this.accountNumberBank = reader.readInt();
        this.invoiceAddressStreet = reader.readString();
        this.invoiceAddressStreetNumber = reader.readString();
        this.invoiceAddressTown = reader.readString();
        this.invoiceAddressZIP = reader.readString();

        // Languages arrive as a count followed by that many strings. A count of 0 gives an empty
        // list, never null.
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        final int len = reader.readInt();
        for (int i = 0; i < len; ++i) {
            builder.add(reader.readString());
        }

        this.languages = builder.build();
    }

    /**
     * The copy shares the same Bitmap and list references with this instance; only the token
     * differs.
     */
    private ApiParams$ApiUpdateDriverProfileParam copyWithToken(
            String accessToken) {
        return new ApiParams$ApiUpdateDriverProfileParam(
                accessToken,
                photo,
                phoneNumber,
                phoneNumberAgent,
                email,
                emailContractTransportation,
                contactAddressStreet,
                contactAddressStreetNumber,
                contactAddressTown,
                contactAddressZIP,
                companyName,
                emailInvoice,
                accountNumberPrefix,
                accountNumber,
                accountNumberBank,
                invoiceAddressStreet,
                invoiceAddressStreetNumber,
                invoiceAddressTown,
                invoiceAddressZIP,
                languages
        );
    }

    @Override
    public final ApiBaseResults$IApiBeSingleResult toResult(
            Application application,
            JSONObject json) throws JSONException {
        return new ApiResults$ApiUpdateDriverProfileResult(this, json);
    }

    @TargetApi(8)
    @Override
    public final JSONObject toJson() {
        try {
            JSONObject object = super.toJson();

            // the photo is sent as an encoded PNG
            if (this.photo != null) {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect. The compressed
                // bytes are passed to android.a.a_2.a and the result is stored under
                // "driverPhoto". With no photo the key is left out entirely.
                this.photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                object.put("driverPhoto", android.a.a_2.a(bos.toByteArray()));
            }

            // Android's JSONObject.put removes the key when the value is null. Any null string
            // field below is therefore omitted from the request rather than sent as JSON null.
            object.put("phoneNumber", this.phoneNumber);
            object
                    .put("phoneNumberAgent", this.phoneNumberAgent);
            object
                    .put("email", this.email);
            object.put("emailContractTransportation",
                    this.emailContractTransportation);
            object.put("contactAddressStreet",
                    this.contactAddressStreet);
            object.put("contactAddressStreetNumber",
                    this.contactAddressStreetNumber);
            object
                    .put("contactAddressTown", this.contactAddressTown);
            object.put("contactAddressZIP", this.contactAddressZIP);
            object
                    .put("companyName", this.companyName);
            object
                    .put("emailInvoice", this.emailInvoice);
            // The account parts travel as JSON numbers held in ints. They cannot carry leading
            // zeros, so a prefix entered as 0019 is sent as 19.
            object.put("accountNumberPrefix",
                    this.accountNumberPrefix);
            object.put("accountNumber", this.accountNumber);

            object.put("accountNumberBank", this.accountNumberBank);

            object.put("invoiceAddressStreet",
                    this.invoiceAddressStreet);
            object.put("invoiceAddressStreetNumber",
                    this.invoiceAddressStreetNumber);

            object.put("invoiceAddressTown",
                    this.invoiceAddressTown);

            object.put("invoiceAddressZIP",
                    this.invoiceAddressZIP);

            // The JSON key is the singular "language", which does not follow the field name; it
            // belongs to the request format. An empty list sends [].
            JSONArray json = new JSONArray();
            for (Object o : languages) {
                json.put((String) o);
            }
            object.put("language", json);

            return object;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void writeTo(DataWriter writer, int flags) {
        super.writeTo(writer, flags);

        if (photo != null) {
            writer.writeBitmap(this.photo, flags);
        }

        // Apart from the optional photo above, the write order must stay identical to the read
        // order in the DataReader constructor.
        writer.writeString(this.phoneNumber);
        writer.writeString(this.phoneNumberAgent);
        writer.writeString(this.email);
        writer.writeString(this.emailContractTransportation);
        writer.writeString(this.contactAddressStreet);
        writer.writeString(this.contactAddressStreetNumber);
        writer.writeString(this.contactAddressTown);
        writer.writeString(this.contactAddressZIP);
        writer.writeString(this.companyName);
        writer.writeString(this.emailInvoice);
        writer.writeInt(this.accountNumberPrefix);
        writer.writeInt(this.accountNumber);
        writer.writeInt(this.accountNumberBank);
        writer.writeString(this.invoiceAddressStreet);
        writer.writeString(this.invoiceAddressStreetNumber);
        writer.writeString(this.invoiceAddressTown);
        writer.writeString(this.invoiceAddressZIP);

        // The length is written first so the reader knows how many strings to consume.
        int len = this.languages.size();
        writer.writeInt(len);
        for (int i = 0; i < len; ++i) {
            writer.writeString((String) this.languages.get(i));
        }
    }

    /**
     * All three copy variants return the same concrete copy. They differ only in the declared type
     * the caller sees.
     */
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken copyParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$ApiBeSingleParamWtAccessToken copySingleParamWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final ApiBaseParams$IApiBeSingleParamWtAccessToken copySingleParamInterfaceWithToken(String accessToken) {
        return copyWithToken(accessToken);
    }

    @Override
    public final String getParamName() {
        return "driver_updateDriverProfile";
    }
}
