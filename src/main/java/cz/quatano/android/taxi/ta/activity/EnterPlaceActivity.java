/*
 * Hosts a place entry screen on the map tab framework: the outer activity only names its map
 * child, EnterPlaceActivityInner, which builds the place panel, the search in the action bar and
 * the buttons. Callers build the intent with createIntent and read the outcome with deliverResult,
 * both using the same directions extra key. The inner activity moves the panel to found geocode
 * places, records their use, and feeds voice recognition results back into the search view.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TrafficActivity;
import cz.quatano.android.taxi.ta.adapter.PlaceAutocompleteAdapter;
import cz.quatano.android.taxi.ta.db.PlaceUsageTask;
import cz.quatano.android.taxi.ta.fragment.PlacePanelFragment;
import cz.quatano.android.taxi.ta.ui.widget.SearchView;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.List;

/**
 * Lets the driver enter one place of a route: searched by text or voice, picked from the
 * autocomplete, or chosen by moving the map. The confirmed directions go back as the result.
 */
public class EnterPlaceActivity extends MapTabActivity {

    /**
     * The keys carry the class name, so they can't clash with other screens' extras.
     */
    static final String BUNDLE_ENTERING_START_PLACE_EXTRA = EnterPlaceActivity.class.getName() + ".BUNDLE_ENTERING_START_PLACE";
    static final String BUNDLE_CAN_UNSET_DIRECTIONS_EXTRA = EnterPlaceActivity.class.getName() + ".BUNDLE_CAN_UNSET_DIRECTIONS";

    /**
     * The directions hold both places of the route; enteringStartPlace picks the one to change.
     */
    public static Intent createIntent(Context context, ApiBaseResults.ApiGetDirectionsResult directions,
            boolean enteringStartPlace, boolean canUnsetDirections) {
        Intent result = new Intent(context, EnterPlaceActivity.class);
        // The same key is read by deliverResult and by the inner activity, so it must stay the
        // same in all three places.
        result.putExtra("ApiGoogleDistanceDuration.Directions", directions);
        result.putExtra(BUNDLE_ENTERING_START_PLACE_EXTRA, enteringStartPlace);
        result.putExtra(BUNDLE_CAN_UNSET_DIRECTIONS_EXTRA, canUnsetDirections);
        return result;
    }

    /**
     * Hands the confirmed directions to the listener. A cancelled screen hands on nothing.
     */
    public static void deliverResult(int resultCode, Intent data, DirectionsCallback listener) {
        // Cancel or Back gives another code or no data, and then the listener is not called at
        // all.
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onDirectionsResult((ApiBaseResults.ApiGetDirectionsResult) data
                    .getParcelableExtra("ApiGoogleDistanceDuration.Directions"));
        }
    }

    @Override
    public final Class getMapActivityClass() {
        return EnterPlaceActivity.EnterPlaceActivityInner.class;
    }

    /**
     * The map child: the place panel over the map, the search in the action bar and the confirm and
     * cancel buttons.
     */
    public static class EnterPlaceActivityInner extends TrafficActivity implements ApiResultReceiver {

        /**
         * Package-private, so other classes of this package can reach them.
         */
        PlacePanelFragment placePanel;
        SearchView searchView;
        /**
         * Null until onCreateOptionsMenu runs.
         */
        private MenuItem searchItem;

        @Override
        public final int getZoomAnchorId() {
            return R.id.buttons;
        }

        @Override
        public final void onMapPrepare(Bundle savedInstanceState) {
            super.onMapPrepare(savedInstanceState);
            setContentView(R.layout.activity_enter_place);

            // On recreation the fragment manager restores the panel under its tag, so it is looked
            // up first and built from the intent extras only when missing; adding it again would
            // stack a second panel.
            placePanel = (PlacePanelFragment) getSupportFragmentManager().findFragmentByTag("PlacePanelFragment");
            if (placePanel == null) {
                Bundle extras = getIntent().getExtras();
                placePanel = PlacePanelFragment.newInstance(
                        (ApiBaseResults.ApiGetDirectionsResult) extras.getParcelable("ApiGoogleDistanceDuration.Directions"),
                        extras.getBoolean(EnterPlaceActivity.BUNDLE_ENTERING_START_PLACE_EXTRA),
                        extras.getBoolean(EnterPlaceActivity.BUNDLE_CAN_UNSET_DIRECTIONS_EXTRA));
                getSupportFragmentManager().beginTransaction().add(R.id.top_panel, placePanel, "PlacePanelFragment").commit();
            }

            // Set on every call, since setContentView made new views.
            findViewById(R.id.btnConfirm).setOnClickListener(new InnerConfirmClickListener(this));
            findViewById(R.id.btnCancel).setOnClickListener(new InnerFinishClickListener(this));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getSupportMenuInflater().inflate(R.menu.menu_enter_place_activity, menu);
            searchItem = menu.findItem(R.id.search);
            searchView = (SearchView) searchItem.getActionView();
            searchView.setHint(getString(R.string.search_place_hint));
            searchView.setAdapter(new PlaceAutocompleteAdapter(TaxiTAapp.from(this)));
            searchView.setSearchViewListener(new VoiceSearchListener(this));
            searchItem.setOnActionExpandListener(new SearchViewExpandListener(this));
            return true;
        }

        @Override
        public final void onApiResult(String id, Bundle extras, ApiBaseResults.IApiResult result) {
            if (id.equals("API_ID_GEOCODE")) {
                // The progress is hidden for every geocode answer, whether a place was found or
                // not.
                getFragment().hideProgress();
                ApiBaseResults.ApiGeocodeResult geocodeResult = (ApiBaseResults.ApiGeocodeResult) result;
                if (geocodeResult.isSuccess()) {
                    // The found place is kept so that it is offered first next time.
                    new PlaceUsageTask(TaxiTAapp.from(this).placesDbHelper, geocodeResult.place.address).execute();
                    // The menu may not exist yet, so searchItem can still be null.
                    if (searchItem != null) {
                        searchItem.collapseActionView();
                    }
                    // The search is collapsed before the panel moves to the place.
                    placePanel.moveToGeocodeResult(geocodeResult);
                } else if (geocodeResult.isConnectionError()) {
                    getFragment().showError(getString(R.string.connection_error), null);
                } else {
                    Toast.makeText(this, R.string.place_not_found, Toast.LENGTH_LONG).show();
                }
            } else {
                throw new RuntimeException("Not implemented");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 304 is the voice recognition started by VoiceSearchListener; its best match is
            // searched.
            if (requestCode == 304) {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer lists its matches best first, so only the first is searched;
                    // a missing or empty list does nothing.
                    if (matches != null && !matches.isEmpty()) {
                        searchView.onResult(matches.get(0));
                    }
                }
            } else {
                // Other requests go on to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
