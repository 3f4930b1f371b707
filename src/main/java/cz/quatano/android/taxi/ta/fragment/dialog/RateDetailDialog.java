/*
 * Shows the chosen start rate and ride rate as formatted text and lets the user confirm them or
 * ask to change either one. The arguments carry both rates as parcelables; onCreate unpacks them
 * and loads the label strings, and onCreateDialog inflates the layout, fills it and wires the
 * buttons. The two change buttons and the OK button each resolve the owner as the target fragment
 * when one is set, otherwise the host activity, call the matching RateDetailCallback method and
 * dismiss. Either rate may be null, in which case its section of the layout is left as inflated.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;

import java.util.ArrayList;

/**
 * Dialog fragment for displaying selected start and ride rate details.
 */
public class RateDetailDialog extends DialogFragment {
    private static final String TAG = RateDetailDialog.class.getSimpleName();
    private static final String API_START_RATE_PARAMETER = "apiStartRate";
    private static final String API_RIDE_RATE_PARAMETER = "apiRideRate";
    /**
     * Unpacked from the arguments in onCreate; a null rate means its section is not filled.
     */
    private ApiCommon.ApiStartRate startRate;
    private ApiBaseCommon.ApiRideRate rideRate;

    /**
     * Shared by every instance and set by newInstance, or by onCreate when it is still null;
     * onCreate and onCreateDialog read strings through it.
     */
    public static Context context;

