/*
 * Runs the app's main screen: a sliding menu with a left navigation menu and a right settings
 * panel around a content area that shows one BaseFragment at a time. onCreate builds the layout,
 * menu and header, starts network-only location updates that are saved to shared preferences, sets
 * up push with a per-user alias, and registers a receiver that shows pushed messages as toasts.
 * Menu clicks and the back key go through changeFragment, which replaces currentFragment, updates
 * the header and passes the fragment to loadContent. currentSlidingMenuMode holds a menu mode
 * saved before a toggle, so it can be restored when the menu closes; -1 means nothing is saved.
 */
package com.jaltero.news.greatriver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellavia.officer.OfficerFragment;
import com.jaltero.activities.volunteer.LoginActivity;
import com.jaltero.activities.volunteer.VolunteerActivity;
import com.jaltero.activities.volunteer.VolunteerUtil;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.jpush.ExampleUtil;
import com.jaltero.menu.MenuFragment;
import com.jaltero.news.greatriver.fragment.ConveFragment;
import com.jaltero.news.greatriver.fragment.PicFragment;
import com.jaltero.news.greatriver.fragment.SlidingMenuModeChangeInterface;
import com.jaltero.news.greatriver.fragment.VideoNewFragment;
import com.jaltero.news.greatriver.fragment.ViewPagerFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.push.MessageNotification;
import com.jaltero.setting.ReSplashActivity;
import com.jaltero.setting.SettingPFragment;
import com.jaltero.statistics.AnalyticsFragmentActivity;
import com.jaltero.subject.SubjectActivity;
import com.jaltero.system.App;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.user.UserMainActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;

import java.util.Set;

