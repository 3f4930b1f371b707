package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class WelcomeLoginClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeLoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs the activity's finish conditions before the work login screen is started.
        activity.handleFinishConditions();
        activity.startActivity(WorkLoginActivity.createIntent(activity));
    }
}
