/*
 * Drives the contextual action mode of the offline favorite taxi list. It inflates the action
 * menu, keeps the title in step with the number of checked rows, and runs the send, select-all and
 * delete actions. Sending turns the checked positions into recipients for the mass message screen.
 * Deleting removes the checked driver ids from the logged-in driver's favorites map in the store.
 */
package cz.quatano.android.taxi.ta.activity;

import android.util.SparseBooleanArray;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.lib.widget.MultiChoiceModeCallback;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OfflineFavoriteActionModeCallback implements MultiChoiceModeCallback {

    final OfflineFavoriteTaxiListActivity activity;

    OfflineFavoriteActionModeCallback(OfflineFavoriteTaxiListActivity iAct) {
        activity = iAct;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getSupportMenuInflater().inflate(
                R.menu.cab_offline_favorite_taxi_list_activity, menu);
        // Returning true lets the action mode start with the inflated menu.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Required, but not used
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.send_message:
                SparseBooleanArray checkedPositions;
                // Only entries whose value is true are taken as checked rows.
                checkedPositions = activity.listView.getCheckedItemPositions();
                if (checkedPositions != null) {
                    List<ApiCommon.ApiRecipient> recipientList;
                    recipientList = new ArrayList<ApiCommon.ApiRecipient>();
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        if (checkedPositions.valueAt(i)) {
                            final int position = checkedPositions.keyAt(i);
                            ApiCommon.ApiFavoriteTaxi favoriteTaxi;
                            // Positions index the adapter's current taxis list.
                            favoriteTaxi = activity.adapter.getTaxi(position);
                            recipientList.add(new ApiCommon.ApiRecipient(favoriteTaxi));
                        }
                    }
                    final ApiCommon.ApiRecipient[] recipients = recipientList.toArray(
                            new ApiCommon.ApiRecipient[recipientList.size()]);
                    // The action mode stays open after the mass message screen starts.
                    activity.startActivity(MassMessageActivity.createIntent(activity, recipients));
                }
                // This returns true even when there are no checked positions, in which case
                // nothing is sent.
                return true;
            case R.id.select_all:
                for (int a = 0; a < activity.listView.getCount(); a++) {
                    // Every row up to the list's count is checked by its position.
                    activity.listView.setItemChecked(a, true);
                }
                return true;
            case R.id.delete:
                long[] checkedIds;
                // The ids are read before the action mode is finished.
                checkedIds = activity.listView.getCheckedItemIds();
                activity.listView.finishActionMode();
                if (checkedIds != null && checkedIds.length > 0) {
                    int[] driverIds = new int[checkedIds.length];
                    for (int i = 0; i < (checkedIds).length; i++) {
                        // The ids came from getItemId, which widened the int driver ids to long,
                        // so the cast restores them; for ids 12 and 40 the keys Integer 12 and
                        // Integer 40 are removed.
                        driverIds[i] = (int) checkedIds[i];
                    }
                    // Remove the taxis of the logged driver, store only when something was removed
                    FavoriteTaxiDb db = activity.favoriteStore;
                    String driverId = db.loginState.getDriverIdOr(null);
                    // Nothing is removed when no driver id is known or that driver has no
                    // favorites entry.
                    if (driverId != null && db.favoriteTaxis.containsKey(driverId)) {
                        Map taxis = (Map) db.favoriteTaxis.get(driverId);
                        boolean changed = false;
                        for (int removedId : driverIds) {
                            if (taxis.remove(Integer.valueOf(removedId)) != null) {
                                changed = true;
                            }
                        }
                        if (changed) {
                            db.saveAndBroadcast();
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                boolean checked) {
        int numSelected;
        numSelected = activity.listView.getCheckedItemCount();
        // The count is used both as the plural quantity and as the format argument, so three
        // checked rows pick the plural form for 3 and show 3.
        mode.setTitle(activity.getResources().getQuantityString(R.plurals.favTaxisCount, numSelected,
                numSelected));
    }

}
