/*
 * Shows the logged-in driver's profile as read-only text, stars and a photo, and reloads it from
 * the API each time the screen resumes. onCreate inflates the layout and keeps references to its
 * views. onResume queues a "getDriverProfile" request with the stored access token and shows a
 * progress dialog tagged "ProgressDialog". onApiResult then fills the views from the returned
 * profile and dismisses the dialog by that same tag. The last profile received is kept in
 * driverProfile and passed to the edit screen from the options menu.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.Language;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

public class ProfileSettingsActivity extends TaxiSherlockActivity implements ApiResultReceiver {

	private static final String logTag = ProfileSettingsActivity.class
			.getSimpleName();

	private ImageView photoView;
	private TextView nameText;
	private TextView agentIdCopyText;
	private TextView concessionText;
	private TextView licenseText;
	private TextView evidenceText;
	private TextView phoneText;
	private TextView agentPhoneText;
	private TextView emailText;
	private TextView contractorEmailText;
	private TextView agentIdText;
	private TextView addressText;
	private TextView companyText;
	private TextView icoText;
	private TextView dicText;
	private TextView dphText;
	private TextView invoiceEmailText;
	private TextView accountNumberText;
	private TextView invoiceAddressText;
	private TextView languageText;
	private RatingBar ratingBar;
	private TextView ratingCountText;
	
	private ApiFragment apiFragment;
    private Context appContext;


	/**
	 * Last profile returned by a successful getDriverProfile call; it stays null until the first
	 * one arrives, and the edit menu item passes it on as it is.
	 */
	private ApiCommon.ApiDriverProfile driverProfile;

	/**
	 * Makes from array of languages string of their labels.
	 */
	private String formatLanguages(ImmutableList languagesList) {
		// Each matching language label is appended followed by ", ", so the buffer ends with a
		// separator whenever at least one language matched.
		StringBuffer strBuf = new StringBuffer();

		// makes from array string of joined words
		String code = TariffUtils.join(languagesList.iterator(), ",");

		// Each known Language is kept when its short name occurs anywhere in the joined code
		// string; this is a substring test, not an exact per-item comparison.
		Language[] langAll = Language.values();

		for (int i = 0; i < langAll.length; i++) {

			if (code.contains(langAll[i].getShortName(appContext))) {
				strBuf.append(langAll[i].getLabel(appContext)).append(", ");
			}
		}

		// delete comma
		if (strBuf.length() > 1) {
			// Deletes only the character at length-2, which is the comma of the final ", "
			// separator. With nothing matched the buffer is empty and the check skips the delete.
			strBuf.delete(strBuf.length() - 2, strBuf.length() - 1);
		}

		return strBuf.toString();
	}

	/**
	 * Handles only results for "getDriverProfile"; results for any other method name are ignored
	 * and leave the progress dialog as it is.
	 */
	@Override
	public final void onApiResult(final String methodName, final Bundle apiParams, final ApiBaseResults.IApiResult result) {
		if (methodName.equals("getDriverProfile")) {

			
			ApiResults.ApiGetDriverProfileResult prof = (ApiResults.ApiGetDriverProfileResult) result;
			Logger.debug("UPDATE_START_TARIFF", "......result.....");
			// The views are filled only on NoError. A connection error shows a message, and any
			// other status changes nothing on screen. In every case the progress dialog is
			// dismissed afterwards.
			if (prof.status == ApiErrorCode.NoError) {
				Logger.debug(logTag, "zmena jmena ok");

				driverProfile = ((ApiResults.ApiGetDriverProfileResult) result).profile;
				// A successful status with a null profile leaves the views holding their previous
				// values.
				if (driverProfile != null) {

					photoView.setImageBitmap(driverProfile.driverPhoto);
					nameText.setText(driverProfile.driverFirstName + " " + driverProfile.driverLastName);
					agentIdText.setText(driverProfile.driverId+"");
					concessionText.setText(driverProfile.concession);
					licenseText.setText(driverProfile.license);
					evidenceText.setText(driverProfile.evidence);
					phoneText.setText(driverProfile.phoneNumber);
					agentPhoneText.setText(driverProfile.phoneNumberAgent);
					emailText.setText(driverProfile.email);
					// Street and number go on the first line, and zip and town on the second,
					// joined by "\n".
					addressText.setText(driverProfile.contactAddressStreet + " "
							+ driverProfile.contactAddressStreetNumber + "\n"
							+ driverProfile.contactAddressZip + " "
							+ driverProfile.contactAddressTown);

					contractorEmailText
							.setText(driverProfile.emailContractTransportation);
					companyText.setText(driverProfile.companyName);
					icoText.setText(driverProfile.companyRegistrationNumber);
					if (driverProfile.vatRegistered)
						dphText.setText(getString(R.string.yes));
					else
						dphText.setText(getString(R.string.no));

					dicText.setText(driverProfile.taxId);
					invoiceEmailText.setText(driverProfile.emailInvoice);
					// Shown as prefix-account\bank; the Java literal "\\" yields a single
					// backslash.
					accountNumberText.setText(driverProfile.accountNumberPrefix
							+ "-" + driverProfile.accountNumber + "\\"
							+ driverProfile.accountNumberBank);
					invoiceAddressText
							.setText(driverProfile.invoiceAddressStreet + " "
									+ driverProfile.invoiceAddressStreetNumber
									+ "\n" + driverProfile.invoiceAddressZip
									+ " " + driverProfile.invoiceAddressTown);

					// The raw point count is shown as text, and the same value is then turned into
					// a 0–5 star count below.
					ratingCountText.setText(driverProfile.rating
							+ getString(R.string.profSetRatingPoints));
					// set rating as star count
					int ratingValue = driverProfile.rating;
					// Tiers are 30–100 → 1, 101–200 → 2, 201–300 → 3, 301–500 → 4, above 500 → 5.
					// Anything below 30, including negatives, stays 0. For example, rating 150
					// gives 2 stars and rating 29 gives 0.
					int ratingStar = 0;
					if (ratingValue >= 30 && ratingValue <= 100)
						ratingStar = 1;
					if (ratingValue > 100 && ratingValue <= 200)
						ratingStar = 2;
					if (ratingValue > 200 && ratingValue <= 300)
						ratingStar = 3;
					if (ratingValue > 300 && ratingValue <= 500)
						ratingStar = 4;
					if (ratingValue > 500)
						ratingStar = 5;

					Logger.debug(logTag, "rating star = " + ratingStar);

					ratingBar.setRating(ratingStar);

					languageText.setText(formatLanguages(driverProfile.languages));
				}
			} else if (prof.isConnectionError()) {
				// getFragment() is the inherited fragment used for error display; other
				// non-success statuses show nothing.
				getFragment().showError(getString(R.string.connection_error), null);
			} 
			// dismiss progress info for waiting user
			ProgressDialogFragment df = (ProgressDialogFragment)getSupportFragmentManager().findFragmentByTag("ProgressDialog");
			if (df!=null){
				df.dismiss();
				}
			
			
			
		} 
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// apiFragment and appContext are set here before any other use, because onResume and the
		// menu handler depend on them.
		super.onCreate(savedInstanceState);
		
		apiFragment = getApiFragment();
	    appContext = getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated by hand so the views can be looked up on rootView before
		// setContentView attaches it at the end.
		View rootView = inflater.inflate(R.layout.activity_settings_profile,
				null);

		agentIdText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_agent_id_txt);
		photoView = (ImageView) rootView
				.findViewById(R.id.settings_profile_driver_photo);

		nameText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_name_txt);
		// Uses the same view id as agentIdText, so both fields refer to the same view.
		agentIdCopyText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_agent_id_txt);
		concessionText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_concese_txt);
		licenseText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_license_txt);
		evidenceText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_evidence_txt);
		phoneText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_phone_number_txt);
		agentPhoneText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_phone_number_agent_txt);
		emailText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_email_txt);
		contractorEmailText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_email_contractor_txt);
		addressText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_adress_txt);
		companyText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_company_txt);
		icoText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_ico_txt);
		dicText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_dic_txt);
		dphText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_dph_txt);
		invoiceEmailText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_email_invoice_txt);
		accountNumberText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_account_number_txt);
		invoiceAddressText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_invoice_adress_txt);

		ratingBar = (RatingBar) rootView
				.findViewById(R.id.settings_profile_driver_rating_star);
		ratingCountText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_rating_count);
		languageText = (TextView) rootView
				.findViewById(R.id.settings_profile_driver_language_txt);

		ActionBar actionBar = getSupportActionBar();
		// Enables the action bar's up arrow; its selection falls to the default branch in
		// onOptionsItemSelected and is handled by the superclass.
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(rootView);

	}

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.profile_settings_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res = false;

		switch (item.getItemId()) {
	

		case R.id.menu_profile_edit:
			Logger.debug(logTag, "add start... edit profile");
			// Opens the update screen with the currently held profile; if no successful result has
			// arrived yet, this is null.
			Intent intent = ProfileSettingsUpdateActivity.createIntent(appContext, driverProfile);
			startActivity(intent);
			res = true;
			break;

		default:
			// Every other item, including home/up, is delegated so the base activity can handle
			// it.
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		
		// The profile is requested again on every resume, so returning from the edit screen shows
		// the data freshly loaded from the server.
		ApiParams.ApiGetDriverProfileParam param = new ApiParams.ApiGetDriverProfileParam( 
				DriverLoginState.getAccessToken(this));
		// The first argument is the method name that onApiResult matches on to recognise this
		// response.
		apiFragment.enqueue("getDriverProfile", null,
				param,null);
		
		// show progress info for waiting user
		ProgressDialogFragment df = ProgressDialogFragment.newInstance(45, getString(R.string.refresh), true, false);
		FragmentManager mng = getSupportFragmentManager();
		FragmentTransaction tr = mng.beginTransaction();
		// Any earlier dialog with the same tag is removed in the same transaction, so repeated
		// resumes leave only one progress dialog showing.
		ProgressDialogFragment prev = (ProgressDialogFragment) mng.findFragmentByTag("ProgressDialog");
		    if (prev != null) {
		        tr.remove(prev);
		    }
		    // Shows the dialog under the "ProgressDialog" tag that onApiResult uses to find and
		    // dismiss it.
		    df.show(tr, "ProgressDialog");
		
		
	}
}
