/*
 * Wraps one Android Bitmap, set by the constructor and returned unchanged by getBitmap.
 */
package com.jaltero.blpt.local.video;

import android.graphics.Bitmap;

public class LoadedImage {
    Bitmap mBitmap;

    public LoadedImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
