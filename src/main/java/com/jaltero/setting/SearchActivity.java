/*
 * A search screen that combines a local history list with two kinds of search. Typing filters the
 * history (tags) shown in the list view. search1 shows the list and refreshes it, and loadData
 * then requests news pages for the typed keyword. search2 loads a web search page in the WebView
 * instead. Both searches add the key to the history, which is deduplicated and capped at the ten
 * most recent entries. The history is read from DbSearch in readFromDb, kept in memory while the
 * screen is open, and written back in full in onDestroy.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.channel.Channel;
import com.jaltero.db.DbSearch;
import com.jaltero.factory.SearchActivityFactory;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends ListBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
	/**
	 * Passed straight into Toast.makeText as its duration argument.
	 */
	private static final int TOAST_SHOW_TIME = 1000;
	EditText search_input;
	Button clean_btn;
	private boolean isLastRow = false;
	private boolean animFlag = false;
	WebView webView;
	ProgressBar web_progressBar;
	String key;
	DbSearch db;
	String SearchTag = "SearchTag";
	Button search1_btn;
	Button search2_btn;
	private Handler timeHandler = new Handler();
	/**
	 * Hides the web progress bar. It is posted two seconds after a page reports full progress.
	 */
	private Runnable invisible = new Runnable(){
		public void run() {
			web_progressBar.setVisibility(View.INVISIBLE);
			timeHandler.removeCallbacksAndMessages(invisible);
		}
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter = new SearchNewsListAdpter(context, list);
	}

	@Override
	public void handlerData(int flag) {
		if (flag == 0) {
			List<Map<String, Object>> pageList = handleDataFilter.getList();
			// For flag 0, the first map of the filtered list carries the current page and the
			// maximum page, both as strings.
			currentPage = (String) pageList.get(0).get(Interface.PAGE);
			maxPage = (String) pageList.get(0).get(Interface.MAXPAGE);
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.setting_search);
		factory = new SearchActivityFactory(context, this, this);
		search_input = (EditText) findViewById(R.id.search_input);
		search1_btn = (Button) findViewById(R.id.search1_btn);
		search2_btn = (Button) findViewById(R.id.search2_btn);
		clean_btn = (Button) findViewById(R.id.clean_btn);
		search_input.addTextChangedListener(this);
		Editable text = search_input.getEditableText();
		setCleanBtnShowOrHide(text);
		clean_btn.setOnClickListener(this);
		search1_btn.setOnClickListener(this);
		search2_btn.setOnClickListener(this);
		search_input.setOnFocusChangeListener(this);
		flag_list = false;
	}
	
	public void initListView() {
		super.initListView();
		// Pull-to-refresh is turned off, so results can only be refreshed by a new search.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	public void onSearch1(View target) {
		hideSoft();
		key = search_input.getText().toString();
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(SearchActivity.this, R.string.input_key_cannot_empty, TOAST_SHOW_TIME)
					.show();
			return;
		}
		if (adapter != null) {
			// Clearing the adapter first keeps the old results or history from showing while the
			// new search loads.
			adapter.clear();
		}
		listView.setVisibility(View.VISIBLE);
		listViewFresh();
		webView.setVisibility(View.GONE);
		web_progressBar.setVisibility(View.INVISIBLE);
		putIntoDb(key);
	}
	public void onSearch2(View target) {
		hideSoft();
		key = search_input.getText().toString();
		if (TextUtils.isEmpty(key)) {
		      Toast.makeText(SearchActivity.this, R.string.input_key_cannot_empty, TOAST_SHOW_TIME).show();
			return;
		}
		if (adapter != null) {
			adapter.clear();
		}
		listView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		web_progressBar.setVisibility(View.VISIBLE);
		// The key is URI-encoded before it is added as the query, so spaces and non-ASCII text
		// survive.
		webView.loadUrl("http://m.so.com/s?q=" + Uri.encode(key) + "&src=jxnews");
		putIntoDb(key);
	}

	public void hideSoft() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The keyboard is hidden only when the window's soft input mode is unspecified and some
		// view has focus.
		if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			if (getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		webView = (WebView) findViewById(com.jaltero.media.R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setVisibility(View.GONE);
		web_progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		webView.setWebViewClient(new WebViewClient() {
			// Links tapped inside the page load in this same WebView, and the progress bar is
			// shown again.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				web_progressBar.setVisibility(android.view.View.VISIBLE);
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				web_progressBar.setProgress(newProgress);
				// At 100 the bar is hidden after a 2000 ms delay rather than at once.
				if (newProgress == 100) { 
					timeHandler.postDelayed(invisible, 2000);
				}
			}
		});
	}

	/**
	 * Changes only the in-memory history, which onDestroy saves. For example, with tags ["a","b"]
	 * and key "a", the "a" entry is removed and the new one appended, giving ["b","a"]. If an
	 * eleventh entry is added, index 0, the oldest, is dropped. containsValue matches the key
	 * against any value in an entry, not only its title.
	 */
	public void putIntoDb(String key) { 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", key);
		for (int i = 0; i < tags.size(); i++) { 
			Map<String,Object> temp = tags.get(i);
			if(temp.containsValue(key)){
				tags.remove(temp);
			}
		}
		tags.add(map);
		if (tags.size() > 10) {
			tags.remove(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {  
		Map<String, Object> listItem = (Map<String, Object>) parent.getItemAtPosition(position);
		if (null != listItem) {
			String id_str = (String) listItem.get("id");
			// Entries without an "id" are history rows: their title is put in the box and search1
			// runs through performClick. Any other row opens as a news item with channel type "1".
			if (TextUtils.isEmpty(id_str)) {
				hideSofeKeyBroad();
				search_input.setText((String) listItem.get("title"));
				search1_btn.performClick();
				return;
			} 
			Channel channel = new Channel();
			channel.setChannel_type("1");
			SwitchToActivity switchToActivity = new SwitchToActivity(context,channel);
			switchToActivity.switchToActivity(listItem); 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_btn:
			onClean(v);
			break;
		case R.id.search1_btn:
			onSearch1(v);
			break;
		case R.id.search2_btn:
			onSearch2(v);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("luna", "onKeyDown");
		// Only the first press of back (repeat count 0) goes through makeBack with its animation.
		// Held-key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			makeBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// -------------------------------清空文本框----------------------------------
	public void onClean(View target) {
		// Setting the text already fires afterTextChanged, which calls setAdapter, so the history
		// view is refreshed twice.
		search_input.setText("");
		setAdapter();
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void onLoad(View view) {

	}

	@Override
	protected void initOtherView() {
		initWebView();

	}

	@Override
	public void initParam() {

	}

	@Override
	public void loadData() {
		Interface i = Interface.getInstance();
		// The keyword is read from the input box when each page is requested, not from the saved
		// key. Pages hold 20 items, and page comes from the base class.
		String temp = search_input.getText().toString();
		i.doGet(context, new String[][] { { "c", "2023" },
				{"keyword", temp}, { "pagesize", "20" },
				{"page", page + "" } },
				R.array.news_list, R.array.news_list_root,
				R.array.news_list_map, new Interface.DataCallBack() {

					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> dataList) {
						handlerData(returnCode, xml, dataList);
					}
				});
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> dataList) {
		List<Map<String, Object>> titleList;
		if (dataList != null && dataList.size() > 0) {
			// The response holds up to three lists in order. The first two are taken off and not
			// shown, and only the third feeds the adapter.
			titleList = dataList.remove(0);
		}
		List<Map<String, Object>> introList;
		if (dataList != null && dataList.size() > 0) {
			introList = dataList.remove(0);
		}
		List<Map<String, Object>> list;
		if (dataList != null && dataList.size() > 0) {
			list = dataList.remove(0);
			if (!StringUtil.isBlank(list)) {
				setAdapter(list);
			} else {
				// A blank result list shows the reload view with the no-results message instead of
				// an empty list.
				handlerListEmpty();
			}
		} 
	}

	public void handlerListEmpty() {
		removeFooterView();
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView_tips.setText(R.string.this_news_has_not_happen);
		} 
	}

	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);// 最外层背景
		viewUtil.setBackgroundDrawable(context, clean_btn,
				R.drawable.setting_search_input_clean_btn);
		viewUtil.setBackgroundDrawable(context, R.id.search_lyt,
				R.drawable.user_edittext_bg);
		viewUtil.setBackgroundColor(context, webView,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setHintTextColor(context, search_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, search_input, com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, reloadView_tips, com.jaltero.ui.R.color.news_title);
		viewUtil.setDivider(context, listView,com.jaltero.ui.R.drawable.line);
		// loadMoreView may not exist yet when the theme is applied, hence the null check.
		if(loadMoreView!=null)loadMoreView.applyTheme();
	}

	public void afterTextChanged(Editable s) {
		// Every edit refilters the history, so typing after a search replaces the results with
		// matching history entries.
		setCleanBtnShowOrHide(s);
		setAdapter();
	}

	private void setCleanBtnShowOrHide(Editable s) {
		if(s.length()>0){
			clean_btn.setVisibility(View.VISIBLE);
		}else{
			clean_btn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the box brings back the history view, even if results were showing.
		if (hasFocus) {
			setAdapter();
		} 
	}

	/**
	 * Puts the screen back into history mode: the list is shown, the web view is hidden, page
	 * resets to 1, and the list shows the history filtered by the current text.
	 */
	public void setAdapter() {
		hideReLoading();
		listView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		web_progressBar.setVisibility(View.INVISIBLE);
		page = 1;
		String key = search_input.getText().toString();
		setAdapter(filter(key, tags));
		// The load-more footer is reused as the "clear history" button, whose click readFromDb
		// sets. It is added only when the box is empty and there is history.
		loadMoreView.error(R.string.clear_history);
		
		if(TextUtils.isEmpty(key)&& tags.size()>0){
			addFooterView();
		}else{
			removeFooterView();
		}
	}

	/**
	 * An empty key returns the same tags list, not a copy, so the adapter shares it. Otherwise
	 * titles are matched by case-sensitive substring, e.g. key "ri" keeps "river".
	 */
	public List<Map<String, Object>> filter(String key,
			List<Map<String, Object>> datas) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (!TextUtils.isEmpty(key)) {
			for (Map<String, Object> map : datas) {
				
				String value = (String) map.get("title");
				if ( value.contains(key)) { 
					result.add(map);
				}
			}
		} else {
			result = datas;
		}
		return result;
	}
	/**
	 * The search history: each entry is a map with a "title", and the newest is at the end.
	 */
	List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The table is emptied and the whole in-memory list inserted, so the saved history exactly
		// matches tags at close, including a cleared list.
		db.clear();  
		db.insert(tags, null);
	}

	@Override
	public void readFromDb() {	
		// The database helper is created here and used again in onDestroy. The loaded list becomes
		// the history that setAdapter shows at once.
		db = new DbSearch(context);
		tags = db.getList(null, null, null, null);
		setAdapter();
		if(loadMoreView!=null)loadMoreView.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Clearing empties only the in-memory list and the adapter. The database is
				// overwritten with the empty list in onDestroy.
				tags.clear();
				setAdapter(tags);
			}
		});
	}
	

}
