/*
 * Receives whether the user chose to change the violated price.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

public abstract interface ViolationPriceCallback
{
  public abstract void onResult(boolean ok);
}
