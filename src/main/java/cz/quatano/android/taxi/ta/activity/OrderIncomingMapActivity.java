package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import b.a.a.c_2;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon$ApiOrderTA;
import cz.quatano.android.taxi.ta.api.ApiCommon$ApiZoneInfo;

/**
 * Oknko s novou objednavkou.
 *
 */
@SuppressLint("ResourceAsColor")
public class OrderIncomingMapActivity extends MapTabActivity {
	private static final String BUNDLE_CLIENT_TIME = OrderIncomingMapActivity.class.getName()
			+ ".BUNDLE_CLIENT_TIME";
	private static final String BUNDLE_SERVER_TIME = OrderIncomingMapActivity.class.getName()
			+ ".BUNDLE_SERVER_TIME";

	private static final String BUNDLE_ACCEPT_ORDER_RESULT = OrderIncomingMapActivity.class.getName() + "BUNDLE_ACCEPT_ORDER_RESULT";

	/**
	 * clientTime and serverTime must be non-null. Only their field a travels as a long, and the
	 * inner activity rebuilds both from it. Its keys match because they are built from this
	 * class's name.
	 */
	public static Intent createIntent(Context context, ApiCommon$ApiOrderTA order, c_2 clientTime, c_2 serverTime, ApiCommon$ApiZoneInfo zoneInfo) {
		Intent intent = new Intent(context, OrderIncomingMapActivity.class);
		// NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP drops activities above
		// an existing instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ApiCommon$ApiOrderTA.CLASS_NAME, order);
		intent.putExtra(BUNDLE_CLIENT_TIME, clientTime.a);
		intent.putExtra(BUNDLE_SERVER_TIME, serverTime.a);
		intent.putExtra(ApiCommon$ApiZoneInfo.bundleKey, zoneInfo);
		return intent;
	}

	@Override
	protected final Class getMapActivityClass() {
		return OrderIncomingMapActivity$OrderIncomingMapActivityInner.class;
	}

	@Override
	public void onAttachedToWindow() {
		// Lets the incoming order show over the lock screen, wake the display and keep it on.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
	}

	/**
	 * Back is ignored so the order can be left only by accepting, declining or timing out.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// affect current app
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// 0.4 of full brightness applies to this window only. The following Settings call changes
		// the device-wide brightness mode, which outlasts this screen.
		lp.screenBrightness = 0.4F;
		w.setAttributes(lp);

		// affect overall system
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

		// Disables home navigation from the action bar for the same reason as back.
		super.getMapActivity().getActionBar().setHomeButtonEnabled(false);
	}

}
