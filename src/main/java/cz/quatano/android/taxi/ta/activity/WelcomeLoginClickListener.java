package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class WelcomeLoginClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeLoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks the first run done before the work login screen is started.
        activity.setFirstRunDone();
        activity.startActivity(WorkLoginActivity.createIntent(activity));
    }
}
