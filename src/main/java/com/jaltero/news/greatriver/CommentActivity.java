/*
 * Shows a paged list of comments for the item whose id is in newsID, and hands the list back to
 * the screen that opened it. channel_type picks the request, header style, bottom menu layout and
 * adapter: 100 loads volunteer comments, 3 and every other value load news comments. Comments and
 * the list's scroll state can arrive in the intent extras; then they are shown at once, with no
 * loading view. On the way back, backToParent rebuilds NewsComment objects from the adapter's maps
 * and returns them with the id, page and scroll state through setResult. Each touch goes through a
 * GestureDetector, so a right swipe goes back and a tap hides the soft keyboard.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltero.activities.volunteer.VolunteerCommentAdapter;
import com.jaltero.activities.volunteer.WriteCommentActivity;
import com.jaltero.factory.NewsCommentActivityFactory;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.adapter.NewsCommentAdapter;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.view.BottomMenu;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论<br/>
 */
@SuppressLint("ResourceAsColor")
public class CommentActivity extends ListBaseActivity implements GestureDetector.OnGestureListener, ListItemClick {
	// 手势监听
	GestureDetector mGestureDetector;

	/** 栏目类型 */
	public int channel_type;

	/** 新评论集合 */
	ArrayList<NewsComment> newsComments = null;
	/**
	 * Id of the item whose comments are listed; sent as newsId or pid in requests, passed to
	 * WriteCommentActivity and returned to the caller.
	 */
	public String newsID = null;
	public String tag = CommentActivity.class.getSimpleName();

	/** 底部栏 */
	BottomMenu bottomMenu;

	/**
	 * Reads back the keys written in onSaveInstanceState ("newsComments", "listview_state",
	 * "page", "id"), so the two methods must keep the same key names.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newsComments.clear();
		newsComments = savedInstanceState.getParcelableArrayList("newsComments");
		state = savedInstanceState.getParcelable("listview_state");
		page = savedInstanceState.getInt("page");
		newsID = savedInstanceState.getString("id");
	}

	/**
	 * The same keys are used for the intent extras in initView and backToParent, so saved state,
	 * launch extras and result all share one format.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 将评论id，评论集合，列表位置，页面编号放入bundle中
		outState.putString("id", newsID);
		outState.putParcelableArrayList("newsComments", newsComments);
		outState.putInt("page", page);
		outState.putParcelable("listview_state", state);
	}

	/**
	 * Saved scroll position of listView; it comes from the extras, is applied in initListView only
	 * when cached comments exist, and is refreshed in backToParent.
	 */
	Parcelable state;

