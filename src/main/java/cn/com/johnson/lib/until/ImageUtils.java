/*
 * Returns a new bitmap scaled by the two factors over the whole source, so a 200x100 bitmap with
 * 0.5 and 2 becomes 100x200, smoothed when filter is true.
 */
package cn.com.johnson.lib.until;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY, boolean filter) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
    }
}
