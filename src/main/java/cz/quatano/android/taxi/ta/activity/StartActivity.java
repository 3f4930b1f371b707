/*
 * Entry screen that registers HockeyApp crash reporting, then routes to the next screen based on
 * the stored driver login state, finishing itself on every path. With no successful login result
 * it opens the tabbed main screen on the map tab. With a successful one, it opens LoginActivity
 * unless the driver's status is NOT_IN_SHIFT, in which case it also opens the map tab.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.os.Bundle;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.TaxiMapFragment;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class StartActivity extends Activity {

	private static final String TAG = StartActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs the crash-report registration in onResume before the routing below.
		onResume();

		DriverLoginState state = TaxiTAapp.from(this).driverLoginState;

		if(state.loginResult == null || !state.loginResult.isSuccess()) {
			Logger.log("StartActivity","loginDb.getLoginDriverResult() == null");
			startActivity(MainTabbedActivity.createIntent(getApplicationContext(), TaxiMapFragment.TAG, false, true, null));
			finish();

        } else {
        	Logger.log("StartActivity","loginDb.getLoginDriverResult() != null && loginDb.getLoginDriverResult().isValidResult()");

        	if(state.getStatus() != DriverStatus.NOT_IN_SHIFT) {
                Logger.log("StartActivity","loginDb.getStatus() != ApiStatus.NOT_IN_SHIFT");

                startActivity(LoginActivity.createIntent(this, 0));
                finish();
            } else {
                Logger.log("StartActivity","loginDb.getStatus() == ApiStatus.NOT_IN_SHIFT");
                startActivity(MainTabbedActivity.createIntent(this.getApplicationContext(), TaxiMapFragment.TAG, false, true, null));
                finish();
            }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        
		Logger.log(TAG, "-------------checkForCrashes-------------");
		String hockeyAppKey = "YOUR_HOCKEYAPP_APP_ID";
		Logger.log(TAG, "hockeyAppKey = " + hockeyAppKey);

		// Registers with HockeyApp's CrashManager using the key above and a StartActivityFlag
		// listener.
		net.hockeyapp.android.CrashManager.register(this, hockeyAppKey, new StartActivityFlag(this));
	}
}
