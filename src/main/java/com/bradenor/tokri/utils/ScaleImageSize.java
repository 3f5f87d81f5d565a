package com.bradenor.tokri.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file at a reduced size, so large photos do not fill the memory.
 */
public class ScaleImageSize {

    /**
     * Decodes the file at path at the smallest power-of-two fraction of its size whose sides stay
     * at least reqWidth by reqHeight. The full size is read from bitmap, the full-size decode of
     * that file; null gives null.
     */
    public static Bitmap decodeSampledBitmapFromResource(Bitmap bitmap, String path, int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        int inSampleSize = 1;
        while (bitmap.getWidth() / (inSampleSize * 2) >= reqWidth && bitmap.getHeight() / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
