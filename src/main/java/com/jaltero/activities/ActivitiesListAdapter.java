/*
 * Adapts activity maps into list rows that show each row's end_days text and a banner loaded from
 * show_image. Rows reuse views through a Holder stored as the view tag. Each banner is resized to
 * the full screen width at a fixed 720:300 ratio before the shared ImageLoader fills it.
 */
package com.jaltero.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description：招募活动LIST适配器
 * @class name：com.jaltero.activities.ActivitiesListAdapter.java
 */
public class ActivitiesListAdapter extends ListBaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options are shared by all rows and come from the app's list preset.
	 */
	protected DisplayImageOptions options= Options.getListOptions();
	protected ImageDownloader mImageDownloader;
	public ActivitiesListAdapter(Context context, List<?> list,ImageFetcher imageFetcher) {
		super(context, list,imageFetcher);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activities_list_item, null);
			holder.time=(TextView)convertView.findViewById(com.jaltero.media.R.id.time);
			holder.image=(ImageView)convertView.findViewById(com.example.qr_codescan.R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String time_s=(String)map.get("end_days");
		String url=(String) map.get("show_image");
		// When end_days is empty the text is not set, so a recycled row keeps whatever it showed
		// before.
		if(!TextUtils.isEmpty(time_s)){
			holder.time.setText(time_s);
		}
		   // The size is set before loading so the row height does not depend on when the image
		   // arrives. Rows with an empty URL get no displayImage call.
		   reSizeImageView(holder.image);
		   if (!TextUtils.isEmpty(url))
		     imageLoader.displayImage(url, holder.image,options);	
		return convertView;
	}
   /**
    * Scales the fixed 720x300 design size to the screen width. For a 1080 px screen, s = 1.5,
    * giving 1080x450.
    */
   public void reSizeImageView(ImageView mImageView) {
	   //实际时这里应该传bitmap的长度，
	   float h=300;
	   float w=720;
	    float screen_w = DimentionUtil.getScreenWidthPx(context);
	    float s = screen_w / (float) w;
		ViewGroup.LayoutParams params = mImageView.getLayoutParams();

		 params.width = (int)screen_w;
		 params.height = (int)(s*h) ;
		mImageView.setLayoutParams(params);
	}
  /**
   * Uses the bitmap's real size instead of the fixed one and replaces the params with new
   * FrameLayout params. For a 640x480 bitmap on a 1080 px screen, s = 1.6875, giving 1080x810.
   */
  public void reSizeImageView(Bitmap bitmap ,ImageView mImageView) {
      
    float w= bitmap.getWidth(), h=bitmap.getHeight();
    float screen_w = DimentionUtil.getScreenWidthPx(context);
    float s = screen_w / (float) w;
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)screen_w,  (int)(s*h));
	mImageView.setLayoutParams(params);
}
	public class Holder{
		TextView time;
		ImageView image;
	}
	
	public class MyHander extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			
			
			super.handleMessage(msg);
		}
	}
}
