/*
 * Receives the outcome of PayCorporateDialog: either a cancellation or ride parameters carrying
 * the entered text.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import cz.quatano.android.taxi.ta.api.ApiParams;

public abstract interface PayCorporateCallback
{
    public abstract void onPayCancelled();

    public abstract void onPayParamEntered(ApiParams.ApiSaveRecordRideParam param);
}
