/*
 * Car-picker button handler. With car data already loaded, it opens the car chooser dialog on that
 * result. Otherwise it calls loadMyCar instead, and no dialog opens on that click.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class WorkLoginDialogClickListener implements View.OnClickListener {

    final WorkLoginActivity activity;

    WorkLoginDialogClickListener(WorkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.myCarResult != null) {
            CarChooserDialogFragment.newInstance(activity.myCarResult).show(activity.getSupportFragmentManager(), CarChooserDialogFragment.TAG);

        } else
            activity.loadMyCar();
    }
}