    /**
     * Creates instance of dialog fragment with provided parameters.
     * @param theContext dialog context
     * @param startRate chosen start rate
     * @param rideRate chosen ride rate
     * @return dialog fragment instance
     */
    public static RateDetailDialog newInstance(Context theContext, ApiCommon.ApiStartRate startRate, ApiBaseCommon.ApiRideRate rideRate) {
        // onCreate reads label strings through this static field and falls back to the activity
        // when the system recreated the fragment without newInstance.
        context = theContext;
        RateDetailDialog fragment = new RateDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable(API_START_RATE_PARAMETER, startRate);
        args.putParcelable(API_RIDE_RATE_PARAMETER, rideRate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get parameters
        startRate = getArguments().getParcelable(API_START_RATE_PARAMETER);
        rideRate = getArguments().getParcelable(API_RIDE_RATE_PARAMETER);
        // The field is static, so a context stored by any earlier newInstance call is reused here
        // rather than replaced.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        // Labels are loaded here because onCreateDialog, which runs after onCreate, appends them
        // to every price.
        moneyText = context.getString(R.string.item_rate_detail_money);
        unitText = context.getString(R.string.item_rate_detail_unit);
        unitPriceText = context.getString(R.string.item_rate_detail_unit_price);
        unitUnitText = context.getString(R.string.item_rate_detail_unit_unit);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_select_start_ride_rate, null);
        // Init controls
        startRateTitle = (TextView) view.findViewById(R.id.txtStartRateTitle);
        startRatePrice = (TextView) view.findViewById(R.id.txtStartRatePrice);
        rideRateTitle = (TextView) view.findViewById(R.id.txtRideRateTitle);
        rideRatePrice = (TextView) view.findViewById(R.id.txtRideRatePrice);
        startRateIcon = (ImageView) view.findViewById(R.id.iconStartRateCorporate);
        rideRateIcon = (ImageView) view.findViewById(R.id.iconRideRateCorporate);

        // Fill controls
        if (startRate != null) {
            startRateTitle.setText(startRate.name);
            // The start price is the formatted pickUpRate followed by the money label; the
            // corporate icon is shown only for corporate rates.
            startRatePrice.setText(TaxiUtils.formatPrice(startRate.pickUpRate) + " " + moneyText);
            if (startRate.corporate) {
                startRateIcon.setVisibility(View.VISIBLE);
            } else {
                startRateIcon.setVisibility(View.GONE);
            }
        }
        // Ride rate text depends on the rate's unit type
        if (rideRate != null) {
            rideRateTitle.setText(rideRate.name);
            TextView rideRatePriceTextView = rideRatePrice;
            ApiBaseCommon.ApiRideTariffSectors firstSector = null;
            // Only the first sector is used; an empty sector list leaves firstSector null, and the
            // sector-based cases below then leave both texts empty.
            ArrayList<ApiBaseCommon.ApiRideTariffSectors> sectors = new ArrayList<>(rideRate.sectors);
            Logger.log(TAG, "sector size = " + sectors.size());
            if (sectors.size() > 0) {
                firstSector = sectors.get(0);
            }

            // Both texts start empty; cases that build only rateText leave unitPriceFormatText
            // empty, and a sector case with no sector leaves both empty.
            String rateText = "";
            String unitPriceFormatText = "";

            // Each pricing code picks its own text layout; codes not listed fall through to the
            // default of ride price plus the unit price label.
            switch (rideRate.pricing.code) {
                case 2:
                    if (firstSector != null) {
                        // Worked example for a sector from 0 to 10: rateText is "0 - 10 " plus the
                        // unit label; a to of 0, or of 999999999 and above, prints "0+ " plus the
                        // unit label as an open range.
                        rateText = firstSector.from
                                + (
                                ((firstSector.to > 0) && (firstSector.to < 999999999))
                                        ?
                                        " - " + firstSector.to + " " + unitText
                                        :
                                        "+ " + unitText
                        )
                        ;
                        // Code 2 labels the sector price with the unit price text and code 3 below
                        // with the money text; the range text is built the same way.
                        unitPriceFormatText = TaxiUtils.formatPrice(firstSector.price)
                                + " "
                                + unitPriceText;
                    }
                    break;
                case 3:
                    if (firstSector != null) {
                        rateText = firstSector.from
                                + (
                                ((firstSector.to > 0) && (firstSector.to < 999999999))
                                        ?
                                        " - " + firstSector.to + " " + unitText
                                        :
                                        "+ " + unitText
                        )
                        ;
                        unitPriceFormatText = TaxiUtils.formatPrice(firstSector.price)
                                + " "
                                + moneyText;
                    }
                    break;
                case 4:
                    rateText = TaxiUtils.formatPrice(rideRate.ridePrice) + " " +
                            moneyText;
                    break;
                case 5:
                    String minutes = context.getString(R.string.item_rate_detail_minutes);
                    // Code 5 appends " / ", priceUnit and the minutes label after the money label,
                    // giving a price per priceUnit minutes.
                    rateText = TaxiUtils.formatPrice(rideRate.ridePrice)
                            + " "
                            + moneyText
                            + " / "
                            + rideRate.priceUnit
                            + " "
                            + minutes
                    ;
                    break;
                case 6:
                    if (firstSector != null) {
                        String units = unitUnitText;

                        // Unlike codes 2 and 3, a to of 0 still prints a range, and no space
                        // separates the upper bound from unitUnitText: from 5 to 15 gives "5 - 15"
                        // followed directly by that label.
                        rateText = firstSector.from
                                + (
                                        (firstSector.to < 999999999)
                                        ?
                                        " - " + firstSector.to + units
                                        :
                                        "+ " + units
                        )
                        ;
                        // The sector price is shown per intervalMinutes minutes, which is always
                        // 60 because the field is never reassigned.
                        unitPriceFormatText = TaxiUtils.formatPrice(firstSector.price)
                                + " "
                                + moneyText
                                + " / "
                                + intervalMinutes
                                + " "
                                + context.getString(R.string.item_rate_detail_minutes)
                        ;
                    }
                    break;
                default:
                    rateText = TaxiUtils.formatPrice(rideRate.ridePrice)
                            + " "
                            + context.getString(R.string.item_rate_detail_unit_price);

            }

            // Joined with two spaces; for codes 4, 5 and the default the second part is empty.
            rideRatePriceTextView.setText(
                    rateText
                            + "  "
                            + unitPriceFormatText
            );
            if (rideRate.corporate) {
                rideRateIcon.setVisibility(View.VISIBLE);
            } else {
                rideRateIcon.setVisibility(View.GONE);
            }
        }

        // Both change buttons live in the inflated layout, not in the AlertDialog; their listeners
        // call the owner and then dismiss this dialog.
        Button btnForStart = (Button) view.findViewById(R.id.btnChangeStartRate);
        btnForStart.setOnClickListener(new StartRateClickListener(this));

        Button btnForRide = (Button) view.findViewById(R.id.btnChangeRideRate);
        btnForRide.setOnClickListener(new RideRateClickListener(this));

        // Only OK is an AlertDialog button, and it calls confirm; cancelling closes the dialog
        // without calling the owner, since no cancel listener is set.
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.ok, new RateDetailOkListener(this))
                .setCancelable(true)
                .create();
    }

    /**
     * View references assigned in onCreateDialog and read only there.
     */
    private TextView startRateTitle, startRatePrice, rideRateTitle, rideRatePrice;
    private ImageView startRateIcon, rideRateIcon;
    /**
     * Label strings loaded in onCreate through the static context.
     */
    private String unitText, unitPriceText, unitUnitText, moneyText;
    /**
     * Minute interval printed for code 6 sector prices.
     */
    private int intervalMinutes = 60;

}
