/*
 * Shows one volunteer's profile: initTitle picks the user id, and initParam binds the views,
 * builds an ImageFetcher with a memory-and-disk image cache, then calls loadData to request the
 * record. The reply reaches handlerData(returnCode, xml, lists) only while isLive is true, and
 * fillView appends the fields of the first record and starts the photo download. loadData reads
 * uid, so initTitle must have run before initParam. The pause, resume and destroy hooks keep the
 * fetcher's background work and cache in step with the activity lifecycle.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The content view stays hidden until fillView receives at least one record.
 */
@SuppressLint("NewApi")
public class ProfileActivity extends BaseActivity {
	/**
	 * Bound in initParam and filled by fillView with append, so any text the layout already gives
	 * these views stays in front of the server value.
	 */
	TextView name_tv;
	TextView sex_tv;
	TextView belonging_location_tv;
	TextView volunteer_integral_tv;
	TextView service_location_tv;
	TextView belonging_organization_tv;
	TextView service_category_tv;
	
	ImageView user_header_iv;
	/**
	 * Null until initParam runs, which is why every lifecycle hook checks it before use.
	 */
	protected ImageFetcher imageFetcher;
	String id;
	List<NameValuePair> params;
	/**
	 * Null until initTitle sets it from the intent extra or from the logged-in user.
	 */
	String uid = null;
	Bitmap bitmap = null;
	
	/**
	 * Sends uid both in the query string and as a name/value pair, with empty entity and file
	 * maps, and names three array resources for the reply.
	 */
	public void loadData(){		
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		Interface itf = Interface.getInstance();
		itf.doNewGet(context,
				XMLClient._rootUrl_volunteer + "users.php?uid=" + uid,
				new String[][] {
					{"uid", uid}
				},
				entity, 
				files,
				R.array.volunteer_profile,
				R.array.volunteer_profile_root,
				R.array.volunteer_profile_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> lists) {
						// Replies that arrive once isLive is false are dropped, so no view is
						// touched after the screen is gone.
						if (isLive) {
							handlerData(returnCode, xml, lists);
						}
					}
				});
	}
	
	public void showContent() {
		findViewById(R.id.content).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.profile);
		// The activity passes itself as the click listener, so header clicks go back to its
		// onClick.
		factory = new ProfileActivityFactory(context, this);
	}	

	@Override
	public void initTitle() {
		super.initTitle();
		// With no "uid" extra the screen shows the current user from VolunteerUtil and gets the
		// fixed "my profile" title; with an extra it keeps the factory's title.
		uid = getIntent().getStringExtra("uid");
		if(TextUtils.isEmpty(uid)){
			uid = VolunteerUtil.getUserId(context);
			headerView.setTitle("我的资料");
		}
	}
	
	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal,
				com.jaltero.db.R.anim.push_right_out);
	}
	
	@Override
	public void handlerData(int handlerDataFlag){
		// Flag 2 is the error case, and the message is read from the "error" key of the first row
		// of the filtered list; other flags do nothing here.
		if(handlerDataFlag == 2){
			String error = (String) handleDataFilter.getList().get(0).get("error");
			Toast.makeText(context, error, 2000).show();
		}
	}
	
	/**
	 * A null value is skipped rather than appended as the text "null".
	 */
	public void textAppend(TextView textView, String content){
		if(content != null)
			textView.append(content);
	}
	
	@Override
	public void initParam() {
		user_header_iv = (ImageView) findViewById(R.id.user_icon);
		name_tv = (TextView) findViewById(R.id.name);
		sex_tv = (TextView) findViewById(R.id.sex);
		belonging_location_tv = (TextView) findViewById(R.id.belonging_location);
		volunteer_integral_tv = (TextView) findViewById(R.id.volunteer_integral);
		service_location_tv = (TextView) findViewById(R.id.service_location);
		belonging_organization_tv = (TextView) findViewById(R.id.belonging_organization);
		service_category_tv = (TextView) findViewById(R.id.service_category);
		
		// The target size is 75 by 100 dp, turned into pixels for the current screen density.
		imageFetcher = new ImageFetcher(context, DimentionUtil.dp2px(context,  75.0f), DimentionUtil.dp2px(context,  100.0f));	
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		// Attaches the cache through the fragment manager.
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		// The placeholder stays in user_header_iv until the photo arrives or if it never loads.
		imageFetcher.setLoadingImage(R.drawable.volunteer_user_icon);
		
		// Called last, because the reply writes into the views and fetcher set up above.
		loadData();
	}
	
	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		// Only the first list and its first record are used. If StringUtil.isBlank reports the
		// list blank, the content stays hidden and nothing is filled.
		List<Map<String, Object>> list = lists.get(0);
		if(!StringUtil.isBlank(list)){
			Map<String, Object> map = list.get(0);		
			showContent();
			
			textAppend(name_tv, (String) map.get("usernames"));
			textAppend(sex_tv, (String) map.get("gender"));
			textAppend(belonging_location_tv, (String) map.get("area"));
			textAppend(volunteer_integral_tv, (String) map.get("integral"));
			textAppend(service_location_tv, (String) map.get("servicedistrict"));
			textAppend(belonging_organization_tv, (String) map.get("organization"));
			textAppend(service_category_tv, (String) map.get("servicetype"));
			
			// The "photo" value goes to the fetcher unchanged.
			String url = (String) map.get("photo");
			imageFetcher.loadImage(url, user_header_iv);		
		}
	}
	
	@Override
	protected void initOtherView() {
		
	}
		
	@Override
	public boolean hasHandlerStatusError(){
		// Always reports true to the base class.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (imageFetcher != null) {
			// Pending loads are told to stop early, and the cache is flushed so its writes survive
			// while the activity is paused.
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageFetcher != null) {
			// Lets loads run again after a pause turned them off.
			imageFetcher.setExitTasksEarly(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			// The cache is closed only at destroy, after super.onDestroy has run.
			imageFetcher.closeCache();
		}		
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// Each of the seven field views gets the same title colour and the volunteer_light_tag
		// compound drawable. Both section headings get white text.
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
		
		viewUtil.setTextColor(context, R.id.base_inform,
				com.jaltero.db.R.color.white);
		viewUtil.setTextColor(context, R.id.service_inform,
				com.jaltero.db.R.color.white);
		
		viewUtil.setTextColor(context, name_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, sex_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, belonging_location_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, volunteer_integral_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, service_location_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, belonging_organization_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, service_category_tv,
				com.jaltero.ui.R.color.news_title);
		
		viewUtil.setTextCompoundDrawables(context, name_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, sex_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, belonging_location_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, volunteer_integral_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, service_location_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, belonging_organization_tv, R.drawable.volunteer_light_tag, 0);
		viewUtil.setTextCompoundDrawables(context, service_category_tv, R.drawable.volunteer_light_tag, 0);
	}
	
}
