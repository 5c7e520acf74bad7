/*
 * Adapter that builds favorite rows from maps holding "title" and, for photo rows,
 * "title_img_url". A map of checked states keyed by position is reset to false for every position
 * by initDate, which runs from the constructor and from setNewItems. While flag is true, each row
 * shows a checkbox whose clicks flip its position's entry. type picks the row layout (1 plain, 3
 * photo) and should be set before rows are inflated, because recycled rows keep the layout they
 * were built with.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏类
 */
@SuppressLint("ResourceAsColor")
public class FavoriteListAdapter extends ListBaseAdapter {

	/**
	 * Keyed by list position, not by item, so an entry refers to whatever item sits at that index;
	 * getView unboxes the value directly, so every shown position needs an entry.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * When true, rows show a selection checkbox; setFlag does not refresh the list by itself.
	 */
	private boolean flag;
	private int height;
	private int type = 1;

	public FavoriteListAdapter(Context context, List<Map<String, Object>> data,
			boolean flag, FragmentManager fm, ImageFetcher imageFetcher) {
		super(context, data);
		this.flag = flag;
		// Runs after super so that getCount already reflects the data passed in.
		initDate();
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f);
		this.imageFetcher = imageFetcher;
		if (this.imageFetcher != null) {
			this.imageFetcher.setLoadingImage(R.drawable.small_pic_default);
			// The fetcher comes from the caller; this constructor only sets its placeholder image
			// and attaches a cache with the 25 percent memory setting.
			this.imageFetcher.addImageCache(fm, cacheParams);
		}

		// Photo rows are three fifths of the screen width tall; a 1080 px wide screen gives 648
		// px.
		height = DimentionUtil.getScreenWidthPx(context) * 3 / 5;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setNewItems(List<?> newItems) {
		super.setNewItems(newItems);
		// Marks every position of the new list as unselected; keys at or beyond the new count keep
		// their old values.
		initDate();
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}

	private final class Holder {
		public CheckBox flag;
		public TextView title;
		public ImageView image;
	}

	public View getView(final int position, View contertView, ViewGroup parent) {
		final int index = position;
		Holder holder;
		// A new row caches its views in a Holder set as the tag; a recycled row reuses that Holder
		// and the layout chosen when it was built.
		if (contertView == null) {
			holder = new Holder();
			// 1：普通列表项，3：图片列表项
			switch (type) {
			case 1:
				contertView = LayoutInflater.from(context).inflate(
						R.layout.favorite_list_item, null);
				break;
			case 3:
				contertView = LayoutInflater.from(context).inflate(
						R.layout.favorite_list_photos_item, null);
				// Only photo rows have an image view, so holder.image stays null for type 1 rows
				// and is only read in the type 3 branch.
				holder.image = (ImageView) contertView
						.findViewById(R.id.favorite_list_item_image);
				ViewGroup.LayoutParams lParams = holder.image.getLayoutParams();
				lParams.height = height;
				holder.image.setLayoutParams(lParams);
				break;
			default:
				break;
			}
			holder.title = (TextView) contertView
					.findViewById(R.id.favorite_list_item_title);
			holder.flag = (CheckBox) contertView
					.findViewById(R.id.favorite_list_item_flag);
			contertView.setTag(holder);

		} else {
			holder = (Holder) contertView.getTag();
		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		

		holder.title.setText(title);
		viewUtil.setTextColor(context,holder.title, com.jaltero.ui.R.color.news_title);
		String url = (String) map.get("title_img_url");
		switch (type) {
		case 3:
			imageFetcher.loadImage(url, holder.image, null, false);
			break;
		default:
			break;
		}
		if (flag) {
			holder.flag.setVisibility(View.VISIBLE);
			// The checked state is restored from the map on every bind, because a recycled row
			// still shows the previous position's check.
			holder.flag.setChecked(getIsSelected().get(
					Integer.valueOf(position)));
			holder.flag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// index is the final copy of position captured for this bind; each bind sets a
					// new listener, replacing the one the recycled row carried.
					if (getIsSelected().get(Integer.valueOf(index))) {
						getIsSelected().put(Integer.valueOf(index), false);
						Log.d("favlog", "getIsSelected().get(position)"
								+ getIsSelected());
					} else {
						getIsSelected().put(Integer.valueOf(index), true);
						Log.d("favlog", "getIsSelected().get(position)"
								+ getIsSelected());
					}
				}
			});
		} else {
			holder.flag.setVisibility(View.GONE);
		}
		return contertView;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public void initDate() {
		// Puts false for indexes 0 to getCount() - 1; four items give keys 0 to 3, and an empty
		// list adds nothing.
		for (int i = 0; i < getCount(); i++) {
			getIsSelected().put(i, false);
		}
	}
}
