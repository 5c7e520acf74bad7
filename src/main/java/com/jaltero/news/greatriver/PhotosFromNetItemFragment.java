/*
 * Displays one zoomable network image as a page inside a pager. newInstance stores the position
 * and the uri list in the arguments and also in a static list, and initView reads them back.
 * initView then attaches a PhotoViewAttacher to the image and has the ImageFetcher load the uri,
 * passing a MyHandler that hides the loading layout when it is notified. Taps on the image are
 * passed to the host activity's ToggleViewInterface, which onAttach requires. setImageFetcher must
 * be called before the view is built, because initView uses the fetcher without a null check.
 */
package com.jaltero.news.greatriver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.fragment.ToggleViewInterface;
import com.jaltero.threadPool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one image from the uris list, picked by the position; both are stored in the arguments
 * bundle.
 */
public class PhotosFromNetItemFragment extends BaseFragment {
	int position;
	/**
	 * Every instance shares this field, and each newInstance call overwrites it, so it holds the
	 * most recently passed list; initView falls back to it only when the arguments carry no list.
	 */
	public static ArrayList<String> uris;
	ImageFetcher imageFetcher;
	protected ImageCache.ImageCacheParams cacheParams;
	protected ImageDownloader mImageDownloader;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	 PhotoViewAttacher mAttacher;
	public static PhotosFromNetItemFragment newInstance(int position,
			ArrayList<String> uriss) {
		PhotosFromNetItemFragment f = new PhotosFromNetItemFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		// The list goes into the bundle so each instance keeps its own list, also after recreation.
		args.putStringArrayList("uris", uriss);
		uris = uriss;
		f.setArguments(args);
		return f;
	}
	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
	/**
	 * Also sets the placeholder drawable that is shown while a load is pending.
	 */
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
		this.imageFetcher.setLoadingImage(R.drawable.small_pic_default);
	}
	ToggleViewInterface toggleViewInterface;
	boolean isShow=true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 try {  
			 toggleViewInterface = (ToggleViewInterface) activity;  
			 return;
	        }  
	        catch (ClassCastException e) {  
	            throw new ClassCastException(activity.toString() + "must implement LoginFragmentListener");  
	        }  
	}
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  return (ViewGroup)inflater.inflate(R.layout.photos_detail_pic_item, container, false);
	}
	
	@Override
	public void initView() {
		ImageView pic = (ImageView) parent.findViewById(R.id.pics_show_item_pic);
		position = getArguments().getInt("position");
		ArrayList<String> uris = getArguments().getStringArrayList("uris");
		if (uris == null) uris = PhotosFromNetItemFragment.uris;
		 mAttacher = new PhotoViewAttacher(pic);
		LinearLayout loadBefore= (LinearLayout) parent.findViewById(R.id.loading_before_lyt);
		// When uris is null, the view stays at its loading state and no tap listener is set.
		if(uris!=null){
		// position must lie inside the list; for a list of three uris, only 0, 1 and 2 avoid an
		// IndexOutOfBoundsException.
		String uri = uris.get(position);
		MyHandler handler = new  MyHandler(loadBefore,mAttacher);
		Log.e("test", "uri==" + uri);
		imageFetcher.loadImage(uri, pic, handler,false);
		// The attacher is also handed to the handler, so it can be updated once the bitmap
		// arrives.
		mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
			
				 toggleViewInterface.toggle();
			}
		});
		}
	}
	
	 /**
	  * Bound to the looper of the thread that builds it. The constructor tags the loading layout
	  * with the fragment's position, and handleMessage hides the layout and refreshes the attacher
	  * only when the message's what is 1 and the tag still equals position.
	  */
	 class MyHandler extends Handler {
		 View loadBefore;
		 PhotoViewAttacher mAttacher;
		MyHandler(View loadBefore,PhotoViewAttacher mAttacher) {
			 this.loadBefore=loadBefore;
			 this.mAttacher=mAttacher;
			 loadBefore.setTag(new Integer(position));
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int currentPosition=(Integer) loadBefore.getTag();
			if (msg.what == 1&&position==currentPosition) {
				loadBefore.setVisibility(View.GONE);
			    mAttacher.update(); 
			}
		}
	}
	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the pool manager's threads whenever this page leaves the foreground; nothing in
		// this class resumes them.
		ThreadPoolManager.getInstance().pauseAllThread();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public void handlerData(int handlerDataFlag) {
		
	}
	 

}
