/*
 * Caches a ServiceTariffAdapter row's views. Both row listeners also keep this holder to reach the
 * checkbox and button tags when an event fires.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ServiceTariffHolder
{

    ImageView icon;
    TextView nameView;
    TextView nastupniLabel;
    TextView jizdniLabel;
    CheckBox checkBox;
    public Button changeButton;
}
