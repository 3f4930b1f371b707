/*
 * Builds a driver login request from the login screen fields and passes it to the activity.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.lib.digest.Sha1HexEncoder;
import cz.quatano.android.taxi.ta.api.ApiParams;

import java.util.Locale;

final class LoginClickListener implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginClickListener(final LoginActivity logine)
    {
        this.activity = logine;
    }

    @Override
    public final void onClick(final View view)
    {
        // Grouping is login empty OR (password empty AND no stored hash). With login "abc", an
        // empty password and a tag set, the check passes and the tag is used.
        if(activity.loginField.getText().length() <= 0 || activity.passwordField.getText().length() <= 0 && activity.passwordField.getTag() == null)
            return;
        String password = null;
        // A non-null tag holds an already-hashed password, which is sent unchanged. Otherwise the
        // typed text is hashed to SHA-1 hex.
        if(activity.passwordField.getTag() != null)
        {
            password = (String)activity.passwordField.getTag();
        } else
        {
            try
            {
                password = Sha1HexEncoder.sha1Hex(activity.passwordField.getText().toString());
            }
            catch(Exception e)
            {
                // A hashing failure is rethrown unchecked and is not reported to the user.
                throw new RuntimeException(e);
            }
        }
        // The device locale's language code goes with the credentials, along with the remember-me
        // choice.
        ApiParams.ApiLoginDriverParam loginParam = new ApiParams.ApiLoginDriverParam(
                activity.loginField.getText().toString(),
                password, Locale.getDefault().getLanguage(),
                activity.rememberCheckBox.isChecked());
        
        activity.loginDriver(loginParam);
    }

}
