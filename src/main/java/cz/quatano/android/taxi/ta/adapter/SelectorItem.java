/*
 * Plain holder of an icon, a title and an intent; SelectorAdapter draws the icon and title and
 * does not read the intent.
 */
package cz.quatano.android.taxi.ta.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Item for {@link SelectorAdapter}
 */
public final class SelectorItem
{

    public Drawable icon;
    public CharSequence title;
    public Intent intent;
}
