package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSettingsTest {

	private final AppRun app = new AppRun();

	@After
	public void tearDown() {
		app.close();
	}

	/** Logs the driver in through the login screen (he lands on the welcome screen). */
	static void login(AppRun app, String login, String password) throws Exception {
		app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
		app.type("editLogin", login);
		app.type("editPassword", password);
		app.tap("btnLogin");
	}

	/**
	 * Plays the gallery and the crop app of the device: a click on the photo view, "choose from
	 * gallery" in the source dialog, the picked image, then the one crop app's answer with the bitmap.
	 */
	static void takePhoto(AppRun app, String photoView, Bitmap cropped) throws Exception {
		final Activity activity = app.top();
		final ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.example.crop";
		crop.activityInfo.name = "com.example.crop.Crop";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		app.view(photoView).performClick();
		final ListView sources = ((AlertDialog) AppRun.dialog()).getListView();
		sources.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		final ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/7")));
		final ShadowActivity.IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName("com.example.crop", "com.example.crop.Crop"), cropping.intent.getComponent());
		assertEquals(Uri.parse("content://gallery/7"), cropping.intent.getData());
		shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// the device's own apps are not this app's activities
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		app.settle();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString().trim();
	}

	/** The labels the car detail lists in that row. */
	private String listed(String id) {
		return ((TextView) ((ViewGroup) app.view(id)).getChildAt(1)).getText().toString().trim();
	}

	/**
	 * A car made with its properties, luggage, equipment, payments and a photo is listed and shown
	 * as the backend keeps it; edited, it shows the change; deleted, it leaves the list. The driver's
	 * other car is not checked.
	 */
	@Test
	public void carCreatedEditedAndDeleted() throws Exception {
		AppRun.backend("{\"action\":\"clear\"}");
		AppRun.backend("{\"action\":\"addDriver\",\"login\":\"novak\",\"password\":\"taxi123\"}");
		// the first car lacks its vehicle type: the form checks the car it saves, not the first one
		AppRun.backend("{\"action\":\"addCar\",\"login\":\"novak\",\"spz\":\"1AB 2345\",\"carBrand\":\"Skoda Octavia\"}");
		login(app, "novak", "taxi123");
		app.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		app.tap("myCarSettings");
		assertEquals(1, ((ListView) app.view("listCars")).getCount());

		app.menu("add_menu_action");
		final ProfileSettingsRevActivity form = (ProfileSettingsRevActivity) app.top();
		app.type("editProfSetCarVal", "Ford Transit");
		app.type("editProfSetCarNoVal", "2BC 3456");
		((Spinner) app.view("spinnnerProfSetTypeVal")).setSelection(4);
		((Spinner) app.view("spinnerProfSetEcoVal")).setSelection(2);
		((Spinner) app.view("spinnerProfSetCategoryVals")).setSelection(3);
		((SeekBar) app.view("seekBarProfSetPassangerCount")).setProgress(7);
		app.tap("layoutProSetLug");
		app.tap("radioButtonProfSetLugBig");
		app.tap("checkSki");
		app.tap("buttonCreateLug");
		app.tap("layoutProSetEquip");
		app.tap("checkWifi");
		app.tap("checkTv");
		app.tap("buttonCreateEquip");
		app.tap("layoutProSetPay");
		app.tap("checkCash");
		app.tap("checkVisa");
		app.tap("buttonCreatePay");
		final Bitmap photo = Bitmap.createBitmap(364, 206, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		takePhoto(app, "imgProfSetCarPhoto", photo);
		assertSame(photo, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imgProfSetCarPhoto)).getDrawable()).getBitmap());
		app.tap("btnProfSetSave");

		// back on the list, which the backend now gives with the new car
		assertEquals(SettingsMyCarActivity.class, app.top().getClass());
		assertEquals(2, ((ListView) app.view("listCars")).getCount());
		app.tap("Ford Transit");
		assertEquals(CarDetailSettingActivity.class, app.top().getClass());
		assertEquals("2BC 3456", text("textCarDetailCarNo"));
		assertEquals("Van", text("textCarDetailKindVal"));
		assertEquals("LPG", text("textCarDetailEcoVal"));
		assertEquals("High", text("carDetailCategory"));
		assertEquals("7", text("textCarDetailPassangerNoVal"));
		assertEquals("Skis", listed("layoutCarDetailLugVal"));
		assertEquals("Wi-Fi, TV", listed("layoutCarDetailEquipVal"));
		assertEquals("Cash, Visa", listed("layoutCarDetailPayVal"));
		final Bitmap shown = ((BitmapDrawable) ((ImageView) app.view("imgCarDetailPhoto")).getDrawable()).getBitmap();
		assertEquals(364, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(10, 10));

		// edited: the form opens with the car, a new plate goes back to the detail
		app.menu("menu_car_edit");
		assertEquals(ProfileSettingsRevActivity.class, app.top().getClass());
		assertEquals(View.VISIBLE, app.view("imgProp_equipment_wifi").getVisibility());
		app.type("editProfSetCarNoVal", "2BC 9999");
		app.tap("btnProfSetSave");
		assertEquals("2BC 9999", text("textCarDetailCarNo"));
		assertEquals("Wi-Fi, TV", listed("layoutCarDetailEquipVal"));

		// deleted after the confirmation: the list has the first car alone
		app.menu("menu_car_delete");
		app.tap("button1");
		assertEquals(SettingsMyCarActivity.class, app.top().getClass());
		assertEquals(1, ((ListView) app.view("listCars")).getCount());
	}
}
