/*
 * Keeps the login button state and the stored password hash in line with what the user types.
 */
package cz.quatano.android.taxi.ta.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher
{

    final LoginActivity activity;

    LoginTextWatcher(final LoginActivity logine)
    {
        this.activity = logine;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Any edit discards a stored hash, so a typed password is hashed afresh on login.
        activity.passwordField.setTag(null);
        // The button is enabled only when both fields are non-empty.
        activity.loginButton.setEnabled(activity.loginField.getText().length() > 0 && activity.passwordField.getText().length() > 0);

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

}
