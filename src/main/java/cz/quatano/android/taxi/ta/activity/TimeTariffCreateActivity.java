/*
 * Edits a time-based ride rate, either simple or split into numbered sectors, and handles the
 * server replies to saving it. createIntent packs an optional existing rate and a tariff id.
 * onCreate builds the form, wires the radio group, save and add-sector listeners, and, when a rate
 * is given, copies its fields and sectors into the form. Sector rows live as child views of
 * sectorList; buildSectors reads them back into a list that checkSectorsData validates against the
 * from/to chain. A successful create or update reply carries the refreshed tariff list as its
 * second batch entry, which is stored in the app state and handed back to the caller with
 * RESULT_OK.
 */
package cz.quatano.android.taxi.ta.activity;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiRideRate;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.activity.base.ZonesCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiGetAllZones;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRideTariff;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiCreateRideTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllRideTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllZonesResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateRideRateResult;
import cz.quatano.android.taxi.ta.utility.TaxiDefaults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

import java.util.Iterator;

/**
 * Receives API results through onApiResult; the zones callback is implemented with an empty body,
 * so zone loads have no effect here.
 */
public class TimeTariffCreateActivity extends TaxiSherlockActivity implements ApiResultReceiver, ZonesCallback  {
    
    final static String TAG = TariffPlaceToPlaceActivity.class.getSimpleName();
    
    // activity components
    private LinearLayout zoneLayout, simpleLayout;
    /**
     * One inflated row per sector, in display order; buildSectors reads the rows in child order,
     * and checkSectorsData expects each row's start to follow the previous row's end.
     */
    LinearLayout sectorList;
    RadioButton simpleRadio, zoneRadio;
    EditText nameInput, rentPriceInput, rentPriceUnit, rentTimeInput,
         minPriceInput;
    CheckBox corporateCheck;
    private Button saveButton, addSectorButton; 
    /**
     * Rate being edited, read from the intent extras in onCreate; when null the form keeps its
     * layout defaults.
     */
    ApiBaseCommon.ApiRideRate rate;
    /**
     * Tariff that owns the rate; 0 when the extra is missing. Used to pick the matching tariff out
     * of the refreshed list before returning.
     */
    int rideTariffId;
    
    /**
     * Holds the list from the latest buildSectors call; the builder is replaced on every call, so
     * nothing carries over between builds.
     */
    ImmutableList sectors;
    ImmutableList.Builder sectorsBuilder;
    
    private ApiGetAllZonesResult zones;
    
    /**
     * Kept from onCreate so addSector can inflate new rows later.
     */
    private LayoutInflater inflater;
    private TaxiTAapp app;
    ApiFragment api;
    private Context context;
    
    
    /**
     * Pass null as rate to open an empty form; onCreate reads both extras back under the same
     * keys.
     */
    public static Intent createIntent(Context context, int rideTariffId, ApiRideRate rate) 
    {
        Intent intent = new Intent(context, TimeTariffCreateActivity.class);
        intent.putExtra(ApiBaseCommon.ApiRideRate.CLASS_NAME, rate);
        intent.putExtra("rideTariffId", rideTariffId);
        return intent;
    }
    
    
    /*
     *  
     * utils
     */
    
    void removeSector(View deleteButton)
    {
        // Removes whatever child view it is given from sectorList; onCreate passes it the default
        // sector row, and each delete button is tagged with its own row.
        sectorList.removeView(deleteButton);
    }
    
