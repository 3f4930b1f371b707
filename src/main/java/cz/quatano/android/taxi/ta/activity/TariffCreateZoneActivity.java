/*
 * Lets the user create a zone-based ride tariff or edit an existing one, and sends the finished
 * tariff back to the caller. onCreate reads the tariff id and an optional ApiRideRate from the
 * intent. It takes the zone list from the app's login state, or requests it with "getAllZone".
 * When editing, it fills the form and builds one sector row per stored sector. The rows inside
 * sectorListLayout are the only place the sectors live while editing; buildSectors reads them into
 * an ImmutableList and checkSectorsData validates that list. onApiResult handles the zone list and
 * the create or update batch. On success it stores the refreshed tariff list in the app, returns
 * the matching tariff with RESULT_OK and finishes.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.activity.base.ZonesCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiDefaults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

/**
 * Acts as the click listener for the sector delete buttons, as the receiver of API results, and as
 * the callback that the zone pickers report a chosen zone to.
 */
public class TariffCreateZoneActivity extends TaxiSherlockActivity implements View.OnClickListener,
        ApiResultReceiver, ZonesCallback {
    static final String TAG = TariffCreateZoneActivity.class.getSimpleName();
    /**
     * Each child is one inflated sector row holding the from field (sector_1), the to field
     * (sector_2), the price field (sector_3) and a unit label; buildSectors and updateSectorLabels
     * walk these children in order.
     */
    LinearLayout sectorListLayout;
    EditText nameField;
    private EditText fromKmField;
    private EditText pricePerKmField;
    EditText waitPriceField;
    EditText waitTimeField;
    EditText minPriceField;
    CheckBox corporateCheckBox;
    RadioButton pricePerKmRadio;
    private RadioButton fixPriceRadio;
    private Button saveButton;
    private Button addSectorButton;
    private TextView sectorTypeView;
    private TextView sectorToView;
    private ImageView newTariffImage;
    private ImageView trashImage;
    private TextView startZoneContentView;
    private ApiCommon.ApiGetAllZones placeholderZone = new ApiCommon.ApiGetAllZones("");
    /**
     * Starts as a zone with an empty name so it is never null before the user picks a zone;
     * onZonesLoaded replaces it.
     */
    ApiCommon.ApiGetAllZones selectedStartZone = new ApiCommon.ApiGetAllZones("");
    ApiCommon.ApiGetAllZones selectedFinishZone = new ApiCommon.ApiGetAllZones("");
    private TextView finishZoneView;
    private TextView startZoneView;
    private LayoutInflater inflater;
    ApiFragment apiClient;
    private TaxiTAapp app;
    Context appContext;
    private View rootView;
    /**
     * Null when the activity creates a new tariff; when present, onCreate fills the form from it
     * and the zone views are updated once the zone list is available.
     */
    ApiBaseCommon.ApiRideRate rideRate;
    /**
     * Read from the "rideTariffId" extra, with 0 when missing; after a successful save it selects
     * which tariff from the refreshed list is returned to the caller.
     */
    int rideTariffId;
    /**
     * Either the cached result from the app's login state or the result delivered for
     * "getAllZone"; findZoneById assumes it has already been set.
     */
    ApiResults.ApiGetAllZonesResult allZonesResult;
    /**
     * Holds the last list produced by buildSectors; sectorsBuilder is replaced by a new builder on
     * every call, so nothing carries over between builds.
     */
    ImmutableList<ApiBaseCommon.ApiRideTariffSectors> sectors;
    ImmutableList.Builder<ApiBaseCommon.ApiRideTariffSectors> sectorsBuilder;

    /**
     * The extras set here are exactly the ones onCreate reads back: the rate under
     * ApiRideRate.CLASS_NAME, which may be null for a new tariff, and the id under "rideTariffId".
     */
    public static Intent createIntent(Context context, int rideTariffId, ApiBaseCommon.ApiRideRate rate) {
        Intent intent = new Intent(context, TariffCreateZoneActivity.class);
        intent.putExtra(ApiBaseCommon.ApiRideRate.CLASS_NAME, rate);
        intent.putExtra("rideTariffId", rideTariffId);
        return intent;
    }

    /**
     * Scans the zones one by one and returns the first whose zoneId matches, or null when none
     * does; callers check allZonesResult first and skip null results.
     */
    private ApiCommon.ApiGetAllZones findZoneById(int id) {
        for (ApiCommon.ApiGetAllZones zone : allZonesResult.zones) {
            if (zone.zoneId == id)
                return zone;
        }
        return null;
    }

    private void removeSectorView(View view) {
        sectorListLayout.removeView(view);
    }

    /**
     * Inflates one sector row and appends it to sectorListLayout. A non-null sector fills the
     * row's fields from stored values. A null sector creates an empty row whose from field
     * continues the previous row's to value.
     */
    private void addSectorRow(ApiBaseCommon.ApiRideTariffSectors sector) {
        LinearLayout layoutSector = (LinearLayout) inflater
                .inflate(R.layout.activity_create_tariff_zone_sector_item,
                        null);
        Button delButton = (Button) layoutSector
                .findViewById(R.id.activity_create_tariff_zone_sector_del);
        TextView unitView = (TextView) layoutSector
                .findViewById(R.id.sector_unit);
        // The unit label follows the price-type radio at creation time; updateSectorLabels
        // rewrites it when the type changes.
        unitView.setText(pricePerKmRadio.isChecked() ? getString(R.string.editTarifZoneListPriceUnit)
                : getString(R.string.editTarifZoneListPriceUnitFix));
        // The row itself is stored as the button's tag so onClick can remove the whole row, not
        // just the button.
        delButton.setOnClickListener(this);
        delButton.setTag(layoutSector);
        String km;
        if (sector != null) {
            EditText kmA = (EditText) layoutSector
                    .findViewById(R.id.sector_1);
            EditText kmB = (EditText) layoutSector
                    .findViewById(R.id.sector_2);
            EditText price1 = (EditText) layoutSector
                    .findViewById(R.id.sector_3);
            price1.setFilters(new InputFilter[]{TaxiDefaults.PRICE_FILTER});
            price1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            kmA.setText(sector.from + "");
            // Both the open-ended value 999999999 and 0 are shown as an empty field; buildSectors
            // reads an empty to field back as 999999999. For example, to = 25 shows "25" and to =
            // 999999999 shows "".
            kmB.setText(sector.to == 999999999 ? "" : ( sector.to == 0 ? "" : sector.to) + "");
            price1.setText(TaxiUtils.formatPrice(sector.price));

        } else {
            LinearLayout prevLayout;
            km = "";
            EditText kmA = (EditText) layoutSector
                    .findViewById(R.id.sector_1);

            // getChildAt returns null when the list is empty, so the first row added starts with
            // an empty from field.
            prevLayout = (LinearLayout) sectorListLayout
                    .getChildAt(sectorListLayout.getChildCount() - 1);

            // a new sector starts where the previous one ends
            if (prevLayout != null) {
                EditText text = (EditText) prevLayout
                        .findViewById(R.id.sector_2);
                // Appending the parsed integer to the empty string normalises the text; a previous
                // to of "010" gives a from of "10". Text that is not a number makes parseInt throw
                // a NumberFormatException.
                if (text.getText().length() > 0)
                    km += Integer.parseInt(text.getText().toString());
            }
            kmA.setText(km);
        }
        sectorListLayout.addView(layoutSector);
    }

    /**
     * Returns true only if every sector has a non-negative from and price, each from equals the
     * previous sector's to (the first must start at 0), and the last to is 999999999. For example,
     * (0,10) then (10,999999999) passes, but (0,10) then (12,999999999) fails at 12 != 10. An
     * empty list fails because lastTo stays 0.
     */
    static boolean checkSectorsData(ImmutableList<ApiBaseCommon.ApiRideTariffSectors> list) {
        boolean valid = false;
        Logger.debug(TAG, "checkSectorsData - sectors size = " + list.size());
        // Starting at 0 forces the first sector's from to be 0.
        int lastTo = 0;
        for (ApiBaseCommon.ApiRideTariffSectors sector : list) {
            int from = sector.from;
            if (from < 0 || sector.price < 0) {
                Logger.debug(TAG, "checkSectorsData - from and price error");
                return valid;
            }
            // Any gap or overlap stops the check at once; the comparison is strict equality, so
            // sectors must touch exactly.
            if (from != lastTo) {
                Logger.debug(TAG,
                        "checkSectorsData - from == (lastTo + 1) to error");
                return valid;
            }
            // Only the to of the last sector survives the loop, and that is the value checked for
            // being open-ended.
            lastTo = sector.to;
        }
        // the last sector must be open-ended
        if (lastTo != 999999999) {
            Logger.debug(TAG, "checkSectorsData - poseldni sektor neni otevren..");
        } else {
            Logger.debug(TAG, "je to ok..");
            valid = true;
        }
        return valid;
    }

    /**
     * Resolves the rate's stored start and finish zone ids against the loaded zone list and routes
     * each through onZonesLoaded. Ids that match no zone leave that view as it is.
     */
    private void updateZoneViews() {
        ApiCommon.ApiGetAllZones zone = findZoneById(rideRate.startZoneId);
        if (zone != null) {
            onZonesLoaded(zone, zone.zoneId, R.id.tariffStartZoneContent);
        }
        zone = findZoneById(rideRate.finishZoneId);
        if (zone != null) {
            onZonesLoaded(zone, zone.zoneId, R.id.tariffFinishZoneContent);
        }
    }

    /**
     * Package-visible so code outside this class can refresh the labels after the price type
     * changes. It rewrites every row's unit label and both column headers from the per-km radio's
     * state.
     */
    final void updateSectorLabels() {
        int sectors = sectorListLayout.getChildCount();
        for (int index = 0; index < sectors; index++) {
            LinearLayout layout = (LinearLayout)
                    sectorListLayout.getChildAt(index);
            TextView unitView = (TextView) layout
                    .findViewById(R.id.sector_unit);
            unitView.setText(pricePerKmRadio.isChecked() ? getString(R.string.editTarifZoneListPriceUnit)
                    : getString(R.string.editTarifZoneListPriceUnitFix));
        }
        sectorTypeView.setText(pricePerKmRadio.isChecked() ? getString(R.string.editTarifZoneListPrice)
                : getString(R.string.editTarifZoneListPriceFix));
        sectorToView.setText(pricePerKmRadio.isChecked() ? getString(R.string.editTarifZoneListTo)
                : getString(R.string.editTarifZoneListToFix));
    }

    /**
     * Reads the sector rows in display order into a new list and also stores it in
     * activity.sectors. An empty from or price field becomes -1, which checkSectorsData then
     * rejects. An empty to field becomes the open-ended 999999999. For example, from "5", an empty
     * to and a filled price give (5, 999999999, parsed price).
     */
    static ImmutableList<ApiBaseCommon.ApiRideTariffSectors> buildSectors(TariffCreateZoneActivity activity) {
        activity.sectorsBuilder = new ImmutableList.Builder<ApiBaseCommon.ApiRideTariffSectors>();
        Logger.debug(TAG, "buildSectors - sector_list.getChildCount() = " + activity.sectorListLayout.getChildCount());
        for (int index = 0; index < activity.sectorListLayout.getChildCount(); index++) {
            LinearLayout layout = (LinearLayout) activity.sectorListLayout.getChildAt(index);
            EditText fromField = (EditText) layout.findViewById(R.id.sector_1);
            EditText toField = (EditText) layout.findViewById(R.id.sector_2);
            EditText priceField = (EditText) layout.findViewById(R.id.sector_3);
            // parseInt throws a NumberFormatException on text that is not an integer; only the
            // empty case is mapped to -1 here.
            int from = Integer.parseInt(fromField.getText().length() > 0 ? fromField.getText().toString() : "-1");
            int to;
            if (toField.getText().length() > 0) {
                to = Integer.parseInt(toField.getText().toString());
            } else {
                to = 999999999;
            }
            // The amount from TariffUtils.parseAmount is turned into a string and parsed again as
            // an int.
            int price = Integer.parseInt(priceField.getText().length() > 0
                    ? "" + TariffUtils.parseAmount(priceField) : "-1");
            Logger.debug(TAG,
                    "BuildSector - sectorvalue1 = " + from + "sectorvalue2 = " + to + "sectorvalue3 = "
                    + price);
            ApiBaseCommon.ApiRideTariffSectors sector = new ApiBaseCommon.ApiRideTariffSectors(from, to,
                    price);
            activity.sectorsBuilder.add(sector);
        }
        // The built list is both stored on the activity and returned to the caller.
        return activity.sectors = activity.sectorsBuilder.build();
    }

    /**
     * Needs a fragment added under the tag "ProgressDialog": findFragmentByTag returns null
     * otherwise, and calling dismiss on null would throw.
     */
    private void dismissProgressDialog() {
        ProgressDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog");
        dialog.dismiss();
    }

    /**
     * Static, package-visible entry point for appending an empty sector row. Its from field is
     * prefilled from the previous row's to.
     */
    static void addEmptySector(TariffCreateZoneActivity activity) {
        activity.addSectorRow(null);
    }

    /**
     * Stores the chosen zone for the target view and shows its name. The index argument becomes
     * the view's tag; updateZoneViews passes the zone id there. Any other view id is ignored.
     */
    @Override
    public final void onZonesLoaded(ApiCommon.ApiGetAllZones selected, int index, int targetViewId) {
        switch (targetViewId) {
            case R.id.tariffStartZoneContent:
                selectedStartZone = selected;
                startZoneView
                        .setText(selectedStartZone.name.toString());
                startZoneView.setTag(index);
                break;
            case R.id.tariffFinishZoneContent:
                selectedFinishZone = selected;
                finishZoneView
                        .setText(selectedFinishZone.name.toString());
                finishZoneView.setTag(index);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the action name. "createRideTariff" and "updateRideTariff" come back as a
     * batch result. When the batch's first result has NoError, its second result is handed back
     * into this method as "getAllRideTariff". That call refreshes the stored tariffs, returns the
     * matching tariff with RESULT_OK and finishes. Every failure path shows an error and dismisses
     * the progress dialog.
     */
    @Override
    public final void onApiResult(String action, Bundle params,
                                  final ApiBaseResults.IApiResult result) {
        ApiBaseResults.IApiResult innerResult;
        if (action.equals("getAllZone")) {
            allZonesResult = (ApiResults.ApiGetAllZonesResult) result;
            if (allZonesResult.isSuccess()) {

                if (rideRate != null) {
                    // onCreate only fills the zone views when the zones were already cached, so an
                    // edited rate whose zones arrive later gets its views filled here.
                    updateZoneViews();
                }
            } else if (allZonesResult.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
            } else if (allZonesResult.status == ApiErrorCode.ERRTokenExpired) {
                // An expired token only produces a log entry here; no error is shown.
                Log.d("Empty access token", "1");
            }
        }

        if (action.equals("getAllRideTariff")) {

            ApiResults.ApiGetAllRideTariffResult resGetAllTariff = (ApiResults.ApiGetAllRideTariffResult) result;
            Log.d("GET_ALL_RIDE_TARIFF", "......result.....");
            if (resGetAllTariff.status == ApiErrorCode.NoError) {

                Log.d(TAG, " resGetAllStartTariff.getAllStartTariff().size() = " + resGetAllTariff.tariffs.size());

                // The refreshed list replaces the app-wide tariff state before this screen closes,
                // so other screens reading driverLoginState see the saved tariff.
                app.driverLoginState.setRideTariff(resGetAllTariff);
                dismissProgressDialog();

                Intent intent = getIntent();
                // The result goes back on the same intent that started this activity. It carries
                // the tariff that TariffUtils.findRideTariff picks for rideTariffId from the
                // refreshed list.
                intent.putExtra(ApiCommon.ApiRideTariff.rideRateClassName, TariffUtils.findRideTariff(rideTariffId, resGetAllTariff));
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else if (resGetAllTariff.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
            }
            dismissProgressDialog();
        }

        if (action.equals("createRideTariff")) {
            ApiBaseResults.ApiBeBatchResult response = (ApiBaseResults.ApiBeBatchResult) result;
            if (response.isSuccess()) {
                // The batch is read by position: index 0 is the create result, and index 1 is
                // taken as the tariff list result.
                ApiResults.ApiCreateRideTariffResult resCreateRideTariff = (ApiResults.ApiCreateRideTariffResult) response.results.get(0);
                if (resCreateRideTariff.status == ApiErrorCode.NoError) {
                    Log.d("CREATE_RIDE_TARIFF", "......result..... - ok");
                    // Reusing the "getAllRideTariff" branch keeps the storing, result and finish
                    // steps in one place for both create and update.
                    innerResult = response.results.get(1);
                    onApiResult("getAllRideTariff", null, innerResult);
                } else {
                    Log.d("CREATE_RIDE_TARIFF", "......result..... - false");
                    getFragment().showError(getString(R.string.unknownError), null);
                    dismissProgressDialog();
                }

            } else if (response.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgressDialog();
            } else {
                dismissProgressDialog();
                getFragment().showError(getString(R.string.unknownError), null);
            }
        }

        if (action.equals("updateRideTariff")) {

            ApiBaseResults.ApiBeBatchResult response = (ApiBaseResults.ApiBeBatchResult) result;

            if (response.isSuccess()) {
                ApiResults.ApiUpdateRideRateResult resUpdateStartTariff = (ApiResults.ApiUpdateRideRateResult) response.results.get(0);
                if (resUpdateStartTariff.status == ApiErrorCode.NoError) {
                    Log.d("UPDATE_RIDE_RATE",
                            "......result..... - ok");
                    innerResult = response.results.get(1);
                    onApiResult("getAllRideTariff", null, innerResult);
                } else {
                    Log.d("UPDATE_RIDE_RATE",
                            "......result..... - false");
                    // ERRRateUses gets its own message; any other non-zero status shows the
                    // general update error.
                    if (resUpdateStartTariff.status == ApiErrorCode.ERRRateUses) {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
                        Log.d("UPDATE_RIDE_RATE",
                                "......result..... - false - uses");
                    } else {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error), null);
                        Log.d("UPDATE_RIDE_RATE",
                                "......result..... - false");
                    }
                    dismissProgressDialog();
                }

            } else if (response.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgressDialog();
            } else {
                dismissProgressDialog();
                getFragment().showError(getString(R.string.unknownError), null);
            }
        }
    }

    /**
     * In the shown code the activity is registered as click listener only on sector delete
     * buttons, and each carries its row as tag, so the clicked button's row is removed.
     */
    @Override
    public void onClick(View v) {
        removeSectorView((View) v.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TaxiTAapp) getApplication();
        apiClient = getApiFragment();
        appContext = getApplicationContext();

        // The zone list is requested from the server only when the app has none cached. Its result
        // then arrives through onApiResult under "getAllZone".
        allZonesResult = app.driverLoginState.zonesResult;
        if (allZonesResult == null) {
            ApiParams.ApiGetAllZoneParam params =
                    new ApiParams.ApiGetAllZoneParam(DriverLoginState
                            .getAccessToken(this));
            apiClient.enqueue("getAllZone", null, params, null);
        }
        rideTariffId = getIntent().getIntExtra("rideTariffId", 0);
        // getExtras is assumed non-null. createIntent always adds both extras, but the rate itself
        // may be null, which selects create mode.
        rideRate = getIntent().getExtras().getParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME);

        // The layout is inflated by hand with no parent and only set as content at the end of
        // onCreate. This lets all lookups and prefilling happen on the detached view first.
        inflater = (LayoutInflater) getSystemService("layout_inflater");
        rootView = inflater.inflate(R.layout.activity_create_tariff_zone,
                null);
        sectorListLayout = (LinearLayout) rootView
                .findViewById(R.id.editZoneTariffSectorListLayout);
        nameField = (EditText) rootView
                .findViewById(R.id.editZoneTariffNameVal);
        fromKmField = (EditText) rootView
                .findViewById(R.id.editTariffFromKM);
        pricePerKmField = (EditText) rootView
                .findViewById(R.id.editTariffPricePerKM);
        waitPriceField = (EditText) rootView
                .findViewById(R.id.editTariffWaitPriceVal);
        waitPriceField.setFilters(new InputFilter[]{TaxiDefaults.PRICE_FILTER});
        waitPriceField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        waitTimeField = (EditText) rootView
                .findViewById(R.id.editTariffWaitTime);
        minPriceField = (EditText) rootView
                .findViewById(R.id.editTariffMinPriceVal);
        minPriceField.setFilters(new InputFilter[]{TaxiDefaults.PRICE_FILTER});
        minPriceField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        pricePerKmRadio = (RadioButton) rootView
                .findViewById(R.id.rbTariffPricePerKMZone);
        fixPriceRadio = (RadioButton) rootView
                .findViewById(R.id.rbTariffFixPrice);
        newTariffImage = (ImageView) rootView
                .findViewById(R.id.imgTariffNew);
        trashImage = (ImageView) rootView.findViewById(R.id.imgTariffTrash);
        corporateCheckBox = (CheckBox) rootView
                .findViewById(R.id.cbTariffCorporate);
        startZoneContentView = (TextView) rootView
                .findViewById(R.id.tariffStartZoneContent);
        sectorTypeView = (TextView) rootView
                .findViewById(R.id.sectorTypeField);
        sectorToView = (TextView) rootView
                .findViewById(R.id.sectorToField);
        RadioGroup radioGroup = (RadioGroup) rootView
                .findViewById(R.id.rgTariffPriceType);
        TariffCreateZoneRadioListener radioListener = new TariffCreateZoneRadioListener(
                this);
        radioGroup.setOnCheckedChangeListener(radioListener);
        startZoneView = (TextView) rootView
                .findViewById(R.id.tariffStartZoneContent);
        startZoneView
                .setOnClickListener(new TariffCreateZoneStartPickListener(
                        this));
        finishZoneView = (TextView) rootView
                .findViewById(R.id.tariffFinishZoneContent);
        finishZoneView
                .setOnClickListener(new TariffCreateZoneFinishPickListener(
                        this));
        saveButton = (Button) rootView
                .findViewById(R.id.btnZoneTariffSave);
        saveButton.setOnClickListener(new TariffCreateZoneSaveListener(this));
        addSectorButton = (Button) rootView
                .findViewById(R.id.activity_create_tariff_zone_sector_add);
        addSectorButton
                .setOnClickListener(new TariffCreateZoneActionListener(this));

        // Edit mode: fills every form field from the passed rate. The empty default row is
        // replaced by rows built from the stored sectors.
        if (rideRate != null) {
            nameField.setText(rideRate.name);
            waitPriceField.setText(TaxiUtils.formatPrice(rideRate.waitPrice));
            waitTimeField.setText(rideRate.waitTime + "");
            minPriceField.setText(TaxiUtils.formatPrice(rideRate.minPrice));
            // A pricing code of 2 checks the per-km radio; any other code checks the fixed-price
            // radio. updateSectorLabels then runs so the labels match before rows are added.
            if (rideRate.pricing.code == 2) {
                pricePerKmRadio.setChecked(true);
                fixPriceRadio.setChecked(false);
            } else {
                pricePerKmRadio.setChecked(false);
                fixPriceRadio.setChecked(true);
            }
            updateSectorLabels();
            int sectorsAmount = rideRate.sectors.size();
            // The default row is removed only when the rate has at least one sector; with no
            // stored sectors it stays as the starting row.
            if (sectorsAmount > 0) {
                LinearLayout defaultSector = (LinearLayout) sectorListLayout.findViewById(
                        R.id.default_sector);
                if (defaultSector != null) {
                    Logger.debug(TAG, "mazu default sector");
                    removeSectorView(defaultSector);
                }
                Logger.debug(TAG, "default sector == null");
            }
            // Rows are added in list order, so each loaded row keeps its stored from value rather
            // than the previous-row prefill used for empty rows.
            for (ApiBaseCommon.ApiRideTariffSectors sector : rideRate.sectors) {
                addSectorRow(sector);
            }

            // start i finish zone

            if (allZonesResult != null) {
                // Without cached zones this is deferred until the "getAllZone" result arrives.
                updateZoneViews();
            }
            corporateCheckBox.setChecked(rideRate.corporate);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The content view is set last, after every field, listener and sector row has been
        // prepared on rootView.
        setContentView(rootView);
    }
}
