/*
 * Lets a driver edit their profile and photo. onCreate reads the ApiDriverProfile placed in the
 * intent by createIntent, binds every form view and fills it from the profile. The photo goes
 * through onActivityResult: request codes 1 and 3 lead into launchCropIntent, whose result (code
 * 2) replaces the shown image and sets photoChanged. Spoken languages are kept in
 * selectedLanguages, a boolean array indexed in parallel with languageNames and Language.values().
 * The static helpers take the activity as an argument and work on its package-visible fields. The
 * reply to an "updateDriverProfile" call arrives in onApiResult, which closes the screen on
 * success.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.EnumLookup;
import cz.quatano.android.taxi.lib.api.LabeledCodedValue;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.SelectorAdapter;
import cz.quatano.android.taxi.ta.adapter.SelectorItem;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverProfile;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateDriverProfileResult;
import cz.quatano.android.taxi.ta.api.Language;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileSettingsUpdateActivity extends TaxiSherlockActivity implements ApiResultReceiver {
    static final String TAG = ProfileSettingsUpdateActivity.class.getSimpleName();
    /**
     * Package-visible fields like this one are read and written by the static helpers below, not
     * only by instance methods.
     */
    EditText contractorMail;
    /**
     * Image that launchCropIntent hands to the crop app; request 1 relies on it being set
     * beforehand, request 3 replaces it with the picked image.
     */
    Uri cropImageUri;
    EditText invoiceMail;
    CharSequence[] languageNames;
    private EditText phoneEdit;
    ImageView photoView;
    /**
     * One flag per entry of languageNames, same index; the language dialog edits this array in
     * place.
     */
    boolean[] selectedLanguages;
    EditText street;
    TextView languageText;
    EditText streetNumber;
    EditText city;
    EditText postalCode;
    EditText contactMail;
    private ImageView skeletonView;
    EditText factCompany;
    EditText factStreet;
    EditText factStreetNumber;
    EditText factCity;
    EditText factPostalCode;
    private RelativeLayout languageLayout;
    private Button saveButton;
    EditText accountPrefix;
    EditText accountNumber;
    EditText accountBank;
    Context context;
    private TextView nameView;
    EditText agentPhone;
    ApiDriverProfile driverProfile;
    ApiFragment apiFragment;
    /**
     * Becomes true only once a crop result carrying bitmap data has been shown.
     */
    boolean photoChanged;
    /**
     * True when the crop source is a temporary file that onActivityResult may delete after
     * cropping.
     */
    boolean cropSourceTemporary;

    /**
     * The profile is stored under ApiDriverProfile.TAG, the key onCreate uses to read it back.
     */
    public static Intent createIntent(Context context, ApiDriverProfile profile) {
        Intent intent = new Intent(context, ProfileSettingsUpdateActivity.class);
        intent.putExtra(ApiDriverProfile.TAG, profile);
        return intent;
    }

    /**
     * Marks a language as selected when its short name occurs anywhere in the comma-joined list,
     * e.g. ["en","de"] gives "en,de". Flags are only set, never cleared. Index i is used for both
     * Language.values() and selectedLanguages, so both must have the same length and order.
     */
    private void setSelectedLanguages(ImmutableList<String> languages) {
        String joined = TariffUtils.join(languages.iterator(), ",");
        Language[] values = Language.values();
        for (int i = 0; i < this.selectedLanguages.length; i++) {
            if (joined.contains(values[i].getShortName(this.context))) {
                this.selectedLanguages[i] = true;
            }
        }
        updateLanguageText();
    }

    /** Lets the user pick between taking a photo and choosing one from the gallery. */
    static void showPhotoSourceDialog(ProfileSettingsUpdateActivity activity) {
        // Item order matters: PhotoSourceClickListener receives the position of the tapped item.
        String[] items = {activity.getString(R.string.snapPhoto), activity.getString(R.string.chooseFromGalery)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_image);
        builder.setAdapter(adapter, new PhotoSourceClickListener(activity));
        builder.create().show();
    }

    /**
     * Falls back to 0 rather than throwing. For example "12a", "", null and "3000000000" (out of
     * int range) all return 0.
     */
    static int parseIntOrZero(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Offers the crop step for cropImageUri and routes its result to request code 2.
     */
    private void launchCropIntent() {
        ArrayList<SelectorItem> selectorItems = new ArrayList<>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // Apps are queried with only the MIME type set, before the data URI and extras are added.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            // Duration 0 is Toast.LENGTH_SHORT. With no crop app, the image is not changed.
            Toast.makeText(this, "Can not find image crop app", 0).show();
            return;
        }
        intent.setData(this.cropImageUri);
        // Asks for a 158 by 158 square (1:1 aspect) and for the bitmap in the result extras under
        // "data", which onActivityResult reads.
        intent.putExtra("outputX", 158);
        intent.putExtra("outputY", 158);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // With exactly one candidate, that app is started directly and no chooser is shown.
        if (size == 1) {
            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, 2);
            return;
        }
        for (ResolveInfo res2 : list) {
            SelectorItem item = new SelectorItem();
            item.title = getPackageManager().getApplicationLabel(res2.activityInfo.applicationInfo);
            item.icon = getPackageManager().getApplicationIcon(res2.activityInfo.applicationInfo);
            // Each item gets its own copy of the intent, so setting its component does not affect
            // the other items.
            item.intent = new Intent(intent);
            item.intent.setComponent(new ComponentName(res2.activityInfo.packageName, res2.activityInfo.name));
            selectorItems.add(item);
        }
        SelectorAdapter selectorAdapter = new SelectorAdapter(getApplicationContext(), selectorItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_crop_app);
        // The listener gets the same item list as the adapter, so a tapped position maps to the
        // matching intent.
        builder.setAdapter(selectorAdapter, new ActivityChoiceClickListener(this, selectorItems));
        builder.setOnCancelListener(new ProfileCancelListener(this));
        builder.create().show();
    }

    /** Shows the multi-choice dialog for selecting spoken languages. */
    static void showLanguageDialog(ProfileSettingsUpdateActivity activity) {
        // The dialog gets the live selectedLanguages array as its initial checked state.
        new AlertDialog.Builder(activity).setTitle("Dialog with simple text")
                .setPositiveButton("OK", new ProfileDialogConfirmListener(activity))
                .setMultiChoiceItems(activity.languageNames, activity.selectedLanguages,
                        new ProfileMultiChoiceListener(activity))
                .create().show();
    }

    /**
     * Joins the labels of the selected languages with ", ". For example, with only "English"
     * selected the buffer is "English, ", and the delete removes the comma at length-2, giving
     * "English ". With nothing selected the length is 0 and the text is set empty.
     */
    final void updateLanguageText() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.selectedLanguages.length; i++) {
            if (this.selectedLanguages[i]) {
                buffer.append(this.languageNames[i]).append(", ");
            }
        }
        if (buffer.length() > 1) {
            buffer.delete(buffer.length() - 2, buffer.length() - 1);
        }
        this.languageText.setText(buffer.toString());
    }

    /** Collects the short names of the currently selected languages. */
    static ImmutableList<String> buildLanguageList(ProfileSettingsUpdateActivity activity) {
        // Walks the flags in Language.values() order, so the list follows enum order, not the
        // order the user ticked them.
        ImmutableList.Builder<String> builder = new ImmutableList.Builder<>();
        Logger.debug(TAG, "language = " + activity.languageText.getText().toString());
        Language[] values = Language.values();
        for (int i = 0; i < activity.selectedLanguages.length; i++) {
            if (activity.selectedLanguages[i]) {
                builder.add(values[i].getShortName(activity.context));
            }
        }
        ImmutableList<String> list = builder.build();
        Logger.debug(TAG, "buildLanguage - language selected:");
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String language = iterator.next();
            Logger.debug(TAG, "lang - " + language);
        }
        return list;
    }

    static void showProgressDialog(ProfileSettingsUpdateActivity activity) {
        // Builds the progress dialog with id 1 and the refresh label. onApiResult looks it up
        // again by the tag "ProgressDialog".
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
                activity.getString(R.string.refresh), true, false);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an earlier dialog with the same tag in the same transaction keeps at most one
        // progress dialog on screen.
        ProgressDialogFragment previous = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        progressDialog.show(transaction, "ProgressDialog");
    }

    @Override // cz.quatano.android.taxi.lib.api.ApiResultReceiver
    public final void onApiResult(String methodName, Bundle args, IApiResult basicResult) {
        // Results for any other method name are ignored, and they leave the progress dialog open.
        if (methodName.equals("updateDriverProfile")) {
            ApiUpdateDriverProfileResult result = (ApiUpdateDriverProfileResult) basicResult;
            Logger.debug("UPDATE_DRIVER_PROFILE", "......result.....");
            if (result.status == ApiErrorCode.NoError) {
                Logger.debug(TAG, "update profilu ok");
                // On success the screen closes. The dismiss below still runs, because finish()
                // does not return early.
                finish();
            } else if (result.isConnectionError()) {
                // Only connection errors get a message. Any other error status just ends the
                // progress dialog and leaves the form open for another try.
                getFragment().showError(getString(R.string.connection_error), null);
            }
            ProgressDialogFragment progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results change nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    // Request 1 reuses the existing cropImageUri as the crop source and marks it
                    // temporary so the file is removed after cropping.
                    this.cropSourceTemporary = true;
                    launchCropIntent();
                    return;
                case 2:
                    // Request 2 is the crop result from launchCropIntent. If the extras are
                    // missing, the photo and photoChanged stay as they were.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = (Bitmap) extras.getParcelable("data");
                        this.photoChanged = true;
                        this.photoView.setImageBitmap(photo);
                    }
                    // A temporary crop source from request 1 is deleted once the result has been
                    // read. If its path does not name an existing file, nothing is removed.
                    File file = new File(this.cropImageUri.getPath());
                    if (this.cropSourceTemporary && file.exists()) {
                        // Both branches return, so deletion is the only side effect here.
                        file.delete();
                        return;
                    }
                    return;
                case 3:
                    // Request 3 crops the image whose URI the result carries. That source is not
                    // temporary, so it is never deleted after cropping.
                    this.cropSourceTemporary = false;
                    this.cropImageUri = data.getData();
                    launchCropIntent();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.apiFragment = getApiFragment();
        this.context = getApplicationContext();
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The layout is
        // inflated without a parent and set as content only at the end, after all views are bound
        // and filled.
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View revisionView = inflater.inflate(R.layout.activity_settings_profile_update, (ViewGroup) null);
        // Reads the profile stored by createIntent. It may be null, in which case the form stays
        // empty.
        this.driverProfile = (ApiDriverProfile) getIntent().getExtras().getParcelable(ApiDriverProfile.TAG);
        this.photoChanged = false;
        this.photoView = (ImageView) revisionView.findViewById(R.id.imgProfSetRevPhoto);
        this.photoView.setOnClickListener(new ProfileUpdateClickListener(this));
        // Language labels come from the registry in its stored order. Their count sets the size of
        // selectedLanguages, which other methods also index by Language.values().
        EnumLookup lookup = Language.registry;
        CharSequence[] names = new CharSequence[lookup.values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((LabeledCodedValue) lookup.values.get(i)).getLabel(this);
        }
        this.languageNames = names;
        this.selectedLanguages = new boolean[this.languageNames.length];
        this.nameView = (TextView) revisionView.findViewById(R.id.textProfSetRevName);
        this.phoneEdit = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailPhone);
        this.agentPhone = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailPhoneAgent);
        this.contactMail = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailMail);
        this.contractorMail = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailMailContractor);
        this.invoiceMail = (EditText) revisionView.findViewById(R.id.editProfSetRevInvoiceDetailMail);
        this.street = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailStreet);
        this.streetNumber = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailStrtNo);
        this.city = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailCity);
        this.postalCode = (EditText) revisionView.findViewById(R.id.editProfSetRevContactDetailPSC);
        this.accountPrefix = (EditText) revisionView.findViewById(R.id.editProfSetRevAccountPrefix);
        this.accountNumber = (EditText) revisionView.findViewById(R.id.editProfSetRevAccountNo);
        this.accountBank = (EditText) revisionView.findViewById(R.id.editProfSetRevAccountBank);
        this.skeletonView = (ImageView) revisionView.findViewById(R.id.imgProfSetRevSkeletFactAddress);
        this.factCompany = (EditText) revisionView.findViewById(R.id.editProfSetRevFactCompany);
        this.factStreet = (EditText) revisionView.findViewById(R.id.editProfSetRevFactStreet);
        this.factStreetNumber = (EditText) revisionView.findViewById(R.id.editProfSetRevFactStrtNo);
        this.factCity = (EditText) revisionView.findViewById(R.id.editProfSetRevFactCity);
        this.factPostalCode = (EditText) revisionView.findViewById(R.id.editProfSetRevFactPSC);
        this.languageLayout = (RelativeLayout) revisionView.findViewById(R.id.layoutProfSetRevLang);
        this.languageLayout.setOnClickListener(new ProfileSecondaryClickListener(this));
        this.languageText = (TextView) revisionView.findViewById(R.id.txtProfSetRevLanguage);
        this.saveButton = (Button) revisionView.findViewById(R.id.btnProfSetRevSave);
        this.saveButton.setOnClickListener(new ProfileSaveClickListener(this));
        // Starts with every language cleared, so only languages from the profile are ticked below.
        for (int i = 0; i < this.selectedLanguages.length; i++) {
            this.selectedLanguages[i] = false;
        }
        if (this.driverProfile != null) {
            this.photoView.setImageBitmap(this.driverProfile.driverPhoto);
            this.nameView.setText(this.driverProfile.driverFirstName + " " + this.driverProfile.driverLastName);
            this.phoneEdit.setText(this.driverProfile.phoneNumber);
            this.agentPhone.setText(this.driverProfile.phoneNumberAgent);
            this.street.setText(this.driverProfile.contactAddressStreet);
            this.streetNumber.setText(this.driverProfile.contactAddressStreetNumber);
            this.city.setText(this.driverProfile.contactAddressTown);
            this.postalCode.setText(this.driverProfile.contactAddressZip);
            this.contactMail.setText(this.driverProfile.email);
            this.contractorMail.setText(this.driverProfile.emailContractTransportation);
            this.invoiceMail.setText(this.driverProfile.emailInvoice);
            // Concatenating with "" turns each account field into its string form for the text
            // box.
            this.accountPrefix.setText("" + this.driverProfile.accountNumberPrefix);
            this.accountNumber.setText("" + this.driverProfile.accountNumber);
            this.accountBank.setText("" + this.driverProfile.accountNumberBank);
            this.factCompany.setText(this.driverProfile.companyName);
            this.factStreet.setText(this.driverProfile.invoiceAddressStreet);
            this.factStreetNumber.setText(this.driverProfile.invoiceAddressStreetNumber);
            this.factCity.setText(this.driverProfile.invoiceAddressTown);
            this.factPostalCode.setText(this.driverProfile.invoiceAddressZip);
            // Runs last so the language summary text is set from the profile's list.
            setSelectedLanguages(this.driverProfile.languages);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(revisionView);
    }
}
