/*
 * Lets the driver write one text and send it to the recipients passed in the intent, then records
 * the outcome for each recipient. The text watcher and click listener are given this activity, and
 * the batch result arrives in onApiResult under "API_ID_SEND_MESSAGE". Full success closes the
 * screen with a toast; a partial failure warns and stays open.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRecipient;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiSendMessageTAResult;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class MassMessageActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks {

    private static final String BUNDLE_RECIPIENTS = MassMessageActivity.class.getName()
            + ".BUNDLE_RECIPIENTS";

    public static Intent createIntent(Context context, ApiRecipient[] iRecipients) {
        final Intent i = new Intent(context, MassMessageActivity.class);
        i.putExtra(BUNDLE_RECIPIENTS, iRecipients);
        return i;
    }

    EditText messageText;
    View sendButton;
    ApiRecipient[] recipients;

    @Override
    public final void onProgressCancelled(int requestCode, Bundle result) {
        // required by ApiCallbacks
    }

    @Override
    public final void onApiResult(String apiId, Bundle userData,
            IApiResult error) {
        // Results under any other API id are ignored.
        if (apiId.equals("API_ID_SEND_MESSAGE")) {
            getFragment().hideProgress();
            final ApiBeBatchResult result = (ApiBeBatchResult) error;
            if (result.isSuccess()) {
                boolean showError = false;
                // Results are paired with recipients by index, so the batch must hold one result
                // per recipient, in the same order. Each success is stored in messageDb with the
                // login from userData and that recipient's number and nickname. A failure only
                // sets the flag, so already-sent messages stay recorded.
                for (int i = 0; i < recipients.length; i++) {
                    final ApiSendMessageTAResult msgResult = (ApiSendMessageTAResult) result.results.get(i);
                    if (msgResult.isSuccess()) {
                        TaxiTAapp.from(this).messageDb.addSentMessage(
                                userData.getString("cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN"),
                                recipients[i].phoneNumber, recipients[i].nickname, msgResult);
                    } else {
                        showError = true;
                    }
                }
                if (showError) {
                    getFragment().showWarning(getString(R.string.massMessageSendingFailedToSomeRecipients));
                } else {
                    Toast.makeText(MassMessageActivity.this,
                            R.string.massMessageSendingSucceeded,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (result.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
            } else {
                getFragment().showError(getString(R.string.massMessageSendingFailed), null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // parse recipients
        final Parcelable[] intentRecipients = getIntent().getParcelableArrayExtra(BUNDLE_RECIPIENTS);
        recipients = new ApiRecipient[intentRecipients.length];
        for (int i = 0; i < intentRecipients.length; i++) {
            recipients[i] = (ApiRecipient) intentRecipients[i];
        }

        // init sub views
        messageText = (EditText) findViewById(R.id.new_message_text);
        sendButton = findViewById(R.id.new_message_send_btn);

        messageText.addTextChangedListener(new MassMessageTextWatcher(this));
        // The button starts disabled whenever the field is empty, as on a fresh screen.
        sendButton.setEnabled(messageText.getText().length() > 0);
        sendButton.setOnClickListener(new MassMessageSendClickListener(this));
    }

}
