/*
 * Shows a conversation with one recipient and lets the user send to it, delete it or call it.
 * onCreate reads the recipient from the launch intent and, unless its type code is -1, wires the
 * text watcher and send listener. The send request's answer comes back through onApiResult, which
 * stores the sent message in the app's message database. Deleting goes through a confirmation
 * dialog whose answer arrives in onConfirm, which removes the conversation and closes the screen.
 * The recipient field is set in onCreate, and the later callbacks dereference it without null
 * checks.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.lib.util.IntentUtils;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.dialog.ConfirmDialogFragment;
import cz.quatano.android.taxi.lib.dialog.ConfirmCallbacks;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class MessageListActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks, ConfirmCallbacks {

    ApiCommon.ApiRecipient recipient;
    EditText messageText;
    View sendButton;

    /**
     * Builds the launch intent; the recipient travels under the "ApiRecipient" key that onCreate
     * reads back. FLAG_ACTIVITY_CLEAR_TOP means that if an instance is already on the task stack,
     * the activities above it are cleared and that instance comes to the front instead of a second
     * one being stacked.
     */
    public static Intent createIntent(Context context, ApiCommon.ApiRecipient recipient) {
        Intent result = new Intent(context, MessageListActivity.class);
        result.putExtra("ApiRecipient", recipient);
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return result;
    }

    @Override
    public final void onProgressCancelled(final int dialogId, final Bundle data) {
        // Not implemented
    }

    @Override
    public final void onConfirm(final int dialogId, final boolean cancelled) {
        // Only the delete-conversation dialog is expected here; any other id throws, so a new
        // dialog id needs its own case.
        switch (dialogId) {
            case DIALOG_DELETE_CONVERSATION:
                if (!cancelled) {
                    // Deletes the conversation for this recipient's user id and type, then
                    // finishes because the screen would have nothing left to show.
                    TaxiTAapp.from(this).messageDb.deleteConversation(null, recipient.userId, recipient.recipientType);
                    finish();
                }
                break;
            default:
                throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public final void onApiResult(String id, Bundle extras, ApiBaseResults.IApiResult result) {
        // Results under any other id are ignored. The progress indicator is hidden before the
        // outcome is checked, so it goes away on both success and failure.
        if (id.equals("API_ID_SEND_MESSAGE")) {
            getFragment().hideProgress();
            final ApiResults.ApiSendMessageTAResult messageResult = (ApiResults.ApiSendMessageTAResult) result;
            if (messageResult.isSuccess()) {
                // On success the input is cleared, and the message is recorded with the login
                // carried in the request extras plus the recipient's phone number and nickname.
                messageText.setText("");
                TaxiTAapp.from(this).messageDb.addSentMessage(extras.getString("cz.quatano.android.taxi.ta.api.ApiParams.ApiLoginDriverParam.BUNDLE_KEY_LOGIN"), recipient.phoneNumber, recipient.nickname, messageResult);
            } else {
                if (messageResult.isConnectionError()) {
                    getFragment().showError((getString(R.string.connection_error)), null);
                } else {
                    getFragment().showError(getString(R.string.sending_message_failed), null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recipient = getIntent().getParcelableExtra("ApiRecipient");
        messageText = (EditText) findViewById(R.id.new_message_text);
        sendButton = findViewById(R.id.new_message_send_btn);

        getSupportActionBar().setTitle(recipient.nickname);

        // recipients of this type cannot be written to
        if (recipient.recipientType.primaryCode == -1) {
            findViewById(R.id.new_message_layout).setVisibility(View.GONE);
        } else {
            messageText.addTextChangedListener(new MessageListTextWatcher(this));
            // The button starts enabled only when the field already holds text.
            sendButton.setEnabled(messageText.getText().length() > 0);
            sendButton.setOnClickListener(new MessageListSendClickListener(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_message_list_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.delete:
                // The dialog is tagged from the same id it reports back with, and its answer
                // arrives in onConfirm(int, boolean).
                ConfirmDialogFragment
                        .newInstance(DIALOG_DELETE_CONVERSATION, getString(R.string.warning), getString(R.string.confirm_delete_conversation), true,
                                true, true).show(getSupportFragmentManager(), FragmentUtils.dialogTag(DIALOG_DELETE_CONVERSATION));
                break;
            case R.id.call:
                startActivity(IntentUtils.createCallIntent(recipient.phoneNumber));
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Serves as the dialog id passed to ConfirmDialogFragment and as the source of its fragment
     * tag, and is the value onConfirm switches on.
     */
    public static final int DIALOG_DELETE_CONVERSATION = 1;

}
