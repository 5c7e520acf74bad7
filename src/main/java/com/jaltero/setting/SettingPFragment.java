/*
 * Builds the personal settings screen from setting_p_new and routes taps on its rows through
 * onClick, which uses the view id to start activities, clear caches, toggle day/night mode, check
 * for updates or log out. initView binds views in initTextView and then registers one receiver for
 * four login and logout actions. Each of those broadcasts reruns initNickName, which reads the
 * stored role and account to show the nickname and to show or hide the blpt row. load and loadData
 * keep the latest activity title in SettingUtil and refetch it only after its stored expiry time
 * has passed. The receiver is unregistered in onDestroyView.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellavia.cache.FileUtils;
import com.pellavia.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.umeng.analytics.MobclickAgent;
import com.jaltero.activities.ActivitiesListActivity;
import com.jaltero.activities.volunteer.VolunteerActivity;
import com.jaltero.activities.volunteer.VolunteerUtil;
import com.jaltero.anim.Rotate;
import com.jaltero.blpt.BlptActivity;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.common.activity.Config;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageCache;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.HtmlActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.social.ShareManager;
import com.jaltero.update.UpdateManager;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.PopupDialog;

import java.util.List;
import java.util.Map;

public class SettingPFragment extends BaseFragment{
	private BadgeView badge;
	private ImageView red_point;
	private LinearLayout	go_setting_activities, system_notice;
	private TextView  go_setting_activities_title_txt,	go_setting_activities_txt,setting_grsz, setting_qlhc,setting_yjms;
	private LinearLayout	user_header_bg_ll;
	private LinearLayout main_ll_p, main_ll;
	private ScrollView main_ll_s;
	private LinearLayout go_setting_version_update,go_setting_ggfw;
	private LinearLayout	go_setting_favorite,go_setting_mode;
	private LinearLayout    go_setting_blpt; //报料
	private static final int	TOAST_SHOW_TIME	= 1000;
	private ImageView go_home_logo,go_setting_logo;
	

	private TextView go_setting_favorite_txt, system_notice_txt,go_setting_search_txt,go_setting_blpt_txt;
	private TextView go_setting_ggfw_txt;
	
	private TextView go_setting_version_update_txt;
	
	
	public SlidingMenu slidingMenu;
	String tag = getClass().toString();
	
	/**
	 * Created in registerReceiver and set back to null in onDestroyView; null means nothing is
	 * registered.
	 */
	MyReceiver receiver ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container passed in is not used for the
		// root's layout params.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.setting_p_new, null);
		return viewGroup;
	}
	
	@Override
	public void fillView(List<List<Map<String, Object>>> mListDatas) {
	}
	
	@Override
	public void handlerData(int handlerDataFlag) {
	}
	
	/**
	 * 版本更新
	 */
	public void doVersionUpdate() {
		// The listener reacts only to state 2, which the case comment marks as no newer version,
		// by showing a toast; every other state is ignored here.
		UpdateManager updateManager = new UpdateManager(context, true);
		updateManager.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
			@Override
			public void onUpdate(int state) {
				switch (state) {
				case 2:// 没有新版本
					Toast.makeText(context, R.string.is_the_latest_version,
							TOAST_SHOW_TIME).show();
					break;
				default:
					break;
				}
			}
		});
		updateManager.checkUpdateInfo();
	}
	
	public void changeMode(){
		int mode;
		// Toggles between the two modes: a current theme of 1 requests mode 2, and any other
		// value, including 2, requests mode 1.
		if(Config.getcurrentTheme(context) == 1){
			mode = 2;
		}else{
			mode = 1;
		}
		ViewUtil.getInstence(context).changeMode(context, mode);
	}
	
	public void changeTheme(){
		
	}
	
	public void switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		startActivity(intent);
		// The transition override comes right after startActivity so that it applies to the
		// activity just launched.
		activity.overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
		
	}
	
	@SuppressLint("ResourceAsColor") 
	public void applyTheme() {
		if (viewUtil.is_day_mode()) {
		}
		// Called through viewUtil.applyTheme(this) in initViewUtil. It repaints the backgrounds
		// and label colors through ViewUtil, so the views bound in initTextView must exist before
		// a theme pass reaches them.
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundColor(context, R.id.user_header_bg_ll, R.color.user_header_bg);
		viewUtil.setBackgroundDrawable(context, main_ll_p, R.drawable.setting_normal_bg_1);
		viewUtil.setBackgroundDrawable(context, main_ll_s, R.drawable.setting_normal_bg_1);
		viewUtil.setBackgroundDrawable(context, main_ll, R.drawable.setting_normal_bg_1);
		viewUtil.setTextColor(context, go_setting_favorite_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, system_notice_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, go_setting_activities_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, go_setting_blpt_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, go_setting_ggfw_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, go_setting_version_update_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, go_setting_search_txt, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, setting_grsz, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, setting_qlhc, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, setting_yjms, com.jaltero.media.R.color.black);
	}
	
	public void initView() {
		// Order matters: initTextView binds the views, including go_setting_blpt, that
		// initNickName uses. The receiver is registered only afterwards, so a broadcast cannot
		// trigger initNickName before those views exist.
		initTextView();
		registerReceiver();
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// The same receiver is registered four times, each with a one-action filter. A single
		// unregisterReceiver call in onDestroyView removes all four filters.
		receiver = new MyReceiver();
		IntentFilter action_register_success = new IntentFilter("action_register_success");
		IntentFilter action_Login = new IntentFilter("action_Login");
		IntentFilter action_Logout = new IntentFilter("action_Logout");
		IntentFilter action_Volumn_Login = new IntentFilter("action_volunteer_Login");
		context.registerReceiver(receiver, action_Login);
		context.registerReceiver(receiver, action_Volumn_Login);
		context.registerReceiver(receiver, action_register_success);
		context.registerReceiver(receiver, action_Logout);
	}
	
	public void startAnimation(){
		// Rotates go_setting_logo, so it depends on initTextView having bound that view.
		Rotate rotate = new Rotate(go_setting_logo);
		rotate.startAnim();
	}
	
	@Override
	public void onClick(View view){
		// The clean-cache, mode and update taps are first logged to MobclickAgent as named events,
		// then handled.
		switch (view.getId()) {
		case R.id.go_setting_logo:
			makeLogin();
			break;
		case R.id.go_setting_activities:
			switchToActivity(ActivitiesListActivity.class);
			break;
		case R.id.go_setting_favorite:
			switchToActivity(FavoriteActivity.class);
			
			break;
		
		case R.id.go_setting_clean_cache:
			MobclickAgent.onEvent(context, "clean_cache");
			// Cache clearing runs on a background thread in AsynCleanTemp, and its completion
			// toast is shown in onPostExecute.
			new AsynCleanTemp().execute();
			break;
		case R.id.go_setting_mode:
			MobclickAgent.onEvent(context, "mode");
			changeMode();
			break;
		case R.id.go_setting_search:
			switchToActivity(SearchActivity.class);
			break;
		case R.id.go_setting_version_update:
			MobclickAgent.onEvent(context, "update");
			doVersionUpdate();
			break;
		case R.id.go_setting_person_setting:
			switchToActivity(PersonSettingActivity.class);
			break;
		case R.id.go_setting_ggfw:
			// The ad service page is opened in HtmlActivity as a News object under the "NEWS"
			// extra, with id "0" and a fixed title and web URL. The transition call casts context
			// to Activity, so that context must be an Activity here.
			News news=new News();
			news.setId("0");
			news.setTitle("广告服务");
			news.setWeb_url("http://promo.example/s/ad-service");
			Intent intent = new Intent(context, HtmlActivity.class);
			intent.putExtra("NEWS", news);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
			
			break;
		case R.id.go_setting_blpt: 
			switchToActivity(BlptActivity.class);
			break;
		case R.id.go_home_logo:
			// Finishes the host activity rather than moving within the fragment.
			activity.finish();
			break;
			
		case R.id.system_notice:
			switchToActivity(SystemNoticeActivity.class);
			break;
			
		case R.id.yes_btn:
			Logout();
			break;
		case R.id.no_btn:
			user_logout_dialog.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	
	public void makeLogin() {
		// Opens LoginActivity only when no account number is stored; when an account exists the
		// tap does nothing.
		String account_num = UserUtil.getAccountNum(context);
		if (TextUtils.isEmpty(account_num)) {
			switchToActivity(LoginActivity.class);
		}
	}
	private void showDialog(Context context) {
		// Confirmation dialog for logging out: "是" runs Logout, and "否" has an empty handler, so
		// the dialog simply closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确认");
		builder.setMessage("您是否要退出登录?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Logout();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}
	
	PopupDialog	user_logout_dialog;
	
	public void Logout() {
		// Clears user identity in three stores: the UserUtil and VolunteerUtil fields, the
		// "role_id" preference, and the FileUtils entries written as empty strings. It then hides
		// the blpt row and tip.
		UserUtil.setAccountNum(context, null);
		UserUtil.setNickName(context, null);
		UserUtil.setUserId(context, null);
		UserUtil.setPhone(context, null);
		Util.setSharePreParam(context, "role_id", "");
		
		VolunteerUtil.setAccountNum(context, null);
		VolunteerUtil.setUserId(context, null);
		VolunteerUtil.setPunchFlag(context, false);
		
		go_setting_blpt = (LinearLayout) parent.findViewById(R.id.go_setting_blpt);
		FileUtils.write(context.getApplicationContext(), "account_num", "");
		FileUtils.write(context.getApplicationContext(), "nick_name", "");
		FileUtils.write(context.getApplicationContext(), "role_id", "");
		FileUtils.write(context.getApplicationContext(), "user_id", "");
		FileUtils.write(context.getApplicationContext(), "account_phone", "");
		
		go_setting_blpt.setVisibility(View.GONE);
		View blpt_tip = parent.findViewById(R.id.blpt_tip);
		blpt_tip.setVisibility(View.GONE);
		
		// This broadcast also reaches this fragment's own receiver, so initNickName runs again.
		// Since role_id is now "", blpt stays hidden, and since the nickname and account are
		// cleared, the label falls back to the atonce_login string.
		Intent intent = new Intent("action_Logout");
		context.sendBroadcast(intent);
	    // Any exception from the comment SDK logout is caught and dropped, so it cannot stop this
	    // method after local state has already been cleared.
	    try{    
	        CyanSdk.getInstance(context).logOut();     
	    }catch(Exception e) 
	    {  
	    }
	}
	
	public void makeVolunteerLogin() {
		// When a volunteer account number is stored, this opens the volunteer LoginActivity; when
		// none is stored, it opens VolunteerActivity.
		String account_num = VolunteerUtil.getAccountNum(context);
		if (!TextUtils.isEmpty(account_num)) {
			switchToActivity(com.jaltero.activities.volunteer.LoginActivity.class);
		} else {
			switchToActivity(VolunteerActivity.class);
		}
	}

	public void sendBroadcast() {
		// Sends the same action as Logout without clearing any stored state, so receivers such as
		// this fragment's just refresh from what is stored.
		Intent intent = new Intent();
		intent.setAction("action_Logout");
		context.sendBroadcast(intent);
	}
	
	public void load() {
		// SettingUtil holds an expiry time that loadData writes as fetch time plus two hours.
		// Before that time the cached title is shown; after it a new request is made. For example,
		// a fetch at time T is reused at T+1h and refetched at T+2h+1ms.
		long currentTime = System.currentTimeMillis();
		long lastActivitiesTime = SettingUtil.getGetLastActivitiesTime(context);
		if (currentTime > lastActivitiesTime) {
			loadData();
		} else {
			String title_str = SettingUtil.getLastActivitiesName(context);
			if (!TextUtils.isEmpty(title_str)) {
				go_setting_activities_txt.setText("活动 " + title_str);
			}
		}
	}
	
	

	public void loadData() {
		// Requests with parameter c=2304 and parses the reply using the last_activities resource
		// arrays. Each remove(0) takes the next list in order: the first holds the status row, and
		// the second holds the activity row.
		Interface itf = Interface.getInstance();
		itf.doGet(context, new String[][]{{ "c", "2304" }},
				R.array.last_activities, R.array.last_activities_root, R.array.last_activities_map, "xml_t", new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> mListDatas) {
				if (returnCode==0) {
					List<Map<String, Object>> lists = mListDatas.remove(0);
					if (!StringUtil.isBlank(lists)) {
						Map<String, Object> map = lists.get(0);
						Object status = map.get("status");
						// Only a status of "1" updates the label and the cache. On any other reply
						// nothing is stored, so the next load tries again.
						if (status.equals("1")) {
							List<Map<String, Object>> lists_list = mListDatas.remove(0);
							Map<String, Object> map_ = lists_list.get(0);
							String title_str = (String) map_.get("title");
							
							if (!TextUtils.isEmpty(title_str)) {
								go_setting_activities_txt.setText("活动 " + title_str);
							}
							// 2个小时
							Long add_time = 2 * 60 * 60 * 1000L;
							// 2 * 60 * 60 * 1000 = 7,200,000 ms is added to now to form the expiry
							// that load compares against. The title is stored even when empty, and
							// load then leaves the label unchanged.
							Long currentTime = System.currentTimeMillis() + add_time;
							SettingUtil.setGetLastActivitiesTime(context, currentTime);
							SettingUtil.setLastActivitiesName(context, title_str);
							
						}
					}
				}
			}
		});
	}
	
    
  	/**
  	 * Clears, in order, the "images" ImageCache, both ImageLoader caches and the news detail and
  	 * news list tables, all off the main thread. The toast is shown in onPostExecute.
  	 */
  	class AsynCleanTemp extends AsyncTask<Integer, Integer, Void> {
       	
		@Override
		protected Void doInBackground(Integer... params) {
		   	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,"images");
	    	ImageCache imageCache = ImageCache.findOrCreateCache(getFragmentManager(), cacheParams);
	    	imageCache.clearCache();
	    	
	    	ImageLoader.getInstance().clearMemoryCache();
	    	ImageLoader.getInstance().clearDiscCache();
	    	
	    	DbNewsDetai dbNewsDetai=new DbNewsDetai(context);
	    	dbNewsDetai.clear();
	    	
	    	DbNewsList dbNewsList=new DbNewsList(context);
	    	dbNewsList.clear();
	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
	    	Toast.makeText(context, R.string.has_been_clean_cache, TOAST_SHOW_TIME).show();
		}
    	
    }
  	
  	private void bindPlatform(){
  		ShareManager memberInfo=ShareManager.getInstance(context);
  		memberInfo.login();
  		
  	}
  	
	@Override
	protected void initViewUtil() {
		// Takes the shared ViewUtil, passes this fragment to addApplyTheme and then applies the
		// theme at once.
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters with the same context used in registerReceiver. Setting the field to null
		// means a second call skips unregisterReceiver, which throws for a receiver that is not
		// registered.
		super.onDestroyView();
		if(receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Ignores the intent's contents, and every one of the four registered actions triggers the
	 * same refresh. It runs on the main thread by default, so it updates views directly.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initNickName();
		}
	}
	
	// 初始化昵称
	public void initNickName() {
		
		// A role_id of "0" or "" hides the blpt row and its tip. Any other role shows them and
		// attaches this fragment as the row's click listener, which initTextView does not do.
		String role_id=Util.getSharePreParam(context, "role_id" , "");
		if(role_id.equals("0")||role_id.equals("")){ 
			go_setting_blpt.setVisibility(View.GONE);
			View blpt_tip = parent.findViewById(R.id.blpt_tip);
			blpt_tip.setVisibility(View.GONE);
		}else{
			go_setting_blpt.setVisibility(View.VISIBLE);
			View blpt_tip = parent.findViewById(R.id.blpt_tip);
			blpt_tip.setVisibility(View.VISIBLE);
			go_setting_blpt.setOnClickListener(this);
		}

		TextView setting_comment_nickname = (TextView) parent.findViewById(R.id.setting_comment_nickname);
		// Label fallback order: nickname, then account number, then the atonce_login string. For
		// example, an empty nickname with account "1380" shows "1380".
		String nick_name = UserUtil.getNickName(context);
		if (!TextUtils.isEmpty(nick_name)) {
			setting_comment_nickname.setText(nick_name);
		} else {
			String accountNum = UserUtil.getAccountNum(context);
			if(!TextUtils.isEmpty(accountNum)){
				setting_comment_nickname.setText(accountNum);
			}else{
				setting_comment_nickname.setText(R.string.atonce_login);
			}
		}

	}
	
	void initTextView() {
		// Every view lookup goes through parent, so this must run after the root layout is in
		// place. Most rows get this fragment as their click listener, which routes taps to
		// onClick.
		main_ll_p = (LinearLayout) parent.findViewById(R.id.main_ll_p);
		main_ll = (LinearLayout) parent.findViewById(R.id.main_ll);
		main_ll_s = (ScrollView) parent.findViewById(R.id.main_ll_s);
		
		system_notice = (LinearLayout) parent.findViewById(R.id.system_notice);
		system_notice.setOnClickListener(this);
		
	    badge = (BadgeView) parent.findViewById(R.id.badge);
		// The badge starts hidden, and nothing else in this class shows it.
		badge.setVisibility(View.GONE);
		
		go_home_logo = (ImageView) parent.findViewById(R.id.go_home_logo);
		go_home_logo.setOnClickListener(this);
		
		LinearLayout go_setting_clean_cache = (LinearLayout) parent.findViewById(R.id.go_setting_clean_cache);
		go_setting_clean_cache.setOnClickListener(this);
		go_setting_favorite = (LinearLayout) parent.findViewById(R.id.go_setting_favorite);
		go_setting_favorite.setOnClickListener(this);
		
		user_header_bg_ll = (LinearLayout) parent.findViewById(R.id.user_header_bg_ll);
		
    	go_setting_mode = (LinearLayout) parent.findViewById(R.id.go_setting_mode);
		go_setting_mode.setOnClickListener(this);
		go_setting_version_update = (LinearLayout) parent.findViewById(R.id.go_setting_version_update);
		go_setting_version_update.setOnClickListener(this);
		
		go_setting_ggfw = (LinearLayout) parent.findViewById(R.id.go_setting_ggfw);
		go_setting_ggfw.setOnClickListener(this);
		
		
		go_setting_logo = (ImageView) parent.findViewById(R.id.go_setting_logo);
		go_setting_logo.setOnClickListener(this);
		
		LinearLayout go_setting_search = (LinearLayout) parent.findViewById(R.id.go_setting_search);
		go_setting_search.setOnClickListener(this);
		
		go_setting_activities = (LinearLayout) parent.findViewById(R.id.go_setting_activities);
		go_setting_activities.setOnClickListener(this);
		go_setting_activities_txt = (TextView) parent.findViewById(R.id.go_setting_activities_txt);
		
		go_setting_activities_title_txt = (TextView) parent
				.findViewById(R.id.go_setting_activities_title_txt);
		
		go_setting_blpt = (LinearLayout) parent.findViewById(R.id.go_setting_blpt);
		
		LinearLayout go_setting_person_setting = (LinearLayout) parent
				.findViewById(R.id.go_setting_person_setting);
		go_setting_person_setting.setOnClickListener(this);
		
		
		go_setting_favorite_txt = (TextView) parent.findViewById(R.id.go_setting_favorite_txt);
		system_notice_txt = (TextView) parent.findViewById(R.id.system_notice_txt);
		
		go_setting_activities_txt = (TextView) parent.findViewById(R.id.go_setting_activities_txt);
		go_setting_blpt_txt = (TextView) parent.findViewById(R.id.go_setting_blpt_txt);
		
		go_setting_ggfw_txt = (TextView) parent.findViewById(R.id.go_setting_ggfw_txt);
		go_setting_version_update_txt = (TextView) parent.findViewById(R.id.go_setting_version_update_txt);
		go_setting_search_txt = (TextView) parent.findViewById(R.id.go_setting_search_txt);
		setting_grsz = (TextView) parent.findViewById(R.id.setting_grsz);
		setting_qlhc = (TextView) parent.findViewById(R.id.setting_qlhc);
		setting_yjms = (TextView) parent.findViewById(R.id.setting_yjms);
		red_point = (ImageView) parent.findViewById(R.id.red_piont);
		
		// Runs the login-state refresh once, so the first display matches the stored account and
		// role before any broadcast arrives.
		initNickName();
	}
}
