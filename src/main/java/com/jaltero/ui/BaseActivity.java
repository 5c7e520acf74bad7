/*
 * Base screen that sets up a fullscreen window without a title bar, then builds the page in a
 * fixed order. Subclasses build the views, a factory supplies the header, loading and reload view
 * ids, and the screen registers with ViewUtil for theming. Loaded data comes into handlerData as a
 * list of lists whose first entry is a header. That header decides whether the subclass's fillView
 * gets the rest or the reload view is shown. Back navigation from the key and from the header's
 * left button both go through the subclass's makeBack.
 */
package com.jaltero.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.common.activity.AtomActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 表示这个Activity使用的是分屏的架构<br/>
 * 继承自AtomActivity
 * 
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseActivity extends AtomActivity implements
		View.OnClickListener,ApplyTheme {
	/** 此类活动使用的工厂 */
	protected ActivityFactory factory;
	/** 装载中的视图 */
	protected View loading;
	/** 页面的题头文本 */
	protected String header_title;
	/** 左按钮文本的资源ID */
	protected int header_left_text_id;
	/** 右按钮文本的资源ID */
	protected int header_right_text_id;
	/** 头部栏的数据对象 */
	protected Header header;
	/** 题头 */
	protected HeaderView headerView;
	/** 题头栏的ID */
	protected int headerView_id;
	protected ReloadView reloadView;
	protected int reload_view_id;
	protected View.OnClickListener onClickListener;
	/** 分屏格式的页面使用的父布局 */
	protected View parent;
	/** 装载页面的布局ID */
	protected int loading_view_id;
	protected ViewUtil viewUtil;
	/** 构造窗口 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content view is set, so this runs before
		// init, where the subclass views are built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init();
	}

	/**
	 * factory is used directly by initTitle, so it must already be set by then; initView is the
	 * only hook that runs before it.
	 */
	public void init() {
		
		initView();
		initTitle();
		initLoadView();
		initReloadView();
		initOtherView();
		initParam();
		initViewUtil();
	}

	public void initTitle() {
		// The factory's header id has to match a HeaderView in the current layout, because the
		// result is cast and used without a null check.
		headerView_id = factory.createHeaderView();
		headerView = (HeaderView) findViewById(headerView_id);
		header = factory.createHeader();
		headerView.setHeader(header);
	}

	public void initLoadView() {
		loading_view_id = factory.createLoadingView();
		// An id of 0 means the page has no loading view, and loading then stays null.
		if (loading_view_id != 0) {
			loading = findViewById(loading_view_id);
		}
	}
	public boolean hasErrorToast(){
		return true;
	}

	public void initReloadView() {
		reload_view_id = factory.createReloadView();
		// With a reload view, it starts hidden and sends clicks to this activity's onClick; that
		// onClick only handles header_left_btn, so reload clicks need a subclass override.
		if (reload_view_id != 0) {
			reloadView = (ReloadView) findViewById(reload_view_id);
			reloadView.setVisibility(View.GONE);
			reloadView.setOnClickListener(this);
		}
	}

	
	public abstract void initView();

	protected abstract void initOtherView();

	/**
	 * 初始化交互模式,即初始化Controller的行为
	 */
	public abstract void initParam();

	public void handlerData(List<List<Map<String, Object>>> list) {
		// remove(0) changes the caller's list. For example, [h, a, b] gives h as the header and
		// fillView gets [a, b]. The list must be non-empty and modifiable.
		List<Map<String, Object>> header = list.remove(0);
		// A blank header shows the reload view with a toast; a header that isFillView rejects
		// shows it with no toast.
		if (StringUtil.isBlank(header)) {
			handlerError();
		} else {
			if (isFillView(header)) {
				fillView(list);
			} else {
				handlerErrorNoToast();
			}

		}
	}

	/**
	 * 判断是否可以去填充控件
	 * 
	 * @param header
	 *            用来装载填充的数据对象的集合
	 */

	public abstract boolean isFillView(List<Map<String, Object>> header);

	/**
	 * 把数据对象显示到页面上
	 * 
	 * @param list
	 *            用来装载填充的数据对象的集合
	 */

	public abstract void fillView(List<List<Map<String, Object>>> list);

	protected void handlerError() {
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
		}
		Toast.makeText(context, R.string.error_load_failed_try_again, 3000).show();
	}

	protected void handlerErrorNoToast() {
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	public abstract void makeBack();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the header's left button is handled here; any other clicked view is ignored unless
		// a subclass overrides this.
		if (id == R.id.header_left_btn) {
			this.makeBack();
		}
	}

	/**
	 * 执行退回操作
	 */
	public void doBack() {
		finish();
	}

	// 按下退出按钮，但同时也将软键盘隐藏
	/**
	 * 执行退回操作(同时执行进入和退出的动画)
	 */
	public void doBack(int anim_in, int anim_out) {
		WindowManager.LayoutParams param = this.getWindow().getAttributes();
		// The keyboard is hidden only when softInputMode is unspecified (0) and a view has focus.
		if (param.softInputMode == 0) {
			if (this.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		finish();
		// The transition is set just after finish so that it animates this screen's exit.
		this.overridePendingTransition(anim_in, anim_out);
	}

	private boolean flagSwitch = false;

	public boolean flag_data_from_db = false;
	boolean flag_isbind = false;
	/** 滑出 */
	private boolean ANIM_DIRECTION_LEFT = false;
	/** 滑入 */
	private boolean ANIM_DIRECTION_RIGHT = true;
	/** 动画的方向标志位 */
	private boolean animDirection;
	/** 当前按钮滚到的位置 */
	private int position = 0;
	protected boolean is_header_left_visible = true;
	protected boolean is_header_right_visible = true;

	/**
	 * 重写该方法,使其在按下Back键时，都能返回上个页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with a repeat count of 0, goes to makeBack and is consumed;
		// key repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			makeBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from initViewUtil; the null check covers a screen destroyed
		// before init got that far.
		if (viewUtil != null)
			viewUtil.removeApplyTheme(this);
	}

	public static final String CURRENT_TIME = "current_time";
	public static final String CURRENT_TIME_LONG = "current_time_long";

	public void hideSofeKeyBroad() {
		// With no focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	protected void initViewUtil(){
		// Registers this screen for later theme changes and applies the current theme once right
		// away.
		viewUtil=ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}
	@Override
	public void applyTheme() {
		
		
	}
}
