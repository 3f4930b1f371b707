/*
 * Lets the user pick which of eight payment methods a car accepts. Each method is held twice: as a
 * boolean flag on this fragment and as the visibility of a matching static view in
 * ProfileSettingsRevActivity that lasts between openings. onCreateDialog checks each box whose
 * view is visible and sets its flag, then gives each box a listener that writes clicks back to
 * both places. The save listener builds an ApiCarPayment from the flags, sets carLoaded from
 * hasPaymentSelected and dismisses.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

public final class PaymentDialogFragment extends DialogFragment {
   /**
    * Package-private so each per-method listener can read its box's isChecked.
    */
   CheckBox cashCheck;
   CheckBox visaCheck;
   CheckBox mastercardCheck;
   CheckBox maestroCheck;
   CheckBox discoveryCheck;
   CheckBox dinersClubCheck;
   CheckBox americanExpressCheck;
   CheckBox taxiAgentCheck;
   private Button saveButton;
   
   /**
    * Start false; only the visible-view checks in onCreateDialog and the listeners set them.
    */
   protected boolean cash = false;
   protected boolean visa = false;
   protected boolean mastercard = false;
   protected boolean maestro = false;
   protected boolean discovery = false;
   protected boolean dinersClub = false;
   protected boolean americanExpress = false;
   protected boolean taxiAgent = false;

   // True when at least one payment method is selected
   static boolean hasPaymentSelected(PaymentDialogFragment fragment) {
      // For example, only taxiAgent true gives true; all eight false gives false.
      return fragment.cash || fragment.visa || fragment.mastercard || fragment.maestro
            || fragment.discovery || fragment.dinersClub || fragment.americanExpress || fragment.taxiAgent;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // No arguments are read, so every starting value comes from the activity's views.
      super.onCreate(savedInstanceState);
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the null root is fine
      // because the AlertDialog hosts the view.
      View convertView = (View)((LayoutInflater)this.getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_prof_set_pay, null);
      this.cashCheck = (CheckBox)convertView.findViewById(R.id.checkCash);
      // The activity's static views must already be set, since each visibility is read with no
      // null check; a visible view means the method was chosen before.
      if(ProfileSettingsRevActivity.cashView.getVisibility()==View.VISIBLE) {
         this.cashCheck.setChecked(true);
         this.cash = true;
      }

      this.visaCheck = (CheckBox)convertView.findViewById(R.id.checkVisa);
      if(ProfileSettingsRevActivity.visaView.getVisibility()==View.VISIBLE) {
         this.visaCheck.setChecked(true);
         this.visa = true;
      }

      this.mastercardCheck = (CheckBox)convertView.findViewById(R.id.checkMastercard);
      if(ProfileSettingsRevActivity.mastercardView.getVisibility()==View.VISIBLE) {
         this.mastercardCheck.setChecked(true);
         this.mastercard = true;
      }

      this.maestroCheck = (CheckBox)convertView.findViewById(R.id.checkMaestro);
      if(ProfileSettingsRevActivity.maestroView.getVisibility()==View.VISIBLE) {
         this.maestroCheck.setChecked(true);
         this.maestro = true;
      }

      this.discoveryCheck = (CheckBox)convertView.findViewById(R.id.checkDiscovery);
      if(ProfileSettingsRevActivity.discoveryView.getVisibility()==View.VISIBLE) {
         this.discoveryCheck.setChecked(true);
         this.discovery = true;
      }

      this.dinersClubCheck = (CheckBox)convertView.findViewById(R.id.checkDinersClub);
      if(ProfileSettingsRevActivity.dinersClubView.getVisibility()==View.VISIBLE) {
         this.dinersClubCheck.setChecked(true);
         this.dinersClub = true;
      }

      this.americanExpressCheck = (CheckBox)convertView.findViewById(R.id.checkAmericanExpress);
      if(ProfileSettingsRevActivity.americanExpressView.getVisibility()==View.VISIBLE) {
         this.americanExpressCheck.setChecked(true);
         this.americanExpress = true;
      }

      this.taxiAgentCheck = (CheckBox)convertView.findViewById(R.id.checkTaxiAgent);
      if(ProfileSettingsRevActivity.taxiAgentView.getVisibility()==View.VISIBLE) {
         this.taxiAgentCheck.setChecked(true);
         this.taxiAgent = true;
      }

      // Listeners go on after seeding; they fire only on user clicks, after the box has toggled.
      this.cashCheck.setOnClickListener(new CashCheckListener(this));
      this.visaCheck.setOnClickListener(new VisaCheckListener(this));
      this.mastercardCheck.setOnClickListener(new MastercardCheckListener(this));
      this.maestroCheck.setOnClickListener(new MaestroCheckListener(this));
      this.discoveryCheck.setOnClickListener(new DiscoveryCheckListener(this));
      this.dinersClubCheck.setOnClickListener(new DinersClubCheckListener(this));
      this.americanExpressCheck.setOnClickListener(new AmericanExpressCheckListener(this));
      this.taxiAgentCheck.setOnClickListener(new TaxiAgentCheckListener(this));
      this.saveButton = (Button)convertView.findViewById(R.id.buttonCreatePay);
      // The dialog has no builder buttons, so this button's listener is what saves and closes it.
      this.saveButton.setOnClickListener(new PaymentSaveClickListener(this));
      AlertDialog dialog = (new AlertDialog.Builder(this.getActivity())).setTitle(R.string.profSetPay).setView(convertView).create();
      return dialog;
   }

}
