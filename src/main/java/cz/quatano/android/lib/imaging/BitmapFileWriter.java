/*
 * Writes a bitmap to a file in the given format at quality 100, returning true only when no
 * IOException was thrown.
 */
package cz.quatano.android.lib.imaging;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileWriter {

	public static boolean saveBitmap(final Bitmap bitmap, final File file, final Bitmap.CompressFormat compressFormat) {
        boolean result = false;
        
        try {
            final FileOutputStream fos;
            file.createNewFile();

            // FileOutputStream truncates an existing file, so the write proceeds whatever
            // createNewFile returned.
            fos = new FileOutputStream(file.getAbsoluteFile());
            bitmap.compress(compressFormat, 100, fos);
            fos.flush();
            fos.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
