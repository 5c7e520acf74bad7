/*
 * Shows one topic page: a header with image, summary tag and category grid above a pinned-header
 * list of news grouped by category. initView reads the News from the intent and sets up image
 * fetching. initListView builds the list, then initParam binds the header views. loadData requests
 * the topic, and the reply feeds handlerData for the header and fillListView for the rows.
 * dispatchData flattens alternating category and item lists into one row list, capping each
 * collapsed category at three rows plus a type 16 row; tapping that row expands the category, and
 * tapping the grid scrolls to a category's title row.
 */
package com.jaltero.subject;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.pellavia.subject.SubjectSectionAdapter;
import com.pellavia.subject.SubjectSectionBean;
import com.pellavia.view.OtherGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.common.PushHandler;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.NativeStorage;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.news.greatriver.adapter.NewsListAdapter;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.social.ShareManager;
import com.jaltero.system.Options;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.DimentionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 手机报专题页面
 * @class SubjectActivity
 * 
 */
public class SubjectActivity extends ListBaseActivity {
	News news;
	private ImageView image;
	private TextView desc;
	private TextView tag;
	private OtherGridView cateGridView;
	String desc_format = "<font color='#00ffffff'>摘要</font>";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = Options.getListOptions();
	String id, title;
	/**
	 * Rows actually given to the adapter: category title rows (type -1), at most three items per
	 * collapsed category, and type 16 rows for collapsed categories with more.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SubjectSectionAdapter sectionAdapter;

	/**
	 * One entry per category; the grid adapter holds this same list and is refreshed after each
	 * dispatch.
	 */
	private ArrayList<SubjectSectionBean> sectionItems = new ArrayList<SubjectSectionBean>();
	/**
	 * Keys are classify_id values of categories the user has expanded; the value is always "1" and
	 * only key presence matters.
	 */
	private HashMap<String, String> sectionCheckedItems = new HashMap<String, String>();
	/**
	 * Collects every row of each dispatch, including rows hidden by collapsing.
	 */
	private List<Map<String, Object>> allDatalist = new ArrayList<Map<String, Object>>();
	NativeStorage nativeStorage;
	ImageFetcher imageFetcher1;
	DbNewsDetai dbNewsDetai;

	String header_image_url, header_image_desc;
	String url;
	/**
	 * Last raw lists from fillListView, kept so an expand tap can rebuild the rows without
	 * reloading.
	 */
	private List<List<Map<String, Object>>> lists;
	/**
	 * List scroll state written to the saved instance state and read back on restore.
	 */
	Parcelable state;
	PushHandler pushHandler;
	@Override
	public void initView() {
		setContentView(R.layout.subject);
		factory = new SubjectActivityFactory(context, this, this);
		// Requires a Parcelable News under "NEWS" in the intent extras; its id drives the request
		// in loadData and the read mark.
		news = (News) this.getIntent().getExtras().getParcelable("NEWS");
		title = news.getTitle();
		id = news.getId();
		pushHandler = new PushHandler(isPush, context);
		// 屏幕宽度
		imageFetcher1 = new ImageFetcher(context,
				DimentionUtil.getScreenWidthPx(context), 0);
		// Cache settings for imageFetcher1, attached through the support fragment manager below.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(.25f);
		// Set memory cache to 25% of app memory
		getImageLifeCycleAty().getImageFetcher()
				.setImageSize(DimentionUtil.dp2px(context, 73), DimentionUtil.dp2px(context, 54));
		imageFetcher1.addImageCache(getSupportFragmentManager(), cacheParams);

	}

