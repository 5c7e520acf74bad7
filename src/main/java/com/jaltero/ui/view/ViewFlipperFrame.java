/*
 * A header sub-frame that inflates a layout with an image and a title and passes clicks on the
 * image to a listener set from outside. Only the image registers this view as its click listener,
 * so onClick sees only image clicks.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.news.greatriver.R;

public class ViewFlipperFrame extends FrameLayout implements View.OnClickListener{

	private String tag = "ViewFlipperFrame";
	
	private static final int DEFAULT_SIZE = 3;
	
	ImageView img;
	
	TextView title;
	
	ImageView dot;
	
	OnClickListener imageOnClickListener;
	
	protected Context context;
	
	int size;
	
	private static final int TOAST_SHOW_TIME = 1000;
	
	/**
	 * Can be set at any time, including after inflation. Passing null makes image clicks do
	 * nothing.
	 */
	public void setImageOnClickListener(OnClickListener imageOnClickListener) {
		this.imageOnClickListener = imageOnClickListener;
	}
	
	public ViewFlipperFrame(Context context) {
        super(context);
        // Set before init runs, so the size is already in place once the layout is built.
        size = DEFAULT_SIZE;
        init(context);
    }

    public ViewFlipperFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = DEFAULT_SIZE;
        init(context);
    }
	
	private void init(Context context){
    	this.context = context;
    	LayoutInflater inflater = LayoutInflater.from(context);
    	inflater.inflate(R.layout.viewflipper_as_header_subframe, this, true);
    	img = (ImageView)findViewById(com.example.qr_codescan.R.id.image);
    	title = (TextView)findViewById(com.jaltero.ui.R.id.title);
    	
    	// The frame handles the image's clicks itself and passes them on in onClick, so the outer
    	// listener can be swapped without registering it again.
    	img.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View view) {
		// Only the image id forwards the click. The outer listener receives the clicked image view
		// itself.
		switch (view.getId()) {
		case com.example.qr_codescan.R.id.image:
			if(imageOnClickListener != null){
				imageOnClickListener.onClick(view);
			}
			break;
		default:
			break;
		}
	}
}
