/*
 * Screen where the driver picks a reason for cancelling (storno) or rejecting an order; a boolean
 * extra chooses which, and it also sets the title. Callers build the intent with createIntent,
 * which packs the order id and the flag. The radio rows and the send button hand their clicks to
 * StornoRadioClickListener and StornoSubmitClickListener. The result stays RESULT_CANCELED until
 * onApiResult gets a successful reply to API_ID_SEND_REJECT_REASON_OR_STORNO, which sets RESULT_OK
 * and closes the screen; errors keep the screen open and show a message.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.widget.PropertyRadioButtonLine;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;

/**
 * This activity provides input of storno (cancel) reason of an order.
 * 
 * Send reason.
 * 
 * 		<b>API:</b> API_ID_SEND_REJECT_REASON_OR_STORNO
 */
public class StornoActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks {

	/**
	 * Extra keys are prefixed with the class name so they don't collide with other extras in the
	 * same intent.
	 */
	private static final String EXTRA_ORDER_ID = StornoActivity.class.getName() + ".BUNDLE_ORDER_ID";
	private static final String EXTRA_STORNO = StornoActivity.class.getName() + ".BUNDLE_STORNO";

	/**
	 * The three fixed reasons, in the order line1, line2, line3.
	 */
	PropertyRadioButtonLine[] reasonLines;
	PropertyRadioButtonLine otherReasonLine;
	EditText reasonInput;
	private View sendButton;
	View otherReasonParent;
	int orderId;
	/**
	 * True for a storno, false for a rejection; here only the title depends on it.
	 */
	boolean storno;

	/**
	 * Create Intent for starting StornoActivity
	 */
	public static Intent createIntent(final Context context, final int orderId, final boolean storno) {
		Intent i = new Intent(context, StornoActivity.class);
		i.putExtra(EXTRA_ORDER_ID, orderId);
		i.putExtra(EXTRA_STORNO, storno);
		return i;
	}

	/**
	 * One listener shared by the three reason rows and the other-reason row.
	 */
	private final View.OnClickListener clickListener = new StornoRadioClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storno);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// Leaving through back reports RESULT_CANCELED; only a successful send replaces it.
		setResult(RESULT_CANCELED);

		// prepare input data
		orderId = getIntent().getExtras().getInt(EXTRA_ORDER_ID);
		// getExtras must be non-null, which createIntent ensures. A missing id reads as 0 and a
		// missing flag as false.
		storno = getIntent().getExtras().getBoolean(EXTRA_STORNO);
		getSupportActionBar().setTitle(storno ? R.string.stornoTitle : R.string.rejectTitle);

		// handle manage view
		reasonLines = new PropertyRadioButtonLine[] { (PropertyRadioButtonLine) findViewById(R.id.line1),
				(PropertyRadioButtonLine) findViewById(R.id.line2), (PropertyRadioButtonLine) findViewById(R.id.line3), };
		otherReasonLine = (PropertyRadioButtonLine) findViewById(R.id.line_other);
		otherReasonParent = findViewById(R.id.line_other_parent);
		reasonInput = (EditText) findViewById(R.id.edit_text);
		sendButton = findViewById(R.id.btnSendStornoReason);

		// handle user events
		for (PropertyRadioButtonLine item : reasonLines)
			item.setOnClickListener(clickListener);

		// The other-reason row's parent view gets the click listener, not otherReasonLine itself.
		otherReasonParent.setOnClickListener(clickListener);
		sendButton.setOnClickListener(new StornoSubmitClickListener(this));
	}

	@Override
	public final void onProgressCancelled(int dialogId, Bundle resultData) {
	}

	@Override
	public final void onApiResult(String method, Bundle extras, ApiBaseResults.IApiResult data) {

		// Any other method name throws, since this screen sends only the one request.
		if (!method.equals("API_ID_SEND_REJECT_REASON_OR_STORNO"))
			throw new RuntimeException("Not implemented");

		// The progress indicator is hidden before any outcome is handled.
		getFragment().hideProgress();

		final ApiBaseResults.ApiBeSingleResult result = (ApiBaseResults.ApiBeSingleResult) data;
		if (result.isSuccess()) {
			setResult(RESULT_OK);
			finish();
			return;
		} else if (result.isConnectionError()) {
			getFragment().showError(getString(R.string.connection_error), null);
		} else if (result.status == ApiErrorCode.ERRInvalidOrderId) {
			getFragment().showError(getString(R.string.err_invalid_order_id), result.message);
		} else {
			getFragment().showError(getString(R.string.unknownError), result.message);
		}

	}

}