	@Override
	public void makeBack() {
		// Back navigation is delegated to the PushHandler built with isPush, followed by a fade-in
		// and push-right-out transition.
		pushHandler.makeBack();
		overridePendingTransition(com.jaltero.ui.R.anim.fade_in, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the News and the list's scroll state under the keys onRestoreInstanceState reads
		// back.
		outState.putParcelable("NEWS", news);

		state = listView.onSaveInstanceState();
		outState.putParcelable("listview_state", state);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		state = savedInstanceState.getParcelable("listview_state");
		news = (News) savedInstanceState.getParcelable("NEWS");
	}

	@Override
	public void onClick(View v) {
		// A ReloadView tap refreshes the list and still falls through to the switch, which hands
		// it to the base class unless its id is the share button.
		if (v instanceof ReloadView) {
			listViewFresh();
		}
		switch (v.getId()) {
		case com.example.qr_codescan.R.id.header_right_btn:
			makeShare();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	private void makeShare() {

		ShareManager shareManager = ShareManager.getInstance(context);
		String image_url = news.getImage_url();
		String title_temp = "分享江西手机报专题：" + "「" + title + "」";
		// Without a topic image the share uses the logo drawable. header_image_desc and url are
		// set only after handlerData has run, so they are null before the first load.
		if (TextUtils.isEmpty(image_url)) {
			shareManager.initParameters(3, context.getString(com.jaltero.db.R.string.app_name),
					title_temp, header_image_desc, url, R.drawable.logo);
		} else {
			shareManager.initParameters(3, context.getString(com.jaltero.db.R.string.app_name),
					title_temp, header_image_desc, url, image_url);
		}

		shareManager.setContext(context);
		shareManager.init();
		shareManager.open();

	}

	@Override
	public void startConnectNetWork() {
		doNetWork();
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 0 carries the topic header: the first map of the filtered data supplies image,
		// summary, title and web link.
		if (handlerDataFlag == 0) {
			Map<String, Object> map = (Map<String, Object>) handleDataFilter.getList().get(0);
			addHeaderView();
			header_image_url = (String) map.get("topic_image");
			header_image_desc = (String) map.get("topic_summary");
			title = (String) map.get("title");
			url = (String) map.get("weblink");
			// The topic is marked read as soon as its header data arrives.
			MarkAsRead();
			tag.setText("摘要");
			desc.setText(Html.fromHtml(desc_format + header_image_desc));
			// This plain text replaces the HTML-formatted text set just above, so it is what the
			// summary shows.
			desc.setText("摘要     " + header_image_desc);

			imageLoader.displayImage(header_image_url, image, options);
		}
	}

	public void MarkAsRead() {
		// Stores "1" under "subject_" plus the topic id. nativeStorage is created in initParam, so
		// this must run after initParam has bound the header.
		nativeStorage.set("subject_" + id, 1 + "");
	}

	@Override
	public void initParam() {
		// 列表头在 initListView 中才建成，那时再初始化（见 initListView）
		if (headerViewChilder == null) {
			return;
		}
		if (headerViewChilder != null) {
			image = (ImageView) headerViewChilder.findViewById(com.example.qr_codescan.R.id.image);
			desc = (TextView) headerViewChilder.findViewById(R.id.summary);
			tag = (TextView) headerViewChilder.findViewById(R.id.tag);
			cateGridView = (OtherGridView) headerViewChilder
					.findViewById(R.id.subject_catgory_grid);
		}
		// The adapter holds sectionItems itself, so dispatchData only has to change that list and
		// notify.
		sectionAdapter = new SubjectSectionAdapter(context, sectionItems);

		cateGridView.setAdapter(sectionAdapter);

		nativeStorage = new NativeStorage(context);
		cateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Counts rows up to and including the matching title row. Example: a title, three
				// items and a type 16 row lie before the second title, so tapping the second
				// category gives 6. With no match the count ends at the list size.
				int moveIndex = 0;
				try {
					// curIndex marks the tapped category for the adapter, which redraws on
					// notifyDataSetChanged below.
					sectionAdapter.curIndex = position;
					SubjectSectionBean ssbBean = sectionItems.get(position);

					for (Map<String, Object> map : list) {
						int news_type = 1;
						String type = (String) map.get("type");
						if (!TextUtils.isEmpty(type)) {
							// A non-numeric type throws here; the catch logs it, and the scroll
							// still uses the rows counted so far.
							news_type = Integer.parseInt(type);
						}
						moveIndex++;
						if (news_type == -1) {// 分类标题
							String classify_id = (String) map
									.get("classify_id");
							if (classify_id.equals(ssbBean.getClassify_id())) {
								break;

							}
						}
					}

				} catch (Exception e) {
					Log.e("gridview onItemClick", "" + e.getMessage());
				}
				// Zero when list is empty or an exception came before the first row, so the list
				// does not move.
				if (moveIndex > 0) {
					listView.setSelection(moveIndex);
				}
				sectionAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initListView() {
		// The base class builds the list and headerViewChilder first, which initParam relies on.
		super.initListView();
		initParam();

		Log.d("fragment life", "pullToRefresh");
		((PinnedHeaderListView) listView)
				.setPinnedHeaderView(LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.news_list_categoty, listView, false));

		flag_list = true;
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> lists) {
		// Kept for re-dispatching when a category is expanded.
		this.lists = lists;
		dispatchData(this.lists);

	}

	/**
	 * Expects lists in pairs. Each even index holds a header list whose first map carries
	 * classify_id, classify_name and classify_type, and the next odd index holds that category's
	 * items.
	 */
	private void dispatchData(List<List<Map<String, Object>>> lists) {
		if (lists != null && lists.size() > 0) {
			int flag = 1;
			// On page 1 the rows and grid entries are rebuilt from scratch; on other pages new
			// rows are appended to the existing ones.
			if (page == 1) {
				sectionItems.clear();
				list.clear();
			}
			int len = lists.size();
			// Sized (len + 1) / 2 so that with an odd length the last header still has a slot.
			String[] sections = new String[(len + 1) / 2];
			int[] counts = new int[(len + 1) / 2]; // 每个section包含的节点数
			// classify_id carries over from each header to the item list after it, so a title row
			// and its items are expanded or collapsed together.
			String classify_id = "";

			String per_classify_id = "";
			for (int i = 0; i < len; i++) {
				List<Map<String, Object>> listItems = lists.get(i);
				if (i % 2 == 0) {
					Map<String, Object> map = listItems.get(0);
					int type = -1;
					// Tags the header map as a title row (type -1), which the grid click searches
					// for.
					map.put("type", String.valueOf(type));
					String classify_type = (String) map.get("classify_type");
					// classify_type must be a numeric string: 1 keeps items as separate rows, and
					// any other value wraps them into one row below.
					flag = Integer.valueOf(classify_type);
					sections[i / 2] = (String) map.get("classify_name");

					// 设置分类列表数据
					SubjectSectionBean sectionItem = new SubjectSectionBean();
					sectionItem.classify_id = (String) map.get("classify_id");
					sectionItem.classify_name = (String) map
							.get("classify_name");
					sectionItem.classify_type = String.valueOf(type);// 修改分类类型为自定义的分类
					sectionItems.add(sectionItem);
					classify_id = sectionItem.classify_id;
					if (per_classify_id.equals("")) {
						per_classify_id = sectionItem.classify_id;
					} else {
						per_classify_id = classify_id;
					}

				} else {
					// For a non-1 category, all items go into a single row's "list" entry. counts
					// is then 1, and such a category never gets a type 16 row; for example, 5
					// items give one row.
					if (flag != 1) {
						List<Map<String, Object>> list_temp = new ArrayList<Map<String, Object>>();
						Map<String, Object> map_temp = new HashMap<String, Object>();
						map_temp.put("list", listItems);
						map_temp.put("classify_type", "" + flag);
						list_temp.add(map_temp);
						listItems = list_temp;

						counts[i / 2] = listItems.size();
					} else {
						counts[i / 2] = listItems.size();

					}
				}

				allDatalist.addAll(listItems);
				if (sectionCheckedItems.containsKey(classify_id + "")) {
					// An expanded category contributes every row.
					list.addAll(listItems);
				} else {
					// Collapsed: up to three rows, then a type 16 row if there were more; for
					// example, 5 items show as 3 plus one type 16 row. Header lists also pass
					// through here, normally with their single title row.
					for (int j = 0; j < 3; j++) {
						if (j < listItems.size()) {
							Map<String, Object> map_temp = listItems.get(j);
							list.add(map_temp);
						}

					}
					if (listItems.size() > 3) {
						Map<String, Object> map_temp = new HashMap<String, Object>();
						map_temp.put("type", "16");
						map_temp.put("classify_id", classify_id + "");
						list.add(map_temp);

					}
				}

			}
			// The grid and the list are refreshed together. setAdapter receives the whole rebuilt
			// row list.
			this.sectionAdapter.notifyDataSetChanged();
			setAdapter(list);

		}
	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public void readFromDb() {

	}

	@Override
	public void loadData() {
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		Interface itf = Interface.getInstance();
		// Requests the topic by its id, passing the three subject array resources to Interface.
		// The callback hands the result to handlerData with the return code, XML and parsed lists.
		itf.doNewGet(context, CommonInterface.getXMLTopic(id), new String[][] {
				{ "c", "2024" },
				{ "topicId", this.id }, }, entity, files, R.array.subject,
				R.array.subject_root, R.array.subject_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> lists) {
						handlerData(returnCode, xml, lists);
					}
				});

	}

	public void createAdapter(List<Map<String, Object>> list) {

		// Rows use NewsListAdapter with the shared image fetcher, whose size is set in initView.
		adapter = new NewsListAdapter(context, list,
				getSupportFragmentManager(), getImageLifeCycleAty()
						.getImageFetcher(), null);
	}

	public void onLoad(final View contentView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(position);
		if (map != null) {
			int news_type = 1;
			String type = (String) map.get("type");
			if (!TextUtils.isEmpty(type)) {
				news_type = Integer.parseInt(type);
			}
			// A type 16 row expands its category: its id is recorded and the saved lists are
			// dispatched again, so on page 1 every row is rebuilt with that category in full.
			if (news_type == 16) {
				String classify_id = (String) map.get("classify_id");
				sectionCheckedItems.put("" + classify_id, "1");
				dispatchData(lists);
			} else {
				// Any other row opens through SwitchToActivity, which receives the whole row map.
				SwitchToActivity switchToActivity = new SwitchToActivity(
						context, null);
				switchToActivity.switchToActivity(map);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the cache of imageFetcher1 set up in initView.
		imageFetcher1.closeCache();
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeListView();
		
		// Lets image tasks run again after onPause made them exit early.
		imageFetcher1.setExitTasksEarly(false);
	}

	/**
	 * 对listview的可视范围内的子布局进行强制刷新
	 */
	public void resumeListView() {
		if (listView != null) {
			listView.invalidateViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses every pooled thread and makes image tasks exit early, then flushes
		// imageFetcher1's cache.
		ThreadPoolManager.getInstance().pauseAllThread();
		imageFetcher1.setExitTasksEarly(true);

		imageFetcher1.flushCache();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.layout,
				R.color.background_color);
		viewUtil.setTextColor(context, headerView.getTitle(), com.jaltero.db.R.color.white);
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setDivider(context, listView, com.jaltero.ui.R.drawable.line);

		// Tag, summary and summary_part exist only once the list header is built, so they are
		// themed only then.
		if (headerViewChilder != null) {
			viewUtil.setBackgroundColor(context, tag,
					R.color.text_tag_color_blue);
			viewUtil.setTextColor(context, tag, com.jaltero.db.R.color.white);

			viewUtil.setTextColor(context, desc, R.color.summary_text_title);
			viewUtil.setBackgroundColor(context, R.id.summary_part,
					R.color.summary_text_bg);
		}

	}

}
