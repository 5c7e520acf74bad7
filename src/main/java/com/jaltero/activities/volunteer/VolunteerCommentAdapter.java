/*
 * Binds each comment map to a recycled row. The label appears only on the first row, and the
 * picture grid appears only when at least one picN field is non-empty. Taps on any row go to the
 * shared ListItemClick with -1 and the row position.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.ListItemClick;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 志愿者项目的点评列表（comments_list.php 的各行）：点评人 usernames、时间 create_time、
 * 内容 content，以及最多四张图片 pic1..pic4（显示在 CommentGridAdapter 的格子里）。
 */
@SuppressLint("ResourceAsColor")
public class VolunteerCommentAdapter extends ListBaseAdapter {

	ListItemClick listItemClick;
	FragmentManager fragmentManager;

	public VolunteerCommentAdapter(Context context, List<?> list, ListItemClick listItemClick,
			FragmentManager fragmentManager) {
		super(context, list);
		this.listItemClick = listItemClick;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder;
		// The Holder is created once per inflated row and stored as its tag, so recycled rows skip
		// the findViewById calls.
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.news_comment_item, null);
			holder.comment_lab = (TextView) contertView.findViewById(R.id.comment_lab);
			holder.content = (TextView) contertView.findViewById(R.id.content);
			holder.user_name = (TextView) contertView.findViewById(R.id.user_name);
			holder.create_time = (TextView) contertView.findViewById(R.id.create_time);
			holder.grid = (GridView) contertView.findViewById(R.id.grid);
			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		// 只有第一行显示“点评”标签
		holder.comment_lab.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Items are treated as string-keyed maps; a missing key gives null text.
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		holder.user_name.setText((String) map.get("usernames"));
		holder.create_time.setText(TimeUtil.getTime((String) map.get("create_time")));
		holder.content.setText((String) map.get("content"));

		List<String> pics = new ArrayList<String>();
		// Empty slots are skipped, so pic1 and pic3 set with pic2 empty give a two-picture list in
		// that order.
		for (int i = 1; i <= 4; i++) {
			String pic = (String) map.get("pic" + i);
			if (!TextUtils.isEmpty(pic)) {
				pics.add(pic);
			}
		}
		if (pics.isEmpty()) {
			holder.grid.setVisibility(View.GONE);
		} else {
			holder.grid.setVisibility(View.VISIBLE);
			// A new CommentGridAdapter is built on every bind because a recycled row may now show
			// a different comment.
			holder.grid.setAdapter(new CommentGridAdapter(context, pics, fragmentManager));
		}

		// Colours are reapplied on each bind so that rows follow the current theme from viewUtil.
		viewUtil.setTextColor(context, holder.create_time, R.color.news_extra);
		viewUtil.setTextColor(context, holder.content, R.color.news_detail_content);
		viewUtil.setTextColor(context, holder.user_name, R.color.news_title);
		viewUtil.setTextColor(context, holder.comment_lab, R.color.white);

		// Copied to a final local for the anonymous listener; the listener is replaced on each
		// bind, so it always reports the row's current position.
		final int pos = position;
		contertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listItemClick.onClick(v, -1, pos);
			}
		});
		return contertView;
	}

	private final class Holder {
		public TextView comment_lab;
		public TextView content;
		public TextView user_name;
		public TextView create_time;
		public GridView grid;
	}
}
