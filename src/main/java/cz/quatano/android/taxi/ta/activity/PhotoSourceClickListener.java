/*
 * Starts one of two image sources for the profile photo, each with its own request code to the
 * activity's result handling. The camera path also records its target file in the activity's
 * cropImageUri, which later steps read.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Photo source dialog item click listener of {@link ProfileSettingsUpdateActivity}: item 0 takes a
 * new camera photo, any other item picks an existing image.
 */
final class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final ProfileSettingsUpdateActivity activity;

    PhotoSourceClickListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The camera writes to a file whose URI is kept in cropImageUri; request 1 then crops
            // it and ProfileCancelListener deletes it on cancel.
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // A millisecond timestamp in the name gives each shot its own file.
            activity.cropImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".png"));
            cameraIntent.putExtra("output", activity.cropImageUri);
            try {
                cameraIntent.putExtra("return-data", true);
                // If no app handles the capture, the exception is only printed and no photo is
                // taken.
                activity.startActivityForResult(cameraIntent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Request 3 takes the picked image's URI from the result before cropping.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // The chooser lets the driver pick among the apps that return an image.
            activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
        }
    }
}