public class MainActivity extends AnalyticsFragmentActivity implements
		ApplyTheme,MenuFragment.OnMenuItemClickedListener,View.OnClickListener,SlidingMenuModeChangeInterface
{

	/**
	 * Set to true in onResume and false in onPause; it is static so other classes can read whether
	 * this activity is in the foreground.
	 */
	public static boolean isForeground = false;
	/**
	 * MessageReceiver only handles broadcasts with this action, and it reads the KEY_MESSAGE and
	 * KEY_EXTRAS string extras from them.
	 */
	public static  final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

    /**
     * Double-back window in milliseconds: a second back press less than 3000 ms after the one that
     * showed the toast finishes the activity.
     */
    private static int WAIT_TIME = 3000;
	/**
	 * Event time of the last back press that showed the exit toast.
	 */
	private long preTime = 0;
	SlidingMenu slidingMenu;
	MenuFragment menuFragment;
	ViewUtil viewUtil;
	private HeaderView headerView;
	String tag = "MainActivity";
	private MessageReceiver mMessageReceiver;
	boolean isMainFragment = true;
	/**
	 * Menu mode saved by toggleLeft or toggleRight while the home fragment is shown;
	 * setSlidingMenuMode applies it once and then resets it to -1.
	 */
	int currentSlidingMenuMode = -1;
	public BaseFragment currentFragment;
	Context context = this;
	boolean isPush=false;
	private LocationManagerProxy mLocationManagerProxy;
	private Handler handler = new Handler();

	/**
	 * switchFragment shows one of these four references and hides the other three; initSlidingMenu
	 * assigns currentViewPagerFragment.
	 */
	public BaseFragment currentViewPagerFragment;
	public BaseFragment currentPicFragment;
	public BaseFragment currentVideoFragment;
	public BaseFragment currentConveFragment;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App app = (App)this.getApplication();
		app.addActivity(this);
		Log.d(getClass().toString(), "oncreate");
		// A window feature must be requested before any content is set, so this call comes before
		// init, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// init must run before the later steps, because it creates slidingMenu and headerView.
		init();
		initLocationManager();
		cancelAllNotification();
		startLocationManager();
		initJPush();
		registerMessageReceiver();
		
		// A launch from a push notification carries newsType and newsId extras; the activity opens
		// the item directly only when both are present.
		Intent intent = getIntent();
		if(intent != null)
		{			
			String newsType = getIntent().getStringExtra("newsType");
			String newsId = getIntent().getStringExtra("newsId");
			if(newsType != null && newsId != null)
			{
				pushMsgStartActivity(newsType, newsId);
			}

		}

	}
	
	public void initLocationManager() {
		/*
		高德sdk
		 */
		// 初始化定位，只采用网络定位
		// 获取LocationManagerProxy对象
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// GPS is switched off before the request, so only the "lbs" provider supplies positions.
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, new AMapLocationListener() {

            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            // This is the only callback that does any work; the platform Location callbacks above
            // are empty.
            public void onLocationChanged(AMapLocation amapLocation) {
                // A fix is saved only when its error code is 0. Each value is saved as text
                // through + "", so a null city or address is stored as the string "null".
                if (amapLocation != null
                        && amapLocation.getAMapException().getErrorCode() == 0) {
                    // 将定位结果保存到SharedPreferences
                    Util.setSharePreParam(MainActivity.this, "longitude", amapLocation
                            .getLongitude() + "");

                    Util.setSharePreParam(MainActivity.this, "latitude",
                            amapLocation.getLatitude() + "");

                    Util.setSharePreParam(MainActivity.this, "city", amapLocation
                            .getCity() + "");
                    Util.setSharePreParam(MainActivity.this, "district",
                            amapLocation.getDistrict() + "");
                    Util.setSharePreParam(MainActivity.this, "addr", amapLocation
                            .getAddress() + "");
                    Util.setSharePreParam(MainActivity.this, "city_code",
                            amapLocation.getCityCode() + "");
                    Util.setSharePreParam(MainActivity.this, "ad_code",
                            amapLocation.getAdCode() + "");
                    Util.setSharePreParam(MainActivity.this, "addr_poi",
                            amapLocation.getPoiName() + "");
                }
            }
		});
	}



	public HeaderView getHeaderView() {
		return headerView;
	}

	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}

	void initSlidingMenu()
	{
		//配置滑动菜单属性
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setId(1);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The two offsets are a third and a sixth of the screen width; for example, 360 px and 180
		// px on a 1080 px wide screen.
		slidingMenu.setBehindOffset(DimentionUtil.getScreenWidthPx(context)/3,DimentionUtil.getScreenWidthPx(context)/6);
		// The settings panel gets this sliding menu, and it runs its animation and loads its data
		// every time the right menu opens.
		final SettingPFragment settingPFragment = new SettingPFragment();
		settingPFragment.slidingMenu= slidingMenu;
		// The home fragment is the first content, and it is also kept in currentViewPagerFragment
		// for switchFragment.
		currentFragment = ViewPagerFragment.newInstance(null);
		setContent(currentFragment);
		currentViewPagerFragment = currentFragment;
		menuFragment = new MenuFragment();
		setLeftMenu(menuFragment);
		setRightMenu(settingPFragment);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		//关闭事件
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				Log.d("slidingMenu", "---------onClose");
				if(currentFragment instanceof ViewPagerFragment)
				{
					setSlidingMenuMode();
				}
			}
		});
		

		slidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
			
			@Override 
			public void onOpen() {
				settingPFragment.startAnimation();
				settingPFragment.load();
			
			}
		});
		
	}
	
	/**
	 * Applies the saved mode only if there is one, then clears it to -1, so a saved mode is used
	 * at most once.
	 */
	protected void setSlidingMenuMode() 
	{
		if(currentSlidingMenuMode != -1)
		{
			slidingMenu.setMode(currentSlidingMenuMode);
		}
		currentSlidingMenuMode = -1;
	}
	
	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu;
	}

	/**
	 * R.layout.frame_menu必须包含R.id.frame_menu
	 */
	public void setLeftMenu(Fragment fragment) {
		// The menu layout is set before the transaction, so the container view exists when the
		// fragment is attached.
		slidingMenu.setMenu(R.layout.frame_menu);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_menu, fragment).commit();
	}
	/**
	 * R.layout.frame_menu_two必须包含R.id.frame_menu_two
	 */
	public void setRightMenu(Fragment fragment) {
		slidingMenu.setSecondaryMenu(R.layout.frame_menu_two);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_menu_two, fragment).commit();
	}
	
	void init()
	{
		// The main layout is set first, because initTitle looks up header_view in it.
		setContentView(R.layout.main);
		initSlidingMenu();
		initTitle();
		
		initViewUtil(); 
		
	}
	
	void initViewUtil()
	{
		viewUtil = ViewUtil.getInstence(context);
		// Registered here and removed in onDestroy.
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}	
	
	/**
	 * 退出程序
	 */
	public void doBack(KeyEvent event)
	{
		
		// Example: presses at event times 10000 and 12500 differ by 2500, which is less than 3000,
		// so the second press finishes. Presses at 10000 and 13500 differ by 3500, so the second
		// press shows the toast again and becomes the new reference time.
		long currentTime = event.getEventTime();
		if (currentTime - preTime >= WAIT_TIME) {
			Toast.makeText(this, R.string.again_to_exit_program,1000).show();
			preTime = currentTime;
		} else {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Only the saved menu mode is kept across recreation; onRestoreInstanceState reads it
		// back.
		outState.putInt("currentSlidingMenuMode", currentSlidingMenuMode);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		currentSlidingMenuMode = savedInstanceState.getInt("currentSlidingMenuMode");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(viewUtil!=null)
		viewUtil.removeApplyTheme(this);
		setContentView(R.layout.null_view);
		// Unregisters the receiver that registerMessageReceiver registered in onCreate.
		unregisterReceiver(mMessageReceiver);
		System.exit(0);
		
	}
	
	void toggleRight()
	{
		// On the home fragment, the current mode is saved so the close listener can restore it
		// after the right menu closes.
		if(currentFragment instanceof ViewPagerFragment)
		{
			currentSlidingMenuMode = slidingMenu.getMode();
			slidingMenu.setMode(SlidingMenu.LEFT);
		}
		// Acts as a toggle: if the right menu is open it returns to the content, otherwise it
		// opens the right menu.
		if(slidingMenu.isSecondaryMenuShowing())
		{
			slidingMenu.showContent(true);
		}else
		{
			slidingMenu.showSecondaryMenu(true);
		}
		//防止音频
		if(currentFragment instanceof VideoNewFragment)
		{
			((VideoNewFragment)currentFragment).pauseVideo();
		}
	}
	void toggleLeft()
	{
		// The mode is saved only on the home fragment, but it is forced to LEFT every time, so the
		// left menu opens whatever mode setMenu last set.
		if(currentFragment instanceof ViewPagerFragment)
		{
			currentSlidingMenuMode = slidingMenu.getMode();
		}
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.toggle();
		//防止音频
		if(currentFragment instanceof VideoNewFragment)
		{
			((VideoNewFragment)currentFragment).pauseVideo();
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Header buttons carry an Integer tag: 1 toggles the left menu, 2 opens the user screen
		// and 3 opens volunteer login. Other tags do nothing, and a view with no tag fails when
		// the tag is unboxed.
		int type = (Integer)v.getTag();
		switch(type)
		{
			case 1:
		
				toggleLeft();
				
				break;
			case 2:
			{
				
				makeUserLogin();
			}
				break;
			case 3:
				makeVolunteerLogin();
				break;
		}
	}
	
	
	
	public void makeUserLogin() {
		switchToActivity(UserMainActivity.class);
	}
	
	
public void makeVolunteerLogin() {
	String account_num = VolunteerUtil.getAccountNum(context);
	// The user counts as logged in only if the account number is non-empty and not the literal
	// text "null".
	if (!TextUtils.isEmpty(account_num) && !account_num.equals("null")) {
		switchToActivity(VolunteerActivity.class);
	} else {
		switchToActivity(LoginActivity.class);
	}
	
}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 1 with RESULT_OK makes the current fragment reload its channel list; the
		// cast requires currentFragment to be a ViewPagerFragment at that moment.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			((ViewPagerFragment)currentFragment).changeChannelList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void switchToActivity(Class<?> cla)
	{
		Intent intent = new Intent();
		intent.setClass(context, cla);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
	}

	/**
	 * Chooses the swipe mode from the page position: the last page gets RIGHT, the first gets
	 * LEFT, and all others get mode 5. With channelSize 1, index 0 equals channelSize-1, so the
	 * first test wins and the mode is RIGHT.
	 */
	public void setMenu(int channelSize,int index) {

		if (index == channelSize-1){
			slidingMenu.setMode(SlidingMenu.RIGHT);
		}else if (index == 0){
			slidingMenu.setMode(SlidingMenu.LEFT);
		}else {
			slidingMenu.setMode(5);
		}
	}

	@Override
	public void onMenuItemClick(ListView l, View v, int position, long id) 
	{
		changeFragment(position);
	}
	
	@Override
	public void onSpansClick()
	{
		switchToActivity(ReSplashActivity.class);
	}
	
	
	public  void setContent(BaseFragment fragment)
	{
		loadContent(fragment);
	}

	private void loadContent(BaseFragment fragment)
	{
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(R.id.content_frame, (Fragment)fragment);
		// The home fragment is put on the back stack only the first time, across the whole app,
		// because the flag is a static App field; that first time also restores the saved mode.
		// Every other load sets LEFT_RIGHT.
		if((fragment instanceof ViewPagerFragment) && !hasHomeNewsFragmentAddToStack())
		{
			fTransaction.addToBackStack(null);
			setHomeNewsFragmentAddToStack(true);
			setSlidingMenuMode();
		}else
		{
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}
		// commitAllowingStateLoss lets the replace happen even after state has been saved, but the
		// change can be lost if the activity is recreated.
		fTransaction.commitAllowingStateLoss();
	}
	
	void initTitle()
	{
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.setHeader(new Header(0, true, true, R.drawable.menu_btn,
				R.drawable.setting_btn, this));
		// Position 0 is the home screen.
		initTitleName(0);
	}

	void initTitleName(int position)
	{
		// The right3 button is bound to this activity's onClick each time the title changes.
		Button right3_btn = headerView.getRight3Button();
		right3_btn.setOnClickListener(this);//MainActivty
		right3_btn.setVisibility(View.VISIBLE);
		right3_btn.setBackgroundResource(R.drawable.header_right3_btn);
		// Position 0 shows the centre image with an empty title; any other position shows
		// MenuFragment.names[position], so the position must be a valid index into names.
		if(position == 0)
		{
			headerView.getCenter_image().setVisibility(View.VISIBLE);
			headerView.getTitle().setText("");
		}else
		{
			headerView.getTitle().setText(MenuFragment.names[position]);
			headerView.getCenter_image().setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Positions 0 to 4 each build a new fragment, update the title, toggle the menu (closing it
	 * after a menu click) and then load the fragment. Position 5 opens volunteer login and leaves
	 * the content as it is. Other positions do nothing.
	 */
	private void changeFragment(final int position) {
		
		switch (position) {
		case 0:// 头条
			currentFragment = ViewPagerFragment.newInstance(null);
			initTitleName(position);
			slidingMenu.toggle();
			setContent(currentFragment);
			break;
		case 1://官民互动
			currentFragment = new OfficerFragment();
			initTitleName(position);
			slidingMenu.toggle();
			setContent(currentFragment);
			break;
		case 2://视频
			currentFragment = new VideoNewFragment();
			initTitleName(position);
			slidingMenu.toggle();
			setContent(currentFragment);
			break;
		case 3://图片
			currentFragment = new PicFragment();
			initTitleName(position);
			slidingMenu.toggle();
			setContent(currentFragment);
			break;
		case 4:

			currentFragment = new ConveFragment();
			initTitleName(position);
			slidingMenu.toggle();
			setContent(currentFragment);

			break;
		case 5:
			
			makeVolunteerLogin();
			
			break;
		}
	}
	
	/**
	 * Does nothing when from or to is null. Index 0, 1, 2 or 3 shows the home, video, picture or
	 * conve fragment and hides the other three, all in one commit.
	 */
	public void switchFragment(Fragment from, Fragment to, int index){
		if (from == null || to == null){
			return;
		}
		FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
		if (index == 0){
			ft.show(currentViewPagerFragment).hide(currentConveFragment).hide(currentPicFragment).hide(currentVideoFragment).commit();
		}

		if (index == 1){
			ft.show(currentVideoFragment).hide(currentConveFragment).hide(currentPicFragment).hide(currentViewPagerFragment).commit();
		}
		if (index == 2){
			ft.show(currentPicFragment).hide(currentConveFragment).hide(currentVideoFragment).hide(currentViewPagerFragment).commit();
		}
		if (index == 3){
			ft.show(currentConveFragment).hide(currentPicFragment).hide(currentVideoFragment).hide(currentViewPagerFragment).commit();
		}

	}
	
	
	private void changeContent(int position, BaseFragment newFragment)
	{
		setContent(newFragment);
	}

	public boolean hasHomeNewsFragmentAddToStack() {
		// Kept in a static App field, so the flag outlives this activity instance.
		return App.isHomeNewsAddToStack;
	}

	public void setHomeNewsFragmentAddToStack(boolean flag) {
		App.isHomeNewsAddToStack = flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back event of a press is handled here. On the home fragment it starts the
		// double-back exit. On a video fragment whose small player reports orientation 1, it
		// switches to portrait. Anywhere else it returns to home and selects menu item 0. All
		// three branches consume the event.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(currentFragment instanceof ViewPagerFragment)
			{
					doBack(event);
					return true;
			}else if(currentFragment instanceof VideoNewFragment 
					&& ((VideoNewFragment)currentFragment).getVideoSmallFragment().getOrientation() == 1)
			{
				this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}else
			{
				changeFragment(0);
				menuFragment.setSelectedItemPosition(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void cancelAllNotification(){
		// Notifications are cancelled only when isPush is true.
		if(isPush){
			MessageNotification messageNotification = MessageNotification.getInstance(context);
			NotificationManager notificationManager = messageNotification.getNotificationManager();
			notificationManager.cancelAll();
		}
	}


	@Override
	public void applyTheme() {
	}

	public void startLocationManager(){
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header and turns off swipe-to-open; portrait restores both.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			headerView.setVisibility(View.GONE);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}else 
		{
			headerView.setVisibility(View.VISIBLE);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}


	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority puts this receiver early in the order for ordered broadcasts of this
		// action.
		filter.setPriority( IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				// Example: message "hi" with empty extras gives "message : hi\n"; non-empty extras
				// add an "extras : ...\n" line. The text is shown as a short toast.
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg){
			Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}

	private void initJPush(){

		// pushState defaults to "1", so push is set up unless a different value has been saved.
		if (Util.getSharePreParam(this, "pushState", "1").equals("1")) {

			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);

			String jpushAlias = UserUtil.getUserId(this);
			// The alias is the user id with an "android_" prefix, for example "42" becomes
			// "android_42". No alias is set when there is no user id, and the result code is only
			// logged.
			if (jpushAlias != null && !jpushAlias.equals("")) {
				jpushAlias = "android_" + jpushAlias;
				JPushInterface.setAlias(this, jpushAlias, new TagAliasCallback() {
					@Override
					public void gotResult(int iResCode, String alias, Set<String> tags) {
						Log.e("iResCode", "= " + iResCode + " alias:" + alias + " tags:" + tags);
					}
				});
			}
		}

	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	// 附加数据中 如果存在type 2 专题 type 1 新闻 type 3 图集 从而执行不同的操作
	public void pushMsgStartActivity(String related_tag,String related_id) {
		// Integer.valueOf throws NumberFormatException for a non-numeric tag.
		int relatedTagValue = Integer.valueOf(related_tag);
		Intent intent;
		switch (relatedTagValue) {
			case 1:
				intent = new Intent(context, NewsDetailActivity.class);
				News news = new News();
				news.setId(related_id);
				// News and photo targets get channel type 1 and the tag as news type; the subject
				// target gets only the id.
				news.setChannelType(1);
				news.setNewsType(relatedTagValue);
				intent.putExtra("NEWS", news);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case 2:
				intent = new Intent(context, SubjectActivity.class);
				News news1 = new News();
				news1.setId(related_id);
				intent.putExtra("NEWS", news1);
				break;

			case 3:
				intent = new Intent(context, PhotosDetailShowActivity.class);
				News news2 = new News();
				news2.setId(related_id);
				news2.setChannelType(1);
				news2.setNewsType(relatedTagValue);
				intent.putExtra("NEWS", news2);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			default:
				Intent intent2 = new Intent();
				// Any other tag relaunches this activity with CLEAR_TOP.
				intent =  new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
		}
		// NEW_TASK is added here for every target, including those that already set it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}



		class MyReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action=intent.getAction();
				}
		}
}
