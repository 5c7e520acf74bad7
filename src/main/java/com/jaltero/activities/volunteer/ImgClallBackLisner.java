/*
 * Callback for an image load that has finished. It shows the bitmap only if the ImageView still
 * belongs to the list position the load was started for. The constructor stamps the view with that
 * position as its tag, and the result handler compares it before applying the bitmap. After
 * applying it, the handler hides an optional placeholder view and refreshes an optional zoom
 * attacher.
 */
package com.jaltero.activities.volunteer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.util.ImgCallBack;

public class ImgClallBackLisner implements ImgCallBack{
	PhotoViewAttacher mAttacher;
	int position;
	View loadBefore;
	
	ImageView imageView;
	public ImgClallBackLisner(int position, ImageView imageView,View loadBefore,PhotoViewAttacher mAttacher){
		this.loadBefore=loadBefore;
		this.mAttacher=mAttacher;
		this.position=position;
		// Writing the position into the tag means a later callback made for the same view, when it
		// is reused for another position, replaces this one.
		if(imageView!=null)
			imageView.setTag(new Integer(position));
		
	}

	@Override
	public void resultImgCall(ImageView imageView, Bitmap bitmap) {
		// only apply the bitmap if the view still shows the same position
		int currentPosition=(Integer)imageView.getTag();
		// The view's tag must be an Integer, or the cast above fails. A stale result is dropped
		// without any change.
		if(position==currentPosition){
			imageView.setImageBitmap(bitmap);
			if(loadBefore!=null)
				loadBefore.setVisibility(View.GONE);
			if(mAttacher!=null)
				mAttacher.update();
		}
		
		
	}
	
}