	/**
	 * For channel 100 the input field is disabled and its hint view opens WriteCommentActivity
	 * through onClick; the send button and header line are hidden. Other channels show both.
	 */
	@Override
	protected void initOtherView() {
		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
		bottomMenu.setActivity(this);
		bottomMenu.setSendCommentCallback(sendCommentCallback);
		View before_show_lyt = bottomMenu.getBefore_show_lyt();
		before_show_lyt.setVisibility(View.GONE);
		Button send = bottomMenu.getSend();
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		ImageView line = (ImageView) findViewById(R.id.header_line);
		switch (channel_type) {
		case 100:
			View one = bottomMenu.getOne();
			one.setEnabled(false);
			View one_hint = bottomMenu.getOneHint();
			one_hint.setOnClickListener(this);
			header_left_btn.setBackgroundResource(R.drawable.setting_back);
			headerView.setTitle("点评");
			send.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			break;

		default:
			send.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 接收到评论后的回调
	 */
	BottomMenu.SendCommentCallback sendCommentCallback = new BottomMenu.SendCommentCallback() {

		// Page goes back to 1 so that after a comment is sent the list reloads from the first
		// page.
		@Override
		public void sendComment() {
			// 将页面编号设为1
			page = 1;
			// 重新加载评论列表
			loadData();
		}
	};

	/**
	 * All three requests ask for 20 items of the current page and pass the result to handlerData.
	 * For example, with newsID "15" and page 2, the default branch sends c=2010, newsId=15,
	 * page=2, tag=1, pagesize=20.
	 */
	@Override
	public void loadData() {
		Interface itf = Interface.getInstance();
		switch (channel_type) {
		// Case 3 uses doNewGet with tag 2 and also sends an XML body built by CommonInterface for
		// the same id and page.
		case 3:
			HashMap<String, Object> map = new HashMap<String, Object>();
			String[][] params = { { "c", "2010" }, { "newsId", "" + newsID }, { "page", "" + page }, { "tag", "2" },
					{ "pagesize", "20" } };
			HashMap<String, File> fm = new HashMap<String, File>();
			String xml = CommonInterface.getXMLNewsComment("", "" + newsID, page, 20);

			itf.doNewGet(context, xml, params, map, fm, R.array.comment_list,
					R.array.comment_list_root, R.array.comment_list_map, new Interface.DataCallBack() {

						@Override
						public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
							handlerData(returnCode, xml, lists);
						}
					});
			break;
		// Volunteer comments come from comments_list.php under the volunteer root URL, keyed by
		// pid instead of newsId.
		case 100:// 志愿者点评
			itf.doGet(context, XMLClient._rootUrl_volunteer + "comments_list.php?", new String[][] { { "pid", newsID },
					{ "page", "" + page }, { "pagesize", "20" } }, R.array.volunteer_comment_list,
					R.array.volunteer_comment_list_root, R.array.volunteer_comment_list_map, "xml_t", new Interface.DataCallBack() {

						@Override
						public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
							CommentActivity.this.handlerData(returnCode, xml, lists);
						}
					});
			break;

		default:
			itf.doGet(context, new String[][] { { "c", "2010" }, { "newsId", "" + newsID }, { "page", "" + page },
					{ "tag", "1" }, { "pagesize", "20" } }, R.array.comment_list, R.array.comment_list_root,
					R.array.comment_list_map, new Interface.DataCallBack() {

						@Override
						public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
							handlerData(returnCode, xml, lists);
						}
					});
			break;
		}
	}

	@Override
	public void initView() {
		// Every launch value is read from the intent extras, so the caller must supply
		// channel_type, id and the "newsComments" list; initListView relies on the list set here.
		setContentView(R.layout.news_comment);
		factory = new NewsCommentActivityFactory(context, this, this);

		extras = this.getIntent().getExtras();
		channel_type = extras.getInt("channel_type");
		// 获取评论id
		newsID = extras.getString("id");
		// 获取新评论列表
		newsComments = extras.getParcelableArrayList("newsComments");
		// 获取列表位置
		state = extras.getParcelable("listview_state");
		// 添加手势监听器
		mGestureDetector = new GestureDetector(this);
		// When comments are already cached, flag_list is cleared so that no loading view is shown.
		if (newsComments.size() > 0) {// 如果有评论者，就不显示loading
			flag_list = false;
		}
	}

	@Override
	public void initListView() {
		// Cached comments are turned back into the map form the adapter uses, and the saved scroll
		// state is then applied, so the list reopens where the user left it.
		super.initListView();
		addHeaderView();
		if (newsComments.size() > 0) {
			List<Map<String, Object>> models = ObjctToMap(newsComments);
			// 设置评论者列表
			setAdapter(models);
			// 重建列表
			listView.onRestoreInstanceState(state);
		}

		listView.setOnScrollListener(this);
		// Returning false lets the list still scroll; only ACTION_DOWN is acted on, to hide the
		// keyboard.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 触屏时消息软键盘
					bottomMenu.hideInputSoft();
					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	/**
	 * 监听back键盘
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is checked; if the input field has focus, the press is
		// consumed to drop the cursor, and otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (bottomMenu.getOne().isFocused()) {
				// 如果输入框正在编辑，就取消光标，不退出
				bottomMenu.hideCursor();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理返回的数据
	 */
	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 0 reads the current and maximum page from the first map of the filtered list; flag
		// 2 shows the "no comments" message. Other flags do nothing here.
		if (handlerDataFlag == 0) {
			List<Map<String, Object>> list = handleDataFilter.getList();
			currentPage = (String) list.get(0).get(Interface.PAGE);
			maxPage = (String) list.get(0).get(Interface.MAXPAGE);
		} else if (handlerDataFlag == 2) {
			// 如果没有评论，则提示无评论
			handlerListEmpty(R.string.no_comments_come_and_grab_sofe);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_left_btn:
			// 用户点击的是返回键,所以回到父界面
			makeBack();
			break;
		case R.id.one_hint:
			switchToWriteCommentActivity();
			break;
		default:
			break;
		}
		// This check sits outside the switch, so a click on any ReloadView reloads the data
		// whatever its id.
		if (view instanceof ReloadView) {
			loadData();
		}
	}

	private void switchToWriteCommentActivity() {
		// Only the item id is passed; WriteCommentActivity loads its own data.
		Intent intent = new Intent(this, WriteCommentActivity.class);
		intent.putExtra("id", newsID);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		View layout = findViewById(R.id.layout);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		// Channel 100 uses the header_bg_color background with a white title; other channels use
		// header_bg with header_title_color. The header line drawable is set again after the
		// switch for every channel.
		switch (channel_type) {
		case 100:
			viewUtil.setBackgroundColor(context, headerView, R.color.header_bg_color);
			viewUtil.setTextColor(context, headerView.getTitle(), R.color.white);
			break;
		default:
			viewUtil.setBackgroundColor(context, headerView, R.color.header_bg);
			viewUtil.setImageDrawable(context, headerView.getLine(), R.drawable.news_detail_line);
			viewUtil.setTextColor(context, headerView.getTitle(), R.color.header_title_color);
			break;
		}
		viewUtil.setImageDrawable(context, headerView.getLine(), R.drawable.news_detail_line);
		viewUtil.setBackgroundColor(context, bottomMenu, R.color.bottom_menu_bg);
		viewUtil.setTextColor(context, R.id.news_detail_loading_text, R.color.news_title);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		super.onItemClick(adapterView, view, position, arg3);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A right swipe goes back when it covers more than 200 px; for example, from x=50 to x=300
		// is 250 px. A left swipe does nothing, and false is always returned.
		if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			// 向右滑动
			makeBack();
		} else if (e1.getX() - e2.getX() > verticalMinDistance) {
			// 向左滑动
		}
		return false;
	}

	@Override
	public void makeBack() {
		// 返回父界面
		backToParent();
	}

	/** 手势所需要的距离值 */
	private int verticalMinDistance = 200;
	/**
	 * With a minimum of 0, any nonzero horizontal speed passes the fling check.
	 */
	private int minVelocity = 0;

	/**
	 * 将MAP转化为评论对象
	 * 
	 * @param models
	 * @return
	 */
	private List<NewsComment> MapToObject(List<Map<String, Object>> models) {
		// Copies only the four keys user_id, content, create_time and praise; a null or empty
		// input gives an empty list.
		List<NewsComment> newsComments = new ArrayList<NewsComment>();
		if (null != models && models.size() > 0) {
			for (Map<String, Object> map : models) {
				NewsComment newsComment = new NewsComment();
				newsComment.set_user_id((String) map.get("user_id"));
				newsComment.set_content((String) map.get("content"));
				newsComment.set_create_time((String) map.get("create_time"));
				newsComment.set_praise((String) map.get("praise"));
				newsComments.add(newsComment);
			}
		}
		return newsComments;
	}

	/**
	 * 将评论的对象转化为MAP
	 * 
	 * @param newsComments
	 * @return
	 */
	List<Map<String, Object>> ObjctToMap(List<NewsComment> newsComments) {
		// Inverse of MapToObject with the same four keys, so a round trip keeps only those fields.
		List<Map<String, Object>> models = new ArrayList<Map<String, Object>>();
		for (NewsComment newsComment : newsComments) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user_id", newsComment.get_user_id());
			map.put("content", newsComment.get_content());
			map.put("create_time", newsComment.get_create_time());
			map.put("praise", newsComment.get_praise());
			models.add(map);
		}
		return models;
	}

	/**
	 * 返回到父控件
	 */
	public void backToParent() {
		// 返回父控件时带回评论数据并结束此界面
		Intent intent = new Intent();
		// The list is cleared first; if no adapter exists, an empty list is returned. Otherwise it
		// is rebuilt from the adapter's current rows, including pages loaded on this screen.
		state = listView.onSaveInstanceState();// 保存位置
		newsComments.clear();
		if (null != adapter) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) adapter.getList();
			newsComments = (ArrayList<NewsComment>) MapToObject(list);
		}
		intent.putExtra("id", newsID);
		intent.putExtra("newsComments", newsComments);
		intent.putExtra("listview_state", state);
		intent.putExtra("page", page);
		// RESULT_OK is set before finish so that the caller receives the comments, page and scroll
		// state.
		this.setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 屏幕点击时，消息键盘
		bottomMenu.hideInputSoft();
		return true;
	}

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public void setmGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector before normal dispatch, so swipes and taps are
		// seen even over the list, which handles touches itself.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View item, int floor, int position) {

	}

	@Override
	public void initParam() {
		// Routes reload clicks to onClick, which calls loadData.
		if (reloadView != null)
			reloadView.setOnClickListener(this);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> lists) {
		// Only the first list of the response is used; it is removed from lists, and a blank list
		// shows the "no comments" message instead of an adapter.
		if (lists != null && !lists.isEmpty()) {
			List<Map<String, Object>> models = lists.remove(0);
			if (!StringUtil.isBlank(models)) {
				setAdapter(models);
			} else {
				// 如果数据为空，显示没有评论
				handlerListEmpty(R.string.no_comments_come_and_grab_sofe);
			}
		}
	}

	@Override
	public void createAdapter(List<Map<String, Object>> models) {
		// Channel 100 gets VolunteerCommentAdapter, which also receives the fragment manager;
		// every other channel gets NewsCommentAdapter.
		switch (channel_type) {
		case 100:
			adapter = new VolunteerCommentAdapter(context, models, this, getSupportFragmentManager());
			break;
		default:
			adapter = new NewsCommentAdapter(context, models, this);
			break;
		}
	}

	@Override
	public void readFromDb() {
	}

	@Override
	public void onLoad(View view) {

	}
}
