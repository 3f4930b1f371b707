/*
 * Builds the error alert that TaskFragment shows for TASK_ID_DIALOG_ERROR, reading the message and
 * an optional log from its arguments. OK dismisses it and finishes the hosting activity; a detail
 * button appears only when a non-empty log was supplied, and it opens the log viewer.
 */
package cz.quatano.android.taxi.lib.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import cz.quatano.android.taxi.lib.StringIds;

public final class ErrorDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle contents = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(StringIds.error))
                .setMessage(contents.getString("BUNDLE_MSG"))
                .setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
        final String log = contents.getString("BUNDLE_LOG");
        if (!TextUtils.isEmpty(log)) {
            builder.setNeutralButton(StringIds.detail, new LogViewClickListener(this, log));
        }
        return builder.create();
    }
}
