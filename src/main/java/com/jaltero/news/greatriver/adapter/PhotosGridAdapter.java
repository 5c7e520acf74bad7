/*
 * Fills a two-column grid of square photo cells from a list of maps, reading each map's "title",
 * "title_img_url", "type" and "id" entries. getView reuses cells through the Holder tag, sizes the
 * image from the screen width, and loads the picture through the shared ImageFetcher.
 * NativeStorage, keyed by the item id, picks the title colour: read items get the read colour. The
 * "type" value decides whether the overlay icon is shown.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.NativeStorage;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

public class PhotosGridAdapter extends ListBaseAdapter {
	NativeStorage nativeStorage;

	public PhotosGridAdapter(Context context, List<?> data,
			ImageFetcher imageFetcher) {

		super(context, data, imageFetcher);
		// Holds per-item values keyed by news id; setTitleColor treats a stored "1" as already
		// read.
		nativeStorage = new NativeStorage(context);

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and caches the child views only for new cells; recycled cells get their Holder
		// back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photos_grid_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.icon_on_image=(ImageView)convertView.findViewById(R.id.icon_on_image);
			holder.parent=convertView.findViewById(R.id.parent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Map<String, Object> item = (Map<String, Object>) getItem(position);
		String title = (String) item.get("title");
		String title_img_url = (String) item.get("title_img_url");
		String type=(String)item.get("type");
		// "type" is parsed as an integer, so a non-numeric value throws; only 1 shows the overlay.
		// An empty or missing type leaves the icon as the recycled cell had it.
		if (!TextUtils.isEmpty(type)) {
			if (Integer.valueOf(type) == 1) {
				holder.icon_on_image.setVisibility(View.VISIBLE);
			} else {
				holder.icon_on_image.setVisibility(View.GONE);
			}
		}
		setText(holder.name, title);

		// The fetcher's target size is set before each load so the decoded bitmap matches the cell
		// it is drawn into.
		Point point = getImageSize();
		imageFetcher.setImageSize(point.x, point.y);
		reSize(holder.image, point);
		imageFetcher.loadImage(title_img_url, holder.image);
		
		// The first argument is not read by setTitleColor.
		setTitleColor(0, position, holder.name);
		viewUtil.setBackgroundDrawable(context, holder.parent, R.drawable.photos_grid_bg);
		viewUtil.setBackgroundDrawable(context, holder.icon_on_image, R.drawable.video_list_icon_on_pic);
		return convertView;
	}

	public class Holder {
		TextView name;
		ImageView image;
		ImageView icon_on_image;
		View parent;
	}
	@SuppressLint("ResourceAsColor")
	public void setTitleColor(int type, int position, TextView view) {
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		String news_id = (String) item.get("id");

		// Any stored value other than "1" falls back to the normal list title colour.
		if (nativeStorage.get(news_id).equals("1")) {
			viewUtil.setTextColor(context, view, R.color.readed_news_title_color);
		} else {
			viewUtil.setTextColor(context, view, R.color.list_title_color);
		}
	}
	
    Point getImageSize() {
    	Point point =new Point();
    	// Three 12dp gaps (two edges and the middle) are taken off the width, and the rest is
    	// split between two columns. Example: a 1080px screen where 12dp is 36px gives (1080 -
    	// 108) / 2 = 486px per side.
    	point.x=(DimentionUtil.getScreenWidthPx(context)-DimentionUtil.dp2px(context, 12.0F)*3)/2;
    	point.y=point.x;
		return point;
	}
    /**
     * Writes both dimensions into the view's existing layout params; height and width take x and
     * y, which getImageSize makes equal.
     */
    private void reSize(View v,Point point){
    	 ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
    	 layoutParams.height = point.x;
    	 layoutParams.width = point.y;
         v.setLayoutParams(layoutParams);
    }
	
}
