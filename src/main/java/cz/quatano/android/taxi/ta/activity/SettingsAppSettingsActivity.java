/*
 * Edits the driver's application settings and password through the taxi API. onCreate queues a
 * "getDriverSetting" call, and its result fills three check boxes and the radius field. Leaving by
 * the back key or the up arrow sends the edited values once as "updateDriverSetting", and the
 * activity finishes only when that call succeeds. A password change arrives through onTextEntered
 * and is sent as "updateDriverPassword"; on success an "apiLoginDriver" call with the new password
 * follows, so the stored login result matches. All calls go through the ApiFragment and answer in
 * onApiResult under the same tag strings, and one tagged progress dialog covers whichever call is
 * pending.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.activity.base.TextCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverSetting;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetDriverSettingParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateDriverPasswordParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateDriverSettingParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetDriverSettingResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiLoginDriverResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateDriverPasswordResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateDriverSettingResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class SettingsAppSettingsActivity extends TaxiSherlockActivity implements ApiResultReceiver,
		TextCallback {

	/**
	 * Log tag for logcat logger.
	 */
	private static final String logTag = SettingsAppSettingsActivity.class.getSimpleName();

	// The API client instance (stored in onCreate)
	ApiFragment apiClient;
	Context context;
	TaxiTAapp app;
	private CheckBox limitPriceBox;
	private CheckBox laterOrderBox;

	private EditText radiusEdit;
	private CheckBox guaranteedPriceBox;
	private RelativeLayout thirdLayout;
	private RelativeLayout fourthLayout;
	private ApiDriverSetting driverSetting;
	// Tag for the change password fragment instance
	String changePasswordTag = "changePasswordTag";
	/**
	 * Set as soon as the update is queued, so a second back press leaves through
	 * super.onBackPressed instead of sending again. A failed update does not clear it, so after a
	 * failed save the next back press exits without saving.
	 */
	private boolean settingsSaved = false;

	/**
	 * Parses an integer; returns 0 when the string is not a number.
	 *
	 * @param str
	 * @return
	 */
	private static int parseIntOrZero(String str) {
		// Any non-numeric text, including an empty field, gives 0; for example "12" gives 12,
		// while "12km" or "" gives 0.
		int ret = 0;
		try {
			ret = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// nvm
		}
		return ret;
	}

	@Override
	public final void onApiResult(String apiCallTag, Bundle extras, IApiResult result) {
		if (apiCallTag.equals("getDriverSetting")) {
			ApiGetDriverSettingResult parse_result = (ApiGetDriverSettingResult) result;
			Logger.debug("GET_DRIVER_SETTING", "......result.....");
			// On success the fetched setting is kept in driverSetting, and that is what lets
			// onBackPressed save later. A failure that is not a connection error shows no message
			// and leaves driverSetting null, so back then just closes the screen.
			if (parse_result.status == ApiErrorCode.NoError) {
				Logger.debug(logTag, "get ok");
				driverSetting = parse_result.setting;
				limitPriceBox.setChecked(driverSetting.limitPrice);
				guaranteedPriceBox.setChecked(driverSetting.guaranteedPrice);
				laterOrderBox.setChecked(driverSetting.laterOrder);
				// Concatenating with an empty string turns the numeric radius into text for the
				// field.
				radiusEdit.setText("" + driverSetting.radiusOrder);
			} else if (parse_result.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			}
			hideProgressDialog();
		}

		if (apiCallTag.equals("updateDriverSetting")) {
			ApiUpdateDriverSettingResult parse_result = (ApiUpdateDriverSettingResult) result;
			Logger.debug("UPDATE_DRIVER_SETTING", "......result.....");
			if (parse_result.status == ApiErrorCode.NoError) {

				Logger.debug(logTag, "update ok");
				// This is the only place the update path calls finish, so a failed update keeps
				// the screen open with the error shown.
				finish();
			} else if (parse_result.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			} else {
				getFragment().showError(getString(R.string.unknownError), null);
			}
			hideProgressDialog();
		}
		if (apiCallTag.equals("updateDriverPassword")) {
			ApiUpdateDriverPasswordResult parse_result = (ApiUpdateDriverPasswordResult) result;
			Logger.debug("UPDATE_DRIVER_PASSWORD", "......result.....");
			if (parse_result.status == ApiErrorCode.NoError) {
				// The progress dialog stays up on success, because the re-login queued next reuses
				// the stored driver id and stay-logged-in flag and swaps in only the new password;
				// the login branch below dismisses the dialog.
				Logger.debug(logTag, "update pass ok");
				// log in again with the new password
				ApiLoginDriverParam param = new ApiLoginDriverParam(app.driverLoginState.getDriverIdOr(null),
					parse_result.param.newPassword, Locale.getDefault().getLanguage(),
					app.driverLoginState.loginResult.params.stayLoggedIn);
				getApiFragment().enqueue("apiLoginDriver", null, param, null);
			} else {
				if (parse_result.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
					hideProgressDialog();
				} else {
					getFragment().showError(getString(R.string.appSetPsswdFail), null);
					hideProgressDialog();
				}
			}
		}
		if (apiCallTag.equals("apiLoginDriver")) {
			// Both the fragment's own progress indicator and the tagged dialog are cleared,
			// whatever the outcome.
			getFragment().hideProgress();

			ApiLoginDriverResult parse_result = (ApiLoginDriverResult) result;
			// response check
			if (parse_result.isSuccess()) {
				//store credentials
				Logger.debug(logTag, "setLoginInfo...");
				// The new login result replaces the stored one, and the toast confirming the
				// password change appears only after this re-login succeeds.
				TaxiTAapp.from(this).driverLoginState.setLoginResult(parse_result, true);
				Toast.makeText(context, R.string.appSetPsswdOK, Toast.LENGTH_SHORT).show();
			} else if (parse_result.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			} else if (parse_result.status == ApiErrorCode.ERRInvalidLogin) {
				getFragment().showError(getString(R.string.bad_login), null);
			} else {
				getFragment().showError(getString(R.string.unknownError), null);
			}
			hideProgressDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Saving needs the loaded setting, so if the fetch has not returned or has failed, back
		// closes at once. The radius text goes through stringOrEmpty and parseIntOrZero, so a
		// blank or non-numeric entry is sent as 0.
		if (!settingsSaved && driverSetting != null) {
			ApiUpdateDriverSettingParam param = new ApiUpdateDriverSettingParam(
				DriverLoginState.getAccessToken(this),
				limitPriceBox.isChecked(),
				guaranteedPriceBox.isChecked(),
				laterOrderBox.isChecked(),
				parseIntOrZero(TaxiUtils.stringOrEmpty(radiusEdit.getText().toString()))
			);
			apiClient.enqueue("updateDriverSetting", null, param, null);
			showProgressDialog();
			settingsSaved = true;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle activityLifecycle) {
		super.onCreate(activityLifecycle);
		// we need API access
		apiClient = getApiFragment();
		context = getApplicationContext();
		app = (TaxiTAapp) getApplication();
		settingsSaved = false;

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_settings_app_settings, null);
		limitPriceBox = (CheckBox) rootView.findViewById(R.id.chkAppSetLimitPrice);
		laterOrderBox = (CheckBox) rootView.findViewById(R.id.chkAppLaterOrder);
		guaranteedPriceBox = (CheckBox) rootView.findViewById(R.id.chkAppSetGarantPrice);
		radiusEdit = (EditText) rootView.findViewById(R.id.editAppSetRadius);
		thirdLayout = (RelativeLayout) rootView.findViewById(R.id.appSetThrdLn);

		fourthLayout = (RelativeLayout) rootView.findViewById(R.id.appSetFrthLn);
		fourthLayout.setOnClickListener(new SettingsAppSettingsClickListener(this));

		ApiGetDriverSettingParam param = new ApiGetDriverSettingParam(DriverLoginState
			.getAccessToken(this));
		// The fetch result writes into the widgets looked up above, so those lookups must come
		// before this call.
		apiClient.enqueue("getDriverSetting", null, param, null);
		showProgressDialog();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(rootView);

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The up arrow goes through onBackPressed, so it saves the same way the back key does;
		// every item is reported as handled.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return true;
	}

	@Override
	public final void onTextEntered(String oldPassword, String newPassword) {
		// Called through the TextCallback interface with both passwords, which are sent together
		// with the access token; the reply continues in onApiResult under "updateDriverPassword".
		ApiUpdateDriverPasswordParam param = new ApiUpdateDriverPasswordParam(
				DriverLoginState.getAccessToken(this), oldPassword, newPassword);
		apiClient.enqueue("updateDriverPassword", null, param, null);
		showProgressDialog();
	}

	private void showProgressDialog() {
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
				getString(R.string.refresh), true,
				false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// Any dialog already shown under the shared tag is removed in the same transaction that
		// adds the new one, so only one progress dialog exists even when calls overlap.
		ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
		if (prev != null) {
			trans.remove(prev);
		}
		progressDialog.show(trans, "ProgressDialog");
	}

	private void hideProgressDialog() {
		FragmentManager fm = getSupportFragmentManager();
		// Does nothing when no dialog is shown, so the result branches can call it without
		// checking first.
		ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
		if (prev != null) {
			prev.dismiss();
		}
	}

}
