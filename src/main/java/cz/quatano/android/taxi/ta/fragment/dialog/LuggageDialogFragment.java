/*
 * Lets the user set a car's luggage: a size from three radio buttons, stored as type 1, 2 or 4,
 * plus checkboxes for ski, pram, animal and animal in a cage. Each extra is held twice, in this
 * fragment's flags and in the visibility of static views in ProfileSettingsRevActivity that
 * outlast the dialog. onCreateDialog seeds both from the ApiCarLuggage argument, then checks every
 * box whose activity view is visible. The listeners keep flags and views in step, and the save
 * listener turns the fields into a new ApiCarLuggage.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarLuggage;

public final class LuggageDialogFragment extends DialogFragment {
	/**
	 * Package-private so the checkbox listeners can read isChecked.
	 */
	CheckBox skiCheck;
	CheckBox pramCheck;
	CheckBox animalCheck;
	CheckBox animalInCageCheck;
	/**
	 * setType unchecks the two that do not match type, so one of the three stays checked after
	 * each click.
	 */
	private RadioButton noneRadio;
	private RadioButton smallRadio;
	private RadioButton bigRadio;
	private ApiCarLuggage luggage;
	/**
	 * Start false; onCreateDialog and the checkbox listeners set them, and the save listener reads
	 * them.
	 */
	protected boolean ski = false;
	protected boolean pram = false;
	protected boolean animal = false;
	protected boolean animalInCage = false;
	/**
	 * Size code: 1 none, 2 small, 4 big; starts at 1.
	 */
	protected int type = 1;

	public static LuggageDialogFragment newInstance(ApiCarLuggage luggage) {
		LuggageDialogFragment fragment = new LuggageDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(ApiCarLuggage.TAG, luggage);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Needs the radio buttons bound by onCreateDialog. Any type other than 2 or 4 takes the
	 * default branch, so 0 or 3 becomes 1 and checks the none button; type always leaves here as
	 * 1, 2 or 4.
	 */
	final void setType() {
		Logger.log("ProfSetLugDialog", "setType - type = " + type);
		switch (this.type) {
			case 2 : {
				this.noneRadio.setChecked(false);
				this.bigRadio.setChecked(false);
				this.smallRadio.setChecked(true);
				return;
			}
			case 4 : {
				this.noneRadio.setChecked(false);
				this.smallRadio.setChecked(false);
				this.bigRadio.setChecked(true);
				return;
			}
			default : {
				this.type = 1;
				this.smallRadio.setChecked(false);
				this.bigRadio.setChecked(false);
				noneRadio.setChecked(true);
				return;
			}
		}
	}

	// Complete when a type is set and, unless it is type 1, at least one item is selected
	static boolean isLuggageComplete(LuggageDialogFragment fragment) {
		Log.e("isCompleteLudIn", Integer.toString(fragment.type) + ","
				+ Boolean.toString(fragment.ski) + ","
				+ Boolean.toString(fragment.pram) + ","
				+ Boolean.toString(fragment.animal) + ","
				+ Boolean.toString(fragment.animalInCage));
		// For example, type 2 with all four flags false returns false, while type 1 returns true
		// even with no flags set.
		return fragment.type > 0 && (fragment.type == 1 || fragment.ski || fragment.pram
				|| fragment.animal || fragment.animalInCage);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		// Read without a null check, so the fragment must come from newInstance; a null luggage is
		// allowed and only skips the seeding in onCreateDialog.
		this.luggage = (ApiCarLuggage) args.getParcelable(ApiCarLuggage.TAG);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View convertView = (View) ((LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_prof_set_lug, null);

		this.noneRadio = (RadioButton) convertView
				.findViewById(R.id.radioButtonProfSetLugNon);
		smallRadio = (RadioButton) convertView
				.findViewById(R.id.radioButtonProfSetLugSmall);
		bigRadio = (RadioButton) convertView.findViewById(R.id.radioButtonProfSetLugBig);
		
		Logger.log("ProfSetLugDialog", "--onCreateDialog--");
		// Argument values are applied only while photoChanged is false. Once a save sets it
		// true, the activity views alone decide the starting state.
		if(this.luggage!=null && !ProfileSettingsRevActivity.photoChanged) {
			Logger.log("ProfSetLugDialog", "apiCarLuggage != null");
			// setting the checked value
			type = luggage.luggageType;
			// Called after the radio lookups above so the buttons exist; it also turns an unknown
			// luggageType into 1.
			this.setType();
			// Only true flags are copied; a false one leaves the activity view as it was, so the
			// checkbox pass below can still check that box.
			if (luggage.hasSki == true) {
				ski = true;
				ProfileSettingsRevActivity.skiView.setVisibility(View.VISIBLE);
			}
			if (luggage.hasPram == true) {
				pram = true;
				ProfileSettingsRevActivity.pramView.setVisibility(View.VISIBLE);
			}
			if (luggage.hasAnimal == true) {
				animal = true;
				ProfileSettingsRevActivity.animalView.setVisibility(View.VISIBLE);
			}
			if (luggage.hasAnimalInCage == true) {
				animalInCage = true;
				ProfileSettingsRevActivity.animalInCageView.setVisibility(View.VISIBLE);
			}
		}
		this.noneRadio.setOnClickListener(new LuggageNoneClickListener(this));
		smallRadio.setOnClickListener(new LuggageSmallClickListener(this));
		bigRadio.setOnClickListener(new LuggageBigClickListener(this));
		
		this.skiCheck = (CheckBox) convertView.findViewById(R.id.checkSki);
		// This pass reads the activity views, so it picks up both the seeding above and choices
		// kept from earlier openings; it only ever sets flags to true.
		if(ProfileSettingsRevActivity.skiView.getVisibility()==View.VISIBLE) {
			this.skiCheck.setChecked(true);
			ski = true;
		}
		this.pramCheck = (CheckBox) convertView.findViewById(R.id.checkPram);
		if(ProfileSettingsRevActivity.pramView.getVisibility()==View.VISIBLE) {
			this.pramCheck.setChecked(true);
			pram = true;
		}
		this.animalCheck = (CheckBox) convertView.findViewById(R.id.checkAnimal);
		if(ProfileSettingsRevActivity.animalView.getVisibility()==View.VISIBLE) {
			this.animalCheck.setChecked(true);
			animal = true;
		}
		this.animalInCageCheck = (CheckBox) convertView
				.findViewById(R.id.checkAnimalInCage);
		if (ProfileSettingsRevActivity.animalInCageView.getVisibility()==View.VISIBLE) {
			this.animalInCageCheck.setChecked(true);
			animalInCage = true;
		}
		
		this.skiCheck.setOnClickListener(new SkiCheckListener(this));
		this.pramCheck.setOnClickListener(new PramCheckListener(this));
		this.animalCheck.setOnClickListener(new AnimalCheckListener(this));
		this.animalInCageCheck.setOnClickListener(new AnimalInCageCheckListener(this));

		Button saveButton = (Button) convertView.findViewById(R.id.buttonCreateLug);
		saveButton.setOnClickListener(new LuggageSaveClickListener(this));

		// No builder buttons are added; the layout's save button is what dismisses the dialog.
		AlertDialog dialog = (new AlertDialog.Builder(this.getActivity()))
				.setTitle(R.string.profSetLug).setView(convertView).create();
		return dialog;
	}
}
