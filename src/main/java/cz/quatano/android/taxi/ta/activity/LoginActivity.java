/*
 * Drives login in two server calls: loginDriver enqueues the login, and a successful login is
 * stored before the API state check is enqueued with the app's version code. The state answer
 * either shows the new version dialog, remembering urlUpdate for onClick, or calls proceed.
 * proceed picks the next screen from the stored driver state and closes this one. onCreate skips
 * the form through proceed when the mode allows it and an access token is stored.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetApiStateTAParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetApiStateTAResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiLoginDriverResult;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.TaxiMapFragment;
import cz.quatano.android.taxi.ta.fragment.dialog.NewVersionDialog;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Driver login: name, password and whether to stay logged in. A kept login fills the form, its
 * password hash waiting in the password field's tag until the field is edited. After a login the
 * app asks the API state with its version; when it needs an update, the new version dialog offers
 * the update's URL to the browser. Then the driver goes to the welcome screen on the first run, to
 * the main screen when already in a shift, and to the shift login otherwise.
 */
public class LoginActivity extends TaxiSherlockActivity implements ApiResultReceiver, DialogInterface.OnClickListener {

    /**
     * A missing mode extra is read as 0.
     */
    static final String BUNDLE_MODE = LoginActivity.class.getName() + ".BUNDLE_MODE";

    EditText loginField;
    EditText passwordField;
    CheckBox rememberCheckBox;
    Button loginButton;
    /**
     * Set from the state answer before the dialog shows, and read when Update is pressed.
     */
    String urlUpdate;

    /**
     * Mode 0 (start, service notification) and 2 (the state buttons' login of a logged-in driver)
     * go straight on for a driver already logged in; 1 (the state buttons on the map-only screen)
     * and 3 (after logout) always show the form.
     */
    public static Intent createIntent(Context context, int mode) {
        final Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP closes the screens above an existing login screen in the task instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BUNDLE_MODE, mode);
        return intent;
    }

    final void loginDriver(ApiLoginDriverParam param) {
        // The progress stays until the login answer arrives; the state call that follows shows
        // none.
        getFragment().showProgress(getString(R.string.loggingIn));
        getApiFragment().enqueue("API_ID_LOGIN_DRIVER", null, param, null);
    }

    /**
     * Leads a logged-in driver on and closes this screen.
     */
    private void proceed() {
        final DriverLoginState state = TaxiTAapp.from(this).driverLoginState;
        // Any status other than NOT_IN_SHIFT means a shift is running, so the main screen opens on
        // its map tab.
        if (state.getStatus() != DriverStatus.NOT_IN_SHIFT) {
            startActivity(MainTabbedActivity.createIntent(this, TaxiMapFragment.TAG, false, false, null));
        } else if (getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE).getBoolean("fistRun", true)) {
            startActivity(WelcomeActivity.createIntent(this));
        } else {
            startActivity(WorkLoginActivity.createIntent(this));
        }
        // Finished in every branch, so Back from the next screen doesn't return to the login.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final DriverLoginState state = TaxiTAapp.from(this).driverLoginState;
        final int mode = getIntent().getIntExtra(BUNDLE_MODE, 0);
        // Modes 1 and 3 reach the form even with a stored token.
        if ((mode == 0 || mode == 2) && state.getAccessToken() != null) {
            proceed();
            return;
        }

        setContentView(R.layout.activity_login);
        loginField = (EditText) findViewById(R.id.editLogin);
        passwordField = (EditText) findViewById(R.id.editPassword);
        rememberCheckBox = (CheckBox) findViewById(R.id.checkRemember);
        loginButton = (Button) findViewById(R.id.btnLogin);

        // a kept login: its hash stands for the password until the field is edited
        final ApiLoginDriverResult kept = state.loginResult;
        // Only a login kept with stayLoggedIn fills the form.
        if (kept != null && kept.params.stayLoggedIn) {
            loginField.setText(kept.params.login);
            passwordField.setText(kept.params.password);
            passwordField.setTag(kept.params.password);
            rememberCheckBox.setChecked(true);
        }

        final LoginTextWatcher watcher = new LoginTextWatcher(this);
        loginField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        // Set at once for a prefilled form, since the watcher only reacts to later edits.
        loginButton.setEnabled(loginField.getText().length() > 0 && passwordField.getText().length() > 0);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onApiResult(String apiId, Bundle params, IApiResult result) {
        if (apiId.equals("API_ID_LOGIN_DRIVER")) {
            getFragment().hideProgress();
            final ApiLoginDriverResult loginResult = (ApiLoginDriverResult) result;
            if (loginResult.isSuccess()) {
                // Stored before the state call is sent, since proceed later reads the driver login
                // state.
                TaxiTAapp.from(this).driverLoginState.setLoginResult(loginResult, true);
                try {
                    final int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    getApiFragment().enqueue("API_ID_GET_API_STATE", null, new ApiGetApiStateTAParam(loginResult.accessToken, version), null);
                } catch (PackageManager.NameNotFoundException e) {
                    // The app's own package is always installed, so this is not expected; it is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            } else if (loginResult.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
            } else if (loginResult.status == ApiErrorCode.ERRInvalidLogin) {
                getFragment().showError(getString(R.string.bad_login), null);
            } else {
                getFragment().showError(getString(R.string.unknownError), loginResult.message);
            }
        } else if (apiId.equals("API_ID_GET_API_STATE")) {
            final ApiGetApiStateTAResult stateResult = (ApiGetApiStateTAResult) result;
            // Without a needed update the driver goes straight on.
            if (stateResult.needsUpdate) {
                urlUpdate = stateResult.urlUpdate;
                NewVersionDialog.newInstance().show(getSupportFragmentManager(), NewVersionDialog.class.getSimpleName());
            } else {
                proceed();
            }
        }
    }

    /**
     * The new version dialog: Update hands the update's URL to the browser, Cancel goes on.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Update opens the URL and doesn't call proceed, so this screen stays behind the
            // browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlUpdate)));
        } else {
            proceed();
        }
    }
}
