/*
 * Click handler that starts the services screen for the car held in the activity's selectedCarId,
 * building the intent with the application context.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class WorkLoginServicesClickListener implements View.OnClickListener {

    final WorkLoginActivity activity;

    WorkLoginServicesClickListener(WorkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(ServicesActivity.createIntent(activity.getApplicationContext(), activity.selectedCarId));
    }
}
