/*
 * Left-side menu list showing six categories with icons through a MenuListAdapter that highlights
 * the selected row. The host activity must implement OnMenuItemClickedListener, which onAttach
 * enforces. A tap on a row other than the selected one goes to that listener first; then the
 * adapter's selection changes and the rows are redrawn. A tap on menu_back_spansh_ll calls
 * onSpansClick. setSelectedItemPosition and UpdateAdapter let the host change the highlight or
 * refresh the rows.
 */
package com.jaltero.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;

import java.util.ArrayList;

public class MenuFragment extends ListFragment {
	/**
	 * Same six titles, in the same order, as the categories built in onCreate.
	 */
	public static String[] names = { "新闻", "赣政", "视频", "图片", "便民", "志愿" };
	MenuListAdapter adapter;
	String tag = MenuFragment.class.getSimpleName();
	OnMenuItemClickedListener onItemClickedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Insertion order fixes each list position passed to the listener, e.g. position 2 is 视频
		// and position 5 is 志愿.
		ArrayList<MenuCategory> list = new ArrayList();
		list.add(new MenuCategory("新闻", R.drawable.left_news));
		list.add(new MenuCategory("赣政", R.drawable.v1_office_icon));
		list.add(new MenuCategory("视频", R.drawable.left_video));
		list.add(new MenuCategory("图片", R.drawable.left_pic));
		list.add(new MenuCategory("便民", R.drawable.left_conven));
		list.add(new MenuCategory("志愿", R.drawable.left_volunteer));
		adapter = new MenuListAdapter(getActivity(), list);
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 生成左侧的布局
		View rootView = inflater.inflate(R.layout.menu_fragment, container, false);
		LinearLayout menu_back_spansh_ll = (LinearLayout) rootView.findViewById(R.id.menu_back_spansh_ll);
		menu_back_spansh_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from the listener, including a null listener, is swallowed, so the
				// tap does nothing.
				try {
					onItemClickedListener.onSpansClick();
				} catch (Exception e) {
				}
			}
		});
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// 记录列表项目标记，用来设置背景颜色
		if (adapter.getMenu_position() != position) {
			onItemClickedListener.onMenuItemClick(l, v, position, id);
			Log.d(tag, "onListItemClick:  position" + position);
			adapter.setSelectedItemPosition(position);
			// Forces getView to run again for the visible rows so the highlight moves to the new
			// row.
			l.invalidateViews();
		}
	}

	/**
	 * 设置列表项目选择的标记
	 * 
	 * @param position
	 */
	public void setSelectedItemPosition(int position) {
		adapter.setSelectedItemPosition(position);
		getListView().invalidateViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time rather than on the
			// first click.
			onItemClickedListener = (OnMenuItemClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implements OnItemClickedListener");
		}
	}

	public interface OnMenuItemClickedListener {
		public void onMenuItemClick(ListView l, View v, int position, long id);

		public void onSpansClick();
	}

	/**
	 * Titles matching those given to the MenuCategory list in onCreate.
	 */
	public class MenuConstants {
		public static final String CATEGORY_CONVEN = "便民";
		public static final String CATEGORY_NEWS = "新闻";
		public static final String CATEGORY_OFFICER = "赣政";
		public static final String CATEGORY_PIC = "图片";
		public static final String CATEGORY_VIDEO = "视频";
		public static final String CATEGORY_VOLUNTEER = "志愿";
	}

	public ListBaseAdapter getAdapter() {
		return adapter;
	}

	public void UpdateAdapter() {
		// Null until onCreate has run; this check makes early calls a no-op.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