    /**
     * Appends one sector row. With a sector it fills start, end and price from it; with null it
     * only pre-fills the start so the new row continues the chain after the last row.
     */
    void addSector(ApiBaseCommon.ApiRideTariffSectors sector)
    {
        LinearLayout newSector = (LinearLayout) inflater.inflate(R.layout.activity_create_tariff_time_zone_sector_item, null);
        Button deleteButton = (Button) newSector.findViewById(R.id.activity_create_tariff_time_zone_sector_del);
        TextView priceUnit = (TextView) newSector.findViewById(R.id.sector_unit);
        // The unit label is picked once, from the radio state when the row is inflated, which is
        // why onCreate sets the radios before adding saved sectors.
        priceUnit.setText(simpleRadio.isChecked() ? getString(R.string.editTarifZoneListPriceUnit) : getString(R.string.editTarifZoneListPriceUnitFix));
        
        deleteButton.setOnClickListener(new TimeTariffTagClickListener(this));
        // The row itself is stored as the button's tag, so the click listener can find which row
        // to remove.
        deleteButton.setTag(newSector);

        String edit1 = "", edit2 = "";
        if(sector != null) 
        {
            EditText fieldNr1 = (EditText) newSector.findViewById(R.id.sector_1);
            EditText fieldNr2 = (EditText) newSector.findViewById(R.id.sector_2);
            EditText fieldNr3 = (EditText) newSector.findViewById(R.id.sector_3);
            fieldNr3.setFilters(new InputFilter[] { TaxiDefaults.PRICE_FILTER });
            fieldNr3.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    
            edit1 = sector.from + "";
            // 999999999 marks an open-ended sector, shown as an empty field
            edit2 = "" + (sector.to == 999999999 ? "" : 
                        (sector.to == 0) ? "" : sector.to);
            
            fieldNr1.setText(edit1);
            // A stored end of 999999999 or 0 both show as an empty field, and buildSectors turns
            // an empty end back into 999999999, so both come back as an open-ended sector.
            fieldNr2.setText(edit2);
            fieldNr3.setText(TaxiUtils.formatPrice(sector.price));
            
        } 
        else 
        {
            EditText fieldNr1 = (EditText) newSector.findViewById(R.id.sector_1);
            // With no rows yet the index is -1; ViewGroup.getChildAt returns null for an
            // out-of-range index, so the start field stays empty.
            LinearLayout prevSector = (LinearLayout) sectorList.getChildAt(sectorList.getChildCount()-1);
            if (prevSector != null) 
            {
                EditText prevFieldNr2 = (EditText) prevSector.findViewById(R.id.sector_2);
                if (prevFieldNr2.getText().length() > 0) 
                {
                    // Example: the previous row ends at 30, so the new row starts at 31.
                    int prev2 = Integer.parseInt(prevFieldNr2.getText().toString());
                    edit1 = "" + (prev2 + 1);
                } 
                else 
                {   // if end number is empty assume edit1 will be empty too
                    edit1 = "";
                }
            }                       
            fieldNr1.setText(edit1);
        }       
        sectorList.addView(newSector);
    }
    
    // each sector has to start right after the previous one ends; the last one must be open-ended for zone tariffs
    boolean checkSectorsData(ImmutableList sectorsToCheck)
    {
        // lastTo starts at 0, so the first sector must start at 1. Example: (1, 10), (11,
        // 999999999) passes; (1, 10), (12, 20) fails at the second row because 12 is not 11.
        boolean valid = false;
        Logger.debug(TAG, "checkSectorsData - sectors size = " + sectorsToCheck.size());
        Iterator iterator = sectorsToCheck.iterator();
        int lastTo = 0;
        while (iterator.hasNext())
        {
            ApiBaseCommon.ApiRideTariffSectors sector = (ApiBaseCommon.ApiRideTariffSectors) iterator.next();
            int from = sector.from;
            // buildSectors writes -1 for an empty start or price field, so a row with either field
            // blank fails here.
            if (from < 0 || sector.price < 0)
            {
                Logger.debug(TAG, "checkSectorsData - from and price error");
                return valid;
            }
            if (from != lastTo + 1)
            {
                Logger.debug(TAG, "checkSectorsData - from == (lastTo + 1) to error");
                return valid;
            }
            lastTo = sector.to;
        }
        // An empty list leaves lastTo at 0: it is rejected in zone mode and accepted in simple
        // mode, where buildSectors always returns an empty list.
        if (lastTo != 999999999 && zoneRadio.isChecked())
        {
            Logger.debug(TAG, "checkSectorsData - poseldni sektor neni otevren..");
        }
        else
        {
            Logger.debug(TAG, "je to ok..");
            valid = true;
        }
        return valid;
    }
    
    /**
     * Reads every row into an immutable list and also stores it in the sectors field.
     */
    ImmutableList buildSectors()
    {
        if (simpleRadio.isChecked())
        {
            // In simple mode the rows are discarded from the view, so the loop does not run and
            // the result is empty.
            sectorList.removeAllViews();
        }
        sectorsBuilder = new ImmutableList.Builder();
        Logger.debug(TAG, "buildSectors - sector_list.getChildCount() = " + sectorList.getChildCount());
        for (int i = 0; i < sectorList.getChildCount(); i++)
        {
            LinearLayout sectorLayout = (LinearLayout) sectorList.getChildAt(i);
            EditText fieldNr1 = (EditText) sectorLayout.findViewById(R.id.sector_1);
            EditText fieldNr2 = (EditText) sectorLayout.findViewById(R.id.sector_2);
            EditText fieldNr3 = (EditText) sectorLayout.findViewById(R.id.sector_3);
            // An empty start becomes -1, which checkSectorsData then rejects.
            int from = Integer.parseInt(fieldNr1.getText().length() > 0 ? fieldNr1.getText().toString() : "-1");
            int to;
            if (fieldNr2.getText().length() > 0)
            {
                to = Integer.parseInt(fieldNr2.getText().toString());
            }
            else
            {
                // empty end means an open-ended sector
                to = 999999999;
            }
            // The price goes through TariffUtils.parseAmount, then through a string back to int;
            // an empty field becomes -1, which checkSectorsData rejects.
            int price = Integer.parseInt(fieldNr3.getText().length() > 0
                    ? "" + TariffUtils.parseAmount(fieldNr3) : "-1");
            Logger.debug(TAG, "BuildSector - sectorvalue1 = " + from + "sectorvalue2 = " + to + "sectorvalue3 = " + price);
            ApiBaseCommon.ApiRideTariffSectors sector = new ApiBaseCommon.ApiRideTariffSectors(from, to, price);
            sectorsBuilder.add(sector);
        }
        sectors = sectorsBuilder.build();
        return sectors;
    }
    
