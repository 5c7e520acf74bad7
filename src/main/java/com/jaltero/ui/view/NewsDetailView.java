/*
 * A frame that inflates a layout holding a NewsWebView and an inner FrameLayout into itself and
 * hands both out through getters. showWebView makes the web view visible at once and posts a
 * runnable that sets the inner frame visible about 10 ms later. hide sets only the web view to
 * GONE and leaves the inner frame's visibility as it was.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;

@SuppressLint("ResourceAsColor")
public class NewsDetailView extends FrameLayout{

	private Context context;
	private NewsWebView newsWebView;
	private FrameLayout frameLayout;
	private Runnable showWebViewRunnable;
	private Runnable frameRunnable;
	/**
	 * Created while the view is built, so the Handler is bound to the looper of the constructing
	 * thread, and posted runnables run on that thread.
	 */
	private Handler handler = new Handler();
	private ViewUtil viewUtil = null;

	public NewsDetailView(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context){
    	this.context = context;
    	LayoutInflater inflater = LayoutInflater.from(context);
    	// attachToRoot is true, so the layout's views become children of this view, and
    	// findViewById on this view can find them.
    	inflater.inflate(R.layout.news_detail_view_layout, this, true);
    	newsWebView = (NewsWebView)findViewById(R.id.news_webview);
    	frameLayout = (FrameLayout) findViewById(R.id.news_detail_layout);
    	
    	initRunnable();
    }
    
    private void initRunnable(){
    	showWebViewRunnable = new Runnable() {
			public void run() {
				frameLayout.setVisibility(View.VISIBLE);
				frameLayout.removeCallbacks(this);
			}
		};
		
		frameRunnable = new Runnable() {
			public void run() {
				frameLayout.setVisibility(VISIBLE);
				frameLayout.removeCallbacks(this);
			}
		};
    }
    
    public FrameLayout getFrameLayout() {
		return frameLayout;
	}
    
    public NewsWebView getNewsWebView() {
		return newsWebView;
	}
    
    public void show(){
    	
    }
    
    public void showWebView(){
    	newsWebView.setVisibility(View.VISIBLE);
		// The frame is shown on a later message, after the web view's visibility change has been
		// applied.
		handler.postDelayed(showWebViewRunnable, 10);
    }
    
    public void hide(){
    	newsWebView.setVisibility(View.GONE);
    }
}
