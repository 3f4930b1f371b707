/*
 * Click handler that starts the main tabbed screen from the work login activity. It opens that
 * screen on the menu fragment's tag with flags true and false and no extra argument.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.fragment.MenuFragment;

final class WorkLoginMainTabbedClickListener implements View.OnClickListener {

    final WorkLoginActivity activity;

    WorkLoginMainTabbedClickListener(WorkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(MainTabbedActivity.createIntent(activity.getApplicationContext(), MenuFragment.TAG, true, false, null));
    }
}
