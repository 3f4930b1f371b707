/*
 * Shows a dialog of twelve equipment check boxes whose state mirrors the visibility of matching
 * static views in ProfileSettingsRevActivity. onCreateDialog inflates the layout, then checks each
 * box and sets its flag when the matching view is VISIBLE. It then gives each box a listener built
 * with this dialog. The listeners shown in this package write the new checked state into both the
 * flag and the view's visibility. The activity's static views are therefore the shared store, and
 * they must exist before this dialog is created or the first getVisibility call throws.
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
import android.widget.CheckBox;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

/**
 * Dialog for vehicle equipment.
 *
 * @see "Dialog - AlertDialog"
 */
public final class EquipDialog extends DialogFragment
{
    /** Button to create vehicle equipment. */
    private Button createButton;

    /** Vehicle equipment. */
    CheckBox airconditionCheckBox, smokeCheckBox, wifiCheckBox, newsCheckBox, socket230VCheckBox, babySeat1CheckBox,
            babySeat2CheckBox, babySeat3CheckBox,
            touristGuideCheckBox, tvCheckBox, lightCheckBox, snackCheckBox;

    /** Flags if is vehicle equipment checked. */
    protected boolean airconditionChecked = false, smokeChecked = false, wifiChecked = false, newsChecked = false,
            socket230VChecked = false, babySeat1Checked = false,
            babySeat2Checked = false, babySeat3Checked = false,
            touristGuideChecked = false, tvChecked = false, lightChecked = false, snackChecked = false;

    /**
     * Only the superclass setup runs; no arguments or saved values are read, because
     * onCreateDialog rebuilds all box states from the activity's views each time.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because AlertDialog.Builder.setView places the inflated view
        // inside the dialog's own frame.
        View view = inflater.inflate(R.layout.dialog_prof_set_equip, null);

        airconditionCheckBox = (CheckBox) view.findViewById(R.id.checkAircondition);
        // Only VISIBLE counts as present: a view that is GONE or INVISIBLE leaves the box
        // unchecked and the flag at its false default. Example: airConditioningView GONE gives an
        // empty box and airconditionChecked false. Each of the next eleven boxes repeats this
        // pattern with its own view and flag.
        if (ProfileSettingsRevActivity.airConditioningView.getVisibility() == View.VISIBLE)
        {
            airconditionCheckBox.setChecked(true);
            airconditionChecked = true;
        }

        smokeCheckBox = (CheckBox) view.findViewById(R.id.checkSmoke);
        if (ProfileSettingsRevActivity.smokeView.getVisibility() == View.VISIBLE)
        {
            smokeCheckBox.setChecked(true);
            smokeChecked = true;
        }

        wifiCheckBox = (CheckBox) view.findViewById(R.id.checkWifi);
        if (ProfileSettingsRevActivity.wifiView.getVisibility() == View.VISIBLE)
        {
            wifiCheckBox.setChecked(true);
            wifiChecked = true;
        }

        newsCheckBox = (CheckBox) view.findViewById(R.id.checkNews);
        if (ProfileSettingsRevActivity.newsView.getVisibility() == View.VISIBLE)
        {
            newsCheckBox.setChecked(true);
            newsChecked = true;
        }

        socket230VCheckBox = (CheckBox) view.findViewById(R.id.checkSocket230V);
        if (ProfileSettingsRevActivity.socket230VView.getVisibility() == View.VISIBLE)
        {
            socket230VCheckBox.setChecked(true);
            socket230VChecked = true;
        }

        babySeat1CheckBox = (CheckBox) view.findViewById(R.id.checkBabySeat1);
        if (ProfileSettingsRevActivity.babySeat1View.getVisibility() == View.VISIBLE)
        {
            babySeat1CheckBox.setChecked(true);
            babySeat1Checked = true;
        }

        babySeat2CheckBox = (CheckBox) view.findViewById(R.id.checkBabySeat2);
        if (ProfileSettingsRevActivity.babySeat2View.getVisibility() == View.VISIBLE)
        {
            babySeat2CheckBox.setChecked(true);
            babySeat2Checked = true;
        }

        babySeat3CheckBox = (CheckBox) view.findViewById(R.id.checkBabySeat3);
        if (ProfileSettingsRevActivity.babySeat3View.getVisibility() == View.VISIBLE)
        {
            babySeat3CheckBox.setChecked(true);
            babySeat3Checked = true;
        }

        touristGuideCheckBox = (CheckBox) view.findViewById(R.id.checkTouristGuide);
        if (ProfileSettingsRevActivity.touristGuideView.getVisibility() == View.VISIBLE)
        {
            touristGuideCheckBox.setChecked(true);
            touristGuideChecked = true;
        }

        tvCheckBox = (CheckBox) view.findViewById(R.id.checkTv);
        if (ProfileSettingsRevActivity.tvView.getVisibility() == View.VISIBLE)
        {
            tvCheckBox.setChecked(true);
            tvChecked = true;
        }

        lightCheckBox = (CheckBox) view.findViewById(R.id.checkLight);
        if (ProfileSettingsRevActivity.lightView.getVisibility() == View.VISIBLE)
        {
            lightCheckBox.setChecked(true);
            lightChecked = true;
        }

        snackCheckBox = (CheckBox) view.findViewById(R.id.checkSnack);
        if (ProfileSettingsRevActivity.snackView.getVisibility() == View.VISIBLE)
        {
            snackCheckBox.setChecked(true);
            snackChecked = true;
        }

        // Listeners are attached after seeding; setChecked does not fire an OnClickListener
        // anyway, so seeding never writes back to the activity. Each listener gets this dialog so
        // it can read its box and set its flag, both package visible.
        airconditionCheckBox.setOnClickListener(new AirconditionListener(this));
        smokeCheckBox.setOnClickListener(new SmokeListener(this));
        wifiCheckBox.setOnClickListener(new WifiListener(this));
        newsCheckBox.setOnClickListener(new NewsListener(this));
        socket230VCheckBox.setOnClickListener(new Socket230VListener(this));
        babySeat1CheckBox.setOnClickListener(new BabySeat1Listener(this));
        babySeat2CheckBox.setOnClickListener(new BabySeat2Listener(this));
        babySeat3CheckBox.setOnClickListener(new ToggleFirstOptionListener(this));
        touristGuideCheckBox.setOnClickListener(new ToggleSecondOptionListener(this));
        tvCheckBox.setOnClickListener(new TvListener(this));
        lightCheckBox.setOnClickListener(new LightListener(this));
        snackCheckBox.setOnClickListener(new SnackListener(this));

        // The create button comes from the inflated layout rather than from the Builder, so its
        // listener receives this dialog instead of a DialogInterface callback.
        createButton = (Button) view.findViewById(R.id.buttonCreateEquip);
        createButton.setOnClickListener(new CreateEquipListener(this));

        // The dialog is only the title plus the inflated view; all interaction goes through the
        // box listeners and the create button set up above.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.profSetEquip)
                .setView(view)
                .create();
    }
}
