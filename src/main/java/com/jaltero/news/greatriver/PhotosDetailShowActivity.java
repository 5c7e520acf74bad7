/*
 * Shows a news picture gallery. The News passed in the intent supplies the id and title. LoadData
 * fetches the gallery with the screen size as parameters. fillView fills the parallel uris and
 * descrips lists and hands the URIs to a ViewPager adapter. Each page change goes through
 * setSelected, which updates the caption, the n/total counter and the bottom menu's save, share
 * and favorite targets. handlerData marks the item read, shows the comment count and stores the
 * web link and title. toggle and onConfigurationChanged show or hide the header, captions and
 * bottom menu, and the comment state is saved across recreation.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.common.PushHandler;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.db.Favorite;
import com.jaltero.factory.PhotosDetailActivityFactory;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.adapter.PhotosDetailShowPageAdapter;
import com.jaltero.news.greatriver.fragment.ToggleViewInterface;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.pojo.Share;
import com.jaltero.ui.view.BottomMenuPhotos;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotosDetailShowActivity extends BaseActivity implements
		ToggleViewInterface {
	String tag = "PhotosDetailShowActivity";
	String xml = null;
	PushHandler pushHandler;
	public int channel_type; //频道ID
	public int news_type;
	MyViewPager pager;
	private BottomMenuPhotos bottomMenu;
	/** 将NewsComment数组传到评论页面 */
	ArrayList<NewsComment> newsComments = new ArrayList<NewsComment>();
	/**
	 * Parallel lists: fillView appends one URI and one description per returned map, so index i in
	 * both lists refers to the same picture.
	 */
	ArrayList<String> uris = new ArrayList<String>();
	ArrayList<String> descrips = new ArrayList<String>();
	TextView photos_detail_title;
	TextView photos_detail_num;
	ScrollView photos_detail_scrollview;
	Button header_right2_btn;
	TextView photos_detail_pager_describe;
	PhotosDetailShowPageAdapter adapter;
	int currentPosion = 0;
	int position;
	NativeStorage nativeStorage;
	private int page = 1;// 请求的页脚，默认为1
	/**
	 * List state handed through to the comment screen; here it is only saved, restored and
	 * forwarded.
	 */
	Parcelable state;
	/** 标题栏和底部菜单的显示与否 */
	boolean visibleFlag = true;
	public String webLink;
	News news;
	/** 新闻ID */
	public String newsID = null;
	/** 标题 */
	String title;
	// 当前的方向，1为竖屏，2为横屏
	int screenOrientation = 1;
	/**
	 * Picture count from the last fillView, used as the total in the n/total counter.
	 */
	int size;

	@Override
	protected void onResume() {
		// The adapter exists only after fillView, so a resume before the data arrives skips the
		// refresh.
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		Button next = (Button) findViewById(R.id.header_right_btn);
		next.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the comment button labelled with the count plus a fixed suffix; for example, 12 gives
	 * 12跟贴. Clicks on it go to onClick.
	 */
	void initHeaderRightBtn2(String comment_num_s) {
		header_right2_btn = (Button) findViewById(R.id.header_right2_btn);
		header_right2_btn.setVisibility(View.VISIBLE);
		header_right2_btn.setBackgroundResource(R.drawable.pics_comment_orig);
		header_right2_btn.setOnClickListener(this);
		header_right2_btn.setText(new StringBuilder(String.valueOf(comment_num_s)).append("跟贴").toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_btn:
			makeBack();
			break;
		case R.id.header_right2_btn:
			switchToCommentActivity();
			break;
		}
		// Checked apart from the id switch, so a ReloadView click starts a new load whatever its
		// id.
		if (v instanceof ReloadView) { // 点击重新加载
			LoadData();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.photos_detail);
		factory = new PhotosDetailActivityFactory(this, null, this);
		getIntent();
		extras = getIntent().getExtras();
		// The launching intent must carry a News under NEWS; its id, title and types feed the
		// request, the captions and the comment screen.
		news = extras.getParcelable("NEWS");
		newsID = news.getId();
		title = news.getTitle();
		nativeStorage = new NativeStorage(context);
		pushHandler = new PushHandler(isPush, context);
		channel_type = news.getChannelType();
		news_type = news.getNewsType();
		/** 取消通知 */
		cancelAllNotification();
		startLocationManager();
	}

	public void initBottomMenu() {
		// 底部工具条
		bottomMenu = (BottomMenuPhotos) findViewById(R.id.bottom_menu);
	}

	@Override
	public void makeBack() {
		pushHandler.makeBack();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}

	/**
	 * Without a network, the loading view is hidden and the error view is shown. With a network, a
	 * GET is sent with the news id and screen size. Its callback is ignored once isLive is false,
	 * so a closed screen is not updated.
	 */
	public void LoadData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Interface itf = Interface.getInstance();
			String link = CommonInterface.getNewPicsDetail(newsID);
			itf.doNewGet(context, link, new String[][] { { "c", "2026" },
					{ "newsId", newsID },
					{ "screenWidth", DimentionUtil.getScreenWidthPx(context) + "" },
					{ "screenHeight", DimentionUtil.getScreenHeightPx(context) + "" } },
					R.array.photos_detail, R.array.photos_detail_root, R.array.photos_detail_map,
					new Interface.DataCallBack() {
						@Override
						public void data(int returnCode, String xml,
								List<List<Map<String, Object>>> list) {
							if (isLive) {
								handlerData(returnCode, xml, list);
							}
						}
					});
		} else {
			if (loading != null)
				loading.setVisibility(View.GONE);
			handlerError();
		}
	}

	/**
	 * 标记为已阅读
	 */
	public void MarkAsRead() {
		// Stores 1 under the news id; handlerData calls this only for success flag 0.
		nativeStorage.set(newsID, "1"); // 已阅读
	}

	@Override
	public void initParam() {
		// The image size is set to the full screen before the first load starts.
		getImageLifeCycleAty().setImageSize(DimentionUtil.getScreenWidthPx(context),
				DimentionUtil.getScreenHeightPx(context));
		LoadData();
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		if (lists != null && !lists.isEmpty()) {
			// The first result list is removed from lists, so the caller's list loses it. A blank
			// list leaves the pager without an adapter.
			List<Map<String, Object>> list = lists.remove(0);
			if (!StringUtil.isBlank(list)) {
				size = list.size();
				for (Map<String, Object> map : list) {
					String uri = (String) map.get("sourceUrl");
					uris.add(uri);
					String descrip = (String) map.get("description");
					descrips.add(descrip);

				}
				adapter = new PhotosDetailShowPageAdapter(
						getSupportFragmentManager(), context, uris,
						getImageLifeCycleAty().getImageFetcher());
				pager.setAdapter(adapter);
				// Shows the caption and counter for the first picture right after the adapter is
				// set.
				setSelected(0);
			}
		}
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 2 shows the server's error text and the error view. Flag 0 marks the item read and
		// shows the comment count if present. For any flag, the web link and title come from the
		// first entry, so the list must not be empty.
		List<Map<String, Object>> list = handleDataFilter.getList();
		if (handlerDataFlag == 2) {
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			handlerErrorNoToast();
		} else if (handlerDataFlag == 0) {
			MarkAsRead();
			String comment_num_s = (String) list.get(0).get("follow_count");
			if (!TextUtils.isEmpty(comment_num_s)) {
				initHeaderRightBtn2(comment_num_s);
			}
		}
		webLink = (String) list.get(0).get("weblink");

		String title = (String) list.get(0).get("title");
		setText(R.id.photos_detail_title, title);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setTextColor(context, headerView.getTitle(), R.color.header_title_color);
		viewUtil.setTextColor(context, photos_detail_title, R.color.white);
		viewUtil.setTextColor(context, photos_detail_num, R.color.white);
		viewUtil.setTextColor(context, photos_detail_pager_describe, R.color.white);
	}

	/**
	 * Forwards the result to the social SDK's single sign-on handler for this request code, if one
	 * exists, so authorization can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The old comment list is dropped and replaced by the saved one; the keys match those
		// written in onSaveInstanceState.
		newsComments.clear();
		newsComments = savedInstanceState.getParcelableArrayList("newsComments");
		state = savedInstanceState.getParcelable("listview_state");
		page = savedInstanceState.getInt("page");
		newsID = savedInstanceState.getString("id");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", newsID);
		outState.putParcelableArrayList("newsComments", newsComments);
		outState.putInt("page", page);
		outState.putParcelable("listview_state", state);
	}

	private void switchToCommentActivity() {
		// The comment screen gets the channel, news id, cached comments, list state and page, and
		// is started for a result with request code 1.
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("channel_type", channel_type);
		intent.putExtra("id", newsID);
		intent.putExtra("newsComments", newsComments);
		intent.putExtra("listview_state", state);
		intent.putExtra("page", page);

		// 开始携带切换的activity
		startActivityForResult(intent, 1);
		// 这句代码是启动评论页面时的切换
		overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
	}

	@Override
	protected void initOtherView() {
		photos_detail_title = (TextView) findViewById(R.id.photos_detail_title);
		photos_detail_num = (TextView) findViewById(R.id.photos_detail_num);
		photos_detail_pager_describe = (TextView) findViewById(R.id.photos_detail_pager_describe);
		photos_detail_scrollview = (ScrollView) findViewById(R.id.photos_detail_scrollview);
		photos_detail_title.setText(title);
		initBottomMenu();
		pager = (MyViewPager) findViewById(R.id.photos_detail_pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setSelected(position);
			}
		});
	}

	/**
	 * position must be a valid index into descrips and uris; for example, position 2 of 10
	 * pictures shows 3/10. A null description shows as empty text, and currentPosion records the
	 * shown page.
	 */
	private void setSelected(int position) {
		String descrip = descrips.get(position);
		String pic_link = uris.get(position);
		currentPosion = position;
		if (descrip == null) {
			descrip = "";
		}
		photos_detail_pager_describe.setText(descrip);
		photos_detail_num.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(size).toString());
		bottomMenu.setSave_pic_url(pic_link);
		// The share title wraps the gallery title in a fixed prefix and brackets; share, save and
		// favorite all use the current picture's link.
		String title_temp = "分享样例日报图集[" + title + "]";
		bottomMenu.setShare(new Share(title_temp, webLink, pic_link, descrip, 0));
		bottomMenu.makeFavorite(new Favorite(title, newsID, null, pic_link, 3, 1));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the bottom menu and the comment button and shrinks the caption area to
		// 50dp with no bottom padding. Portrait shows them again and uses 100dp with 50dp bottom
		// padding. screenOrientation records the result for toggle.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) photos_detail_scrollview
				.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			screenOrientation = 2;
			bottomMenu.setVisibility(View.GONE);
			if (header_right2_btn != null)
				header_right2_btn.setVisibility(View.GONE);
			photos_detail_scrollview.setPadding(
					DimentionUtil.dp2px(context, 10), DimentionUtil.dp2px(context, 0),
					DimentionUtil.dp2px(context, 10), DimentionUtil.dp2px(context, 0));
			lParams.height = DimentionUtil.dp2px(context, 50);
		} else {
			screenOrientation = 1;
			if (header_right2_btn != null)
				header_right2_btn.setVisibility(View.VISIBLE);
			bottomMenu.setVisibility(View.VISIBLE);
			photos_detail_scrollview.setPadding(
					DimentionUtil.dp2px(context, 10), DimentionUtil.dp2px(context, 0),
					DimentionUtil.dp2px(context, 10), DimentionUtil.dp2px(context, 50));
			lParams.height = DimentionUtil.dp2px(context, 100);
		}
		photos_detail_scrollview.setLayoutParams(lParams);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void toggle() {
		// Each call flips the header, title, counter and caption between visible and gone. The
		// bottom menu is only touched in portrait, so in landscape it stays hidden as
		// onConfigurationChanged left it.
		visibleFlag = !visibleFlag;
		if (visibleFlag) { // 显示
			headerView.setVisibility(View.VISIBLE);
			photos_detail_title.setVisibility(View.VISIBLE);
			photos_detail_num.setVisibility(View.VISIBLE);
			photos_detail_scrollview.setVisibility(View.VISIBLE);
			if (screenOrientation == 1) {
				bottomMenu.setVisibility(View.VISIBLE);
			}
		} else { // 不显示
			headerView.setVisibility(View.GONE);
			photos_detail_title.setVisibility(View.GONE);
			photos_detail_num.setVisibility(View.GONE);
			photos_detail_scrollview.setVisibility(View.GONE);
			if (screenOrientation == 1) {
				bottomMenu.setVisibility(View.GONE);
			}
		}
	}

}
