/*
 * Handles the photo-source dialog. Item 0 starts the camera with request code 1, and any other
 * item opens an image content picker with request code 3. The results come back to the activity
 * under those request codes.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class PhotoSourceChooser implements DialogInterface.OnClickListener
{
    final ProfileSettingsRevActivity activity;

    PhotoSourceChooser(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0)
        {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes to a timestamped file on external storage. Its URI is kept in
            // photoUri so TempPhotoCancelListener can delete it.
            this.activity.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_car_" + String.valueOf(System.currentTimeMillis()) + ".png"));
            cameraIntent.putExtra("output", this.activity.photoUri);
            try
            {
                cameraIntent.putExtra("return-data", true);
                // If no camera app handles the intent, ActivityNotFoundException is only logged,
                // and photoUri stays set.
                this.activity.startActivityForResult(cameraIntent, 1);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");

            // The intent is wrapped in a chooser so the user picks the app. This path leaves
            // photoUri untouched.
            this.activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
        }
    }
}
