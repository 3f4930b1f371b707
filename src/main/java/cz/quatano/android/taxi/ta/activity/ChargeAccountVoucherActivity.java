/*
 * Lets the driver type a voucher code and handles the reply of the batch that sends it. The send
 * button's enabled state follows the text through this class's TextWatcher methods. onApiResult
 * reads the batch's two results. On success it returns to the caller; on failure it shows a
 * warning for known voucher errors and an error otherwise.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiResults;

/**
 * Charges the account with a voucher code. VoucherSendClickListener sends the code with
 * driver_sendVoucher in one batch with driver_getDriverAccount; when the voucher is accepted the
 * new account goes back to AccountActivity as the result.
 */
public class ChargeAccountVoucherActivity extends TaxiSherlockActivity implements ApiResultReceiver, TextWatcher {

	/**
	 * Package-private, so other classes of this package can read the typed code.
	 */
	EditText voucherInput;

	private View sendButton;

	public static Intent createIntent(Context context) {
		return new Intent(context, ChargeAccountVoucherActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_account_voucher);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.chargeVoucherTitle);

		voucherInput = (EditText) findViewById(R.id.voucherInput);
		sendButton = findViewById(R.id.voucherSendBtn);

		// An empty code is not sent: the button is enabled only while a code is written.
		voucherInput.addTextChangedListener(this);
		// Runs the check once for the text already in the field, so the button starts disabled
		// when it is empty.
		afterTextChanged(voucherInput.getText());
		sendButton.setOnClickListener(new VoucherSendClickListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed first, so a code of only spaces keeps the button disabled.
		sendButton.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public final void onApiResult(String id, Bundle context, ApiBaseResults.IApiResult r) {
		// Results of other calls are ignored here.
		if (id.equals("API_SEND_VOUCHER_BATCH")) {
			ApiBaseResults.ApiBeBatchResult batch = (ApiBaseResults.ApiBeBatchResult) r;
			// A failed batch is shown as a connection error without reading its inner results.
			if (!batch.isSuccess()) {
				getFragment().showError(getString(R.string.connection_error), null);
				return;
			}
			// The results come in the order of the batch: the voucher, then the account.
			ApiResults.ApiSendVoucherResult voucher = (ApiResults.ApiSendVoucherResult) batch.results.get(0);
			ApiResults.ApiGetDriverAccountResult account = (ApiResults.ApiGetDriverAccountResult) batch.results.get(1);
			if (voucher.isSuccess()) {
				// Without the account AccountActivity loads it again.
				Intent data = new Intent();
				if (account.isSuccess()) {
					data.putExtra(ApiResults.ApiGetDriverAccountResult.bundleKey, account);
				}
				// RESULT_OK goes back even when only the account result failed, since the voucher
				// itself was accepted.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			else {
				// The three voucher errors are warnings the driver can act on; a connection error
				// and any other status are errors, the latter with the server's message.
				switch (voucher.getStatus()) {
					case ERRInvalidVoucher:
						getFragment().showWarning(getString(R.string.chargeVoucherInvalid));
						break;
					case ERRVoucherExpired:
						getFragment().showWarning(getString(R.string.chargeVoucherExpired));
						break;
					case ERRVoucherAlreadyUsed:
						getFragment().showWarning(getString(R.string.chargeVoucherAlreadyUsed));
						break;
					case ConnectionError:
						getFragment().showError(getString(R.string.connection_error), null);
						break;
					default:
						getFragment().showError(getString(R.string.unknownError), voucher.message);
						break;
				}
			}
		}
	}

}
