/*
 * Shows the settings menu: six tappable items in the inflated layout all report to this activity's
 * onClick, which picks the target screen from the clicked view's id and starts it. Four items open
 * their own settings activities, while help and about both open AboutHelpActivity and differ only
 * in the page key. The action bar's home button is shown as an up arrow.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;

public class SettingsActivity extends TaxiSherlockActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String logTag = SettingsActivity.class.getSimpleName();

	private TextView applicationSettingsItem;
	private View profileSettingsItem;
	private TextView ratesSettingsItem;
	private TextView myCarSettingsItem;
	private TextView helpSettingsItem;
	private TextView aboutSettingsItem;
	/**
	 * Application context captured in onCreate; it is only used to build intents, while
	 * startActivity itself runs on this activity.
	 */
	private Context context;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle activityLifecycle) {
		super.onCreate(activityLifecycle);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated by hand and handed to setContentView only at the end, so every
		// lookup below searches this detached tree instead of going through the activity's
		// findViewById.
		View rootView = inflater.inflate(R.layout.activity_settings, null);
		context = getApplicationContext();

		applicationSettingsItem = (TextView) rootView.findViewById(R.id.applicationSettings);
		applicationSettingsItem.setOnClickListener(this);

		profileSettingsItem = (TextView) rootView.findViewById(R.id.profileSettings);
		profileSettingsItem.setOnClickListener(this);

		ratesSettingsItem = (TextView) rootView.findViewById(R.id.ratesSettings);
		ratesSettingsItem.setOnClickListener(this);

		myCarSettingsItem = (TextView) rootView.findViewById(R.id.myCarSettings);
		myCarSettingsItem.setOnClickListener(this);

		helpSettingsItem = (TextView) rootView.findViewById(R.id.helpSettings);
		helpSettingsItem.setOnClickListener(this);

		aboutSettingsItem = (TextView) rootView.findViewById(R.id.aboutSettings);
		aboutSettingsItem.setOnClickListener(this);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Ids not bound in onCreate fall through to default and do nothing; help and about go to
		// the same screen and differ only in the page key passed to createIntent.
		switch (v.getId()) {
			case R.id.applicationSettings:
				Intent appSettingsIntent = new Intent(context, SettingsAppSettingsActivity.class);
				startActivity(appSettingsIntent);
				break;
			case R.id.profileSettings:
				Intent profileSettingsIntent = new Intent(context, ProfileSettingsActivity.class);
				startActivity(profileSettingsIntent);
				break;
			case R.id.ratesSettings:
				Intent rateSettingsIntent = new Intent(context, SettingsMyTariffActivity.class);
				startActivity(rateSettingsIntent);
				break;
			case R.id.myCarSettings:
				Intent carSettingsIntent = new Intent(context, SettingsMyCarActivity.class);
				startActivity(carSettingsIntent);
				break;
			case R.id.helpSettings:
				startActivity(AboutHelpActivity.createIntent(context, "helpPage"));
				break;
			case R.id.aboutSettings:
				startActivity(AboutHelpActivity.createIntent(context, "aboutPage"));
				break;
			default:
				break;
		}
	}
}
