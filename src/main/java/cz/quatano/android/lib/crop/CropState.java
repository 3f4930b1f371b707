/*
 * An activity that holds only a busy flag and an action button reference as package-visible
 * fields, with no behaviour of its own.
 */
package cz.quatano.android.lib.crop;

import android.app.Activity;
import android.widget.Button;

/**
 * The crop screen a CropImageView lives in: touches are ignored while busy, and the first drag
 * relabels actionButton.
 */
class CropState extends Activity {
	boolean busy;
	Button actionButton;
}
