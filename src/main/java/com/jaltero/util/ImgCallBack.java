/*
 * Callback that hands back a Bitmap together with its target ImageView.
 */
package com.jaltero.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
