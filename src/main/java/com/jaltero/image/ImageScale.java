/*
 * Sizes ImageViews to the screen width while keeping an image's aspect ratio, by setting
 * LinearLayout.LayoutParams on them. Most overloads set the width to the screen width minus 20 dp
 * and scale the height by the same ratio. Some also apply the same params to a play-button view.
 * One resource overload instead fits the image inside the screen minus 48 dp of height. getImage
 * returns an Image carrying the bitmap's width and height.
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltero.ui.pojo.Image;
import com.jaltero.util.DimentionUtil;

public class ImageScale {
	
	public static void setScale(Context c,Bitmap b,ImageView img){
		setScale(c, b, img, null);
	}
	
	public static void setScale(Context c,Bitmap b,ImageView img,View playBt){
		c.getResources().getDisplayMetrics();
		float screenwidth = DimentionUtil.getScreenWidthPx(c)- DimentionUtil.dp2px(c, 20);
		float width = b.getWidth();
		// Example: with a 1080 px screen where 20 dp is 60 px, the target width is 1020 px. A
		// 500×300 bitmap gives a scale of 2.04 and a height of 612 px.
		float scale = screenwidth/(float)width;
		float height = b.getHeight();
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int)screenwidth,(int)(height*scale));
		img.setLayoutParams(lp_img);
		// playBt is optional here, while the Drawable and resource overloads that take playBt call
		// it without a null check.
		if(playBt != null){
			playBt.setLayoutParams(lp_img);
		}
		
	}
	
	public static void setScale(Context c,Drawable b,ImageView img,View playBt){
		c.getResources().getDisplayMetrics();
		float screenwidth = DimentionUtil.getScreenWidthPx(c)- DimentionUtil.dp2px(c, 20);
		float width = (float) b.getIntrinsicWidth();
		float scale = screenwidth/width;
		float height =(float) b.getIntrinsicHeight();
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int)screenwidth,(int)(height*scale));
		img.setLayoutParams(lp_img);
		playBt.setLayoutParams(lp_img);
		
	}
	
	public static void setScale(Context c,Drawable b,ImageView img){
		c.getResources().getDisplayMetrics();
		float screenwidth = DimentionUtil.getScreenWidthPx(c)- DimentionUtil.dp2px(c, 20);
		float width = (float) b.getIntrinsicWidth();
		float scale = screenwidth/width;
		float height =(float) b.getIntrinsicHeight();
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int)screenwidth,(int)(height*scale));
		img.setLayoutParams(lp_img);
		
	}
	
	public static void setScale(Context c,int id,ImageView img,View playBt){
		c.getResources().getDisplayMetrics();
		float screenwidth = DimentionUtil.getScreenWidthPx(c)- DimentionUtil.dp2px(c, 20);
		// The resource is loaded on each call only to read its intrinsic size.
		Drawable b = c.getResources().getDrawable(id);
		float width = (float) b.getIntrinsicWidth();
		float scale = screenwidth/width;
		float height =(float) b.getIntrinsicHeight();
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int)screenwidth,(int)(height*scale));
		img.setLayoutParams(lp_img);
		playBt.setLayoutParams(lp_img);
		
	}
	
	/**
	 * 获得适当的图片居中
	 * @param c
	 * @param id
	 * @param img
	 */
	public static void setScale(Context c,int id,ImageView img){
		c.getResources().getDisplayMetrics();
		float screenwidth = DimentionUtil.getScreenWidthPx(c)- DimentionUtil.dp2px(c, 0);
		float screenHeight = DimentionUtil.getScreenHeightPx(c) - DimentionUtil.dp2px(c, 48);
		Drawable b = c.getResources().getDrawable(id);
		float width = (float) b.getIntrinsicWidth();
		float height = b.getIntrinsicHeight();
		float widthScale = screenwidth/width;
		float heightScale = screenHeight / height;
		// The smaller ratio wins so that both sides fit. For example, a 1000×2000 drawable in a
		// 1080×1920 px area gives ratios 1.08 and 0.96, so it is shown at 960×1920.
		float scale = Math.min(widthScale, heightScale);
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int)(width * scale),(int)(height*scale));
		img.setLayoutParams(lp_img);
		
	}
	
	public static Image getImage(Context c,Bitmap b){
		Image img_finish = new Image();
		float webwidth = DimentionUtil.getWebViewWidth(c);
		float widthsrc = b.getWidth();
		float heightsrc = b.getHeight();
		float scalesrc = webwidth/widthsrc;
		int height = (int)(heightsrc*scalesrc);
		img_finish.setHeight((int)heightsrc);
		img_finish.setWidth((int)widthsrc);
		return img_finish;
	}
}