    /**
     * Shows exactly one of the two panels, following the simple radio.
     */
    final void showSelectedTariffLayout()
    {
        if(simpleRadio.isChecked())
        {
            simpleLayout.setVisibility(View.VISIBLE);
            zoneLayout.setVisibility(View.GONE);
        }
        else 
        {
            simpleLayout.setVisibility(View.GONE);
            zoneLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_create_tariff_time, null);

        app = (TaxiTAapp) getApplication();
        zones = app.driverLoginState.zonesResult;
        api = getApiFragment();
        context = getApplicationContext();

        // Reads back the extras written by createIntent.
        rideTariffId = getIntent().getIntExtra("rideTariffId", 0);
        rate = (ApiRideRate) getIntent().getExtras().getParcelable(ApiBaseCommon.ApiRideRate.CLASS_NAME);
        
        nameInput = (EditText) view.findViewById(R.id.editTariffTimeNameVal);
        simpleRadio = (RadioButton) view.findViewById(R.id.rbTariffTimeSimple);
        zoneRadio = (RadioButton) view.findViewById(R.id.rbTariffZone);
        rentPriceInput = (EditText) view.findViewById(R.id.editTariffRentPriceVal);
        rentPriceInput.setFilters(new InputFilter[] { TaxiDefaults.PRICE_FILTER });
        rentPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        rentPriceUnit = (EditText) view.findViewById(R.id.tariffRentPriceUnit);
        rentTimeInput = (EditText) view.findViewById(R.id.editTariffRentTime);

        minPriceInput = (EditText) view.findViewById(R.id.editTariffTimeMinPriceVal);
        minPriceInput.setFilters(new InputFilter[] { TaxiDefaults.PRICE_FILTER });
        minPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        corporateCheck = (CheckBox) view.findViewById(R.id.cbTariffCorporate);
        saveButton = (Button) view.findViewById(R.id.btnTariffTimeSave);
        sectorList = (LinearLayout) view.findViewById(R.id.timeZoneTariffSectorListLayout);

        simpleLayout = (LinearLayout) view.findViewById(R.id.layoutTariffTimeSimple);
        zoneLayout = (LinearLayout) view.findViewById(R.id.layoutTariffTimeZone);
       
        RadioGroup selectPrice = (RadioGroup) view.findViewById(R.id.rgTariffTime);
        selectPrice.setOnCheckedChangeListener(new TimeTariffRadioListener(this));
        
        saveButton.setOnClickListener(new TimeTariffSaveListener(this));
        
        addSectorButton = (Button) view.findViewById(R.id.activity_create_tariff_time_zone_sector_add);
        addSectorButton.setOnClickListener(new TimeTariffActionListener(this));

        // Only an existing rate fills the form; without one, radio and panel visibility stay as
        // the layout defines them.
        if (rate != null) 
        {
            nameInput.setText(rate.name);
            rentPriceInput.setText(TaxiUtils.formatPrice(rate.ridePrice));
            rentTimeInput.setText("" + rate.priceUnit);
            
            minPriceInput.setText(TaxiUtils.formatPrice(rate.minPrice));
            
            // type 6 is the zone tariff
            if(rate.pricing.code == 6)
            {
                // The radios must be set before the addSector loop below, since each row's unit
                // label is chosen from simpleRadio.
                simpleRadio.setChecked(false);
                zoneRadio.setChecked(true);
            }
            else
            {
                simpleRadio.setChecked(true);
                zoneRadio.setChecked(false);
            }
            showSelectedTariffLayout();
            
            corporateCheck.setChecked(rate.corporate);
       
            LinearLayout defaultSector;
            
            // The layout's placeholder row is dropped only when saved sectors exist, so an
            // existing rate with no sectors keeps it.
            if(rate.sectors.size() > 0)
            {
                defaultSector = (LinearLayout) sectorList.findViewById(R.id.default_sector);
                
                if(defaultSector != null)
                {
                    Logger.debug(TAG, "mazu default sector");
                    removeSector(defaultSector);
                }
                Logger.debug(TAG, "default sector == null");
            }
            
            
           
            // Rows are added in stored order, so the chain checked by checkSectorsData matches the
            // saved data.
            for(Object s  : rate.sectors ) 
            {
                addSector((ApiBaseCommon.ApiRideTariffSectors) s);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The view is attached only after every field and listener is set up.
        setContentView(view);
    }
       
    private void dismissProgress()
    {
        // Dismisses the dialog registered under the "ProgressDialog" tag.
        ProgressDialogFragment progress = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        progress.dismiss();
    }
    
    @Override
    public void onBackPressed()
    {
        // Finishing without setResult gives the caller RESULT_CANCELED, so back discards unsaved
        // edits.
        finish();
    }

    @Override
    public final void onZonesLoaded(ApiGetAllZones zone, int dialogWidth, int targetViewId) {}

    @Override
    public final void onApiResult(String apiCall, Bundle extras, IApiResult result) 
    {
        // Reached directly or forwarded from the create and update branches with the second batch
        // entry.
        if(apiCall.equals("getAllRideTariff"))
        {
            ApiGetAllRideTariffResult resGetAllStartTariff = (ApiGetAllRideTariffResult) result;      
            Log.d("GET_ALL_RIDE_TARIFF","......result.....");
            if(resGetAllStartTariff.status == ApiErrorCode.NoError)
            {
                Log.d(TAG," resGetAllStartTariff.getAllStartTariff().size() = "+resGetAllStartTariff.tariffs.size());
                app.driverLoginState.setRideTariff(resGetAllStartTariff);
       
                dismissProgress();
   
                // The launching intent is reused as the result, so it carries the original extras
                // plus the refreshed tariff found by rideTariffId.
                Intent intent = getIntent();
                intent.putExtra(ApiRideTariff.rideRateClassName, 
                        TariffUtils.findRideTariff(rideTariffId, resGetAllStartTariff));
                setResult(RESULT_OK, intent);
                finish();
            }
            else if(resGetAllStartTariff.isConnectionError())
            {
                // Statuses other than success or connection error show no message; the progress
                // dialog is dismissed below either way.
                getFragment().showError(getString(R.string.connection_error), null);
            }
            dismissProgress();
        }
        
        if (apiCall.equals("createRideTariff")) 
        {
            // The batch holds the create result at index 0 and the refreshed tariff list at index
            // 1.
            ApiBeBatchResult results = (ApiBeBatchResult) result;
            if(results.isSuccess()) 
            {
                if (((ApiCreateRideTariffResult)results.results.get(0)).status == ApiErrorCode.NoError) 
                {
                    Log.d("CREATE_RIDE_TARIFF","......result..... - ok");
                    // The extras bundle is passed as null; the getAllRideTariff branch never
                    // reads it.
                    onApiResult("getAllRideTariff", null, (IApiResult) results.results.get(1));
                } 
                else 
                {
                    Log.d("CREATE_RIDE_TARIFF","......result..... - false");
                    getFragment().showError(getString(R.string.unknownError), null);
                    dismissProgress();
                }
            } 
            
            else if(results.isConnectionError()) 
            {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgress();
            }
            
            else
            {
                dismissProgress();
                getFragment().showError(getString(R.string.unknownError), null);
            }
        }
        
        if (apiCall.equals("updateRideRate")) 
        {
            // Same batch layout as create: the update result at index 0, the tariff list at index
            // 1.
            ApiBeBatchResult results = (ApiBeBatchResult) result;
            if(results.isSuccess()) 
            {
                ApiUpdateRideRateResult updateResult = (ApiUpdateRideRateResult) results.results.get(0);
                if (updateResult.status == ApiErrorCode.NoError) 
                {
                    Log.d("UPDATE_RIDE_TARIFF","......result..... - ok");
                    onApiResult("getAllRideTariff", null, (IApiResult) results.results.get(1));
                } 
                else 
                {
                    Log.d("UPDATE_RIDE_RATE","......result..... - false");
                    // ERRRateUses gets its own message; every other failing status gets the
                    // generic update error.
                    if (updateResult.status == ApiErrorCode.ERRRateUses)
                    {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
                        Log.d("UPDATE_RIDE_RATE","......result..... - false - uses");
                    }
                    else
                    {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error), null);
                        Log.d("UPDATE_RIDE_RATE","......result..... - false");
                    }
                    dismissProgress();
                }
            } 
            else if(results.isConnectionError()) 
            {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgress();
            }
            
            else
            {
                dismissProgress();
                getFragment().showError(getString(R.string.unknownError), null);
            }
        }
        
    }   
}
