/*
 * Builds a city picker list. On first run the city database is copied from the app assets to
 * external storage on a worker thread. A second worker thread then loads the hot cities and all
 * cities, sorts the latter by sort key and counts how many cities share each key. The results are
 * posted through the handler to the main thread, which builds the section indexer and adapter once
 * and sets up the pinned header list. The letter bar maps a tapped letter back to a section and
 * scrolls the list there.
 */
package com.jaltero.news.greatriver.loccity;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.view.BladeView;
import com.jaltero.ui.view.PinnedHeaderListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 定位城市
 */
@SuppressLint("ResourceAsColor")
public class LoccityActivity extends BaseActivity {

	private static final int COPY_DB_SUCCESS = 10;
	private static final int COPY_DB_FAILED = 11;
	protected static final int QUERY_CITY_FINISH = 12;
	public static String APP_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/test/";
	protected static final String TAG = null;

	private DBHelper helper;

	private PinnedHeaderListView mListView;// 列表控件
	private CitySectionIndexer mIndexer;// 字母映射索引
	private LoccityAdapter mAdapter;// 列表适配器
	BladeView mLetterListView;// 字母列表
	private List<City> cityList = new ArrayList<City>();// 城市列表

	private int[] counts;
	// 每个字母中包含的城市数
	private List<Integer> countlist = new ArrayList<Integer>();
	// 字母的列表
	private List<String> charactorList = new ArrayList<String>();

	/**
	 * Created with the activity, so messages sent by the worker threads are handled here on the
	 * main thread. COPY_DB_SUCCESS starts the query and QUERY_CITY_FINISH builds the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COPY_DB_SUCCESS:
				requestData();
				break;
			case QUERY_CITY_FINISH:
				// Only the first finished query builds the indexer and adapter; later ones just
				// refresh the adapter.
				if (mAdapter == null) {
					String[] sections = new String[charactorList.size()];
					charactorList.toArray(sections);
					mLetterListView.setDatas(sections);
					Integer[] ints = new Integer[countlist.size()];
					countlist.toArray(ints);
					// A separate array is used so that replacing the first label with the heading
					// text changes only what the indexer shows, while the letter bar keeps "#".
					String[] strings = new String[charactorList.size()];
					charactorList.toArray(strings);
					strings[0] = "您当前的位置可能是";
					mIndexer = new CitySectionIndexer(strings, ints);
					mAdapter = new LoccityAdapter(getApplicationContext(),
							cityList, mIndexer);
					mListView.setAdapter(mAdapter);
					mListView
							.setPinnedHeaderView(LayoutInflater.from(
									getApplicationContext()).inflate(
									R.layout.list_group_item, mListView, false));
				} else {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 拷贝数据库
	 */
	private void copyDBFile() {
		File file = new File(APP_DIR + "/city.db");
		// If the copy already exists the query starts at once; otherwise the copy thread starts it
		// through COPY_DB_SUCCESS.
		if (file.exists()) {
			// 数据库已存在
			requestData();
		} else {
			// 开启子线程执行拷贝任务
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					copyAssetsFile2SDCard("city.db");
				}
			};
			new Thread(runnable).start();
		}
	}

	/**
	 * 从Assets包里拷贝文件到SD卡 参数fileName--要拷贝的文件名称 成功/失败通过handler通知
	 */
	private void copyAssetsFile2SDCard(String fileName) {
		File dir = new File(APP_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(APP_DIR + fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			InputStream is = getAssets().open(fileName);
			FileOutputStream fos = new FileOutputStream(file);
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			fos.close();
			handler.sendEmptyMessage(COPY_DB_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed on failure so that copyDBFile does not later treat
			// it as a complete database.
			if (file.exists()) {
				file.delete();
			}
			handler.sendEmptyMessage(COPY_DB_FAILED);
		}
	}

	private void requestData() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				CityDao dao = new CityDao(helper);
				List<City> hotList = dao.getHotCities();
				List<City> otherList = dao.getAllCities();
				if (otherList != null) {
					// Sorting by sort key keeps cities with the same key next to each other, so
					// each count in countlist matches one unbroken run of rows after the hot
					// cities.
					Collections.sort(otherList, new MyComparator());

					cityList.addAll(hotList);
					cityList.addAll(otherList);

					// Section 0 is "#" and holds the hot cities. For example, 3 hot cities and
					// others keyed A, A, B give charactorList [#, A, B] and countlist [3, 2, 1],
					// so rows 0-2 are hot, rows 3-4 are A and row 5 is B.
					charactorList.add("#");
					countlist.add(hotList.size());

					for (City city : otherList) {
						String head = city.getSortKey();
						int index = charactorList.indexOf(head);
						if (index != -1) {
							int count = countlist.get(index);
							countlist.set(index, count + 1);
						} else {
							charactorList.add(head);
							countlist.add(1);
						}
					}
					String[] strings = new String[charactorList.size()];
					charactorList.toArray(strings);
					handler.sendEmptyMessage(QUERY_CITY_FINISH);
				}
			}
		};
		new Thread(runnable).start();
	}

	private void findView() {
		mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
		mLetterListView = (BladeView) findViewById(R.id.mLetterListView);
		// 字母的回调
		mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					int section = charactorList.indexOf(s);
					// The letter's index in charactorList serves as the section number because the
					// indexer was built from the same order.
					int position = mIndexer.getPositionForSection(section);
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});
	}

	public class MyComparator implements Comparator<City> {
		@Override
		public int compare(City lhs, City rhs) {
			String a = lhs.getSortKey();
			String b = rhs.getSortKey();
			return a.compareTo(b);
		}

	}

	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView,
				R.color.header_bg_color);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView() {
		setContentView(R.layout.loccity);
		factory = new LoccityActivityFactory(context, this);
		helper = new DBHelper();
		// The handler runs its messages only after initView returns on the main thread, so
		// findView has assigned the views before QUERY_CITY_FINISH uses them.
		copyDBFile();
		findView();
	}

	@Override
	public void initParam() {
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) {
	}

	@Override
	public void handlerData(int id) {
	}

	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

}
