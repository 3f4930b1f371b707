/*
 * Tooltip for a selected taxi that shows either a placeholder page or the driver's photos, name,
 * nick and phone, with call, chat and favorite buttons. a(...) inflates the layout, binds the
 * views and attaches the three click listeners. setBalloonData$e1ee0c8 stores the chosen
 * TaxiOverlayItem and calls refreshView, which fills the views from that item and from the
 * favorite database. Because refreshView uses the bound views, a(...) must run before it.
 */
package cz.quatano.android.taxi.ta.map;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Tooltip shown beneath a selected taxi.
 */
public final class TaxiTooltip extends com.a.a.e {

    // Instance attributes
    private ViewFlipper flipper;
    private ImageView carImage;
    private ImageView driverImage;
    private TextView nameText;
    private TextView nickText;
    private TextView phoneText;
    private View callButton;
    private View chatButton;
    private ImageButton favoriteButton;
    /**
     * Package-private, like taxiData and activity, so the click listeners can read them when a
     * button is tapped.
     */
    FavoriteTaxiDb database;
    TaxiOverlayItem taxiData;
    Activity activity;

    /**
     * Creates the tooltip.
     *
     * @param activity
     *      The calling activity
     * @param bgDrawableResId
     *      Value passed on to the balloon base class
     */
    public TaxiTooltip(final Activity activity, final int bgDrawableResId) {
        super(activity, bgDrawableResId);
        this.activity = activity;
        this.database = TaxiTAapp.from(activity).favoriteTaxiDb;
    }

    /**
     * Fill the data into this tooltip.
     *
     * @param data
     *      taxi location and possibly driver too
     */
    private void setBalloonData(final TaxiOverlayItem data) {
        taxiData = data;
        refreshView();
    }

    public final void refreshView() {
        // taxiData must already be set; TaxiOverlay calls this only after checking getTaxiData.
        final ApiCommon.ApiDriverTA driver = taxiData.driver;
        // Items from TaxiOverlay start with no driver, so the first page stays visible until
        // driver details are attached.
        if (driver == null) {
            flipper.setDisplayedChild(0);
        } else {
            flipper.setDisplayedChild(1);

            carImage.setImageBitmap(driver.carPhoto);
            driverImage.setImageBitmap(driver.photo);

            nameText.setText(driver.firstName + " " + driver.lastName);
            nickText.setText(driver.nick);
            phoneText.setText(driver.phoneNumber);
        }

        // The icon depends only on the location's driver ID, so it is correct even before driver
        // details arrive.
        favoriteButton.setImageResource(database.hasFavoriteTaxi(taxiData.location.driverId) ? R.drawable.ic_favorite_set : R.drawable.ic_favorite_unset);
        // FavoriteClickListener can add a favorite only from driver details, so the button is
        // disabled without them.
        favoriteButton.setEnabled(driver != null);
    }


    // Balloon implementation

    @Override
    protected final void a(final Context context, final ViewGroup parent) {
        // Inflate the tooltip
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout to it and returns the parent, so the
        // lookups below search inside the parent.
        final View root = inflater.inflate(R.layout.taxi_tooltip, parent);

        // Get references
        flipper = (ViewFlipper) root.findViewById(R.id.flipper);

        carImage = (ImageView) root.findViewById(R.id.imgCar);
        driverImage = (ImageView) root.findViewById(R.id.imgDriver);
        nameText = (TextView) root.findViewById(R.id.txtName);
        nickText = (TextView) root.findViewById(R.id.txtNick);
        phoneText = (TextView) root.findViewById(R.id.txtPhone);

        callButton = root.findViewById(R.id.btnCall);
        chatButton = root.findViewById(R.id.btnChat);
        favoriteButton = (ImageButton) root.findViewById(R.id.btnFavorite);

        // Add click listeners
        callButton.setOnClickListener(new CallClickListener(this));
        chatButton.setOnClickListener(new MessageClickListener(this));
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
    }

    /**
     * TaxiOverlay uses this to skip redrawing a tooltip that has never received an item.
     */
    public final TaxiOverlayItem getTaxiData(){
        return this.taxiData;
    }

    /**
     * Stores the given item and refreshes the view.
     *
     * @param data
     *      The data, a {@link TaxiOverlayItem}
     */
    @Override
    protected final void setBalloonData$e1ee0c8(final OverlayItem data) {
        // The cast fails with ClassCastException for any item that is not a TaxiOverlayItem.
        this.taxiData = (TaxiOverlayItem) data;
        refreshView();
    }
}
