/*
 * Binds complaint entries, each a map of strings, to rows of the news list layout, and reuses row
 * views through a Holder kept as each view's tag. getView sets the title, coloured by whether
 * NativeStorage marks the entry's id as read. It adds a summary from the status field, coloured by
 * whether it is the replied status. It also sets a follow count, a live_flag badge and a thumbnail
 * from the ImageFetcher set up in the constructor. The list, context, imageFetcher and cacheParams
 * fields are inherited from ListBaseAdapter.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.NativeStorage;
import com.jaltero.news.greatriver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ComplaintNewsListAdapter extends ListBaseAdapter {

	private List<Bitmap> bitmaps = null;
	private Bitmap bim;
	int lineTitle;
	ViewUtil viewUtil;
	DbNewsList db;
	NativeStorage nativeStorage;
	/**
	 * The lowest follow count that is shown; with 1, a count of 0 shows nothing.
	 */
	private int MIN_COMMENT_NUM = 1;

	public ComplaintNewsListAdapter(Context context, List<?> list,
			FragmentManager fm, ImageFetcher imageFetcher) {
		super(context, list);
		bitmaps = new ArrayList<Bitmap>();
		viewUtil = ViewUtil.getInstence(context);
		nativeStorage = new NativeStorage(context);
		// 保存图片缓存
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f);
		this.imageFetcher = imageFetcher;
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		// The fetcher shows small_pic_default while loading and caches through fm under images,
		// with a quarter of the memory share; a null fetcher fails here.
		imageFetcher.addImageCache(fm, cacheParams);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (list != null && !list.isEmpty()) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder = null;
		if (contertView == null) {
			holder = new Holder();
			// Inflated with no parent, so the layout parameters on the row's root element are not
			// applied.
			contertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_item, null);
			holder.image = (ImageView) contertView.findViewById(R.id.image);
			holder.summary = (TextView) contertView.findViewById(R.id.summary);
			holder.title = (TextView) contertView.findViewById(R.id.title);
			holder.comment_num = (TextView) contertView
					.findViewById(R.id.comment_num);
			holder.image_tag = (ImageView) contertView
					.findViewById(R.id.image_tag);
			// The summary is made visible once, when the row is first built, and reused rows keep
			// that setting.
			holder.summary.setVisibility(View.VISIBLE);

			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		setTitleColor(position, holder.title);
		// 标题文字右上角图标
		setTagImage(position, holder.image_tag);
		// A missing title makes trim throw NullPointerException.
		holder.title.setText(title.trim());
		// 设置摘要
		String content = (String) map.get("status");
		// An empty status clears the reused view's old summary text.
		if (!TextUtils.isEmpty(content)) {
			content = content.trim();
			holder.summary.setText(content);
			setSummaryColor(position, holder.summary);
		} else {
			holder.summary.setText("");
		}
		String comment_num = (String) map.get("follow_count");
		
		// A non-numeric count throws; a count below 1 clears the text, and so does an empty
		// count on a reused row.
		if(!TextUtils.isEmpty(comment_num)){
			// follow_count "3" shows 3跟贴, and "0" shows nothing.
			if (Integer.valueOf(comment_num) >=MIN_COMMENT_NUM ) {
				holder.comment_num.setText(comment_num + "跟贴");
			} else {
				holder.comment_num.setText("");
			}
		} else {
			holder.comment_num.setText("");
		}
		String url = (String) map.get("title_img_url");
		// Rows without a thumbnail hide the image so the text takes its space; the else branch
		// makes it visible again on a reused row.
		if (TextUtils.isEmpty(url)) {
			holder.image.setVisibility(View.GONE);
			return contertView;
		} else {
			imageFetcher.loadImage(url, holder.image);
			holder.image.setVisibility(View.VISIBLE);
			return contertView;
		}
	}

	public void setSummaryColor(int position, TextView view) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String status = (String) map.get("status");
		// Called only when status is non-empty, so this comparison never sees null.
		if (status.equals("已回复")) {
			viewUtil.setTextColor(context, view, R.color.replyed_news_summary_color);
		} else {
			viewUtil.setTextColor(context, view, R.color.list_summary_color);
		}
	}

	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

	public Bitmap getDefaultBitmap() {
		return bim;
	}

	public void setTitleColor(int position, TextView view) {// 设置标题颜色
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String newsId = (String) map.get("id");
		// Read marks are looked up by the entry's id; "1" gives the read title colour and any
		// other value the normal one, but a null value makes equals throw.
		String readed = nativeStorage.get(newsId);
		if(readed.equals("1")){
			viewUtil.setTextColor(context, view,
					R.color.readed_news_title_color);
		}else{
			viewUtil.setTextColor(context, view,
					R.color.list_title_color);
		}
	}

	public void setTagImage(int position, ImageView view) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String flag = (String) map.get("live_flag");
		if (TextUtils.isEmpty(flag)) {
			view.setVisibility(View.GONE);
		} else {
			// live_flag 0 shows the video badge and 1 the live badge, other integers hide it, and
			// non-numeric text throws NumberFormatException.
			switch (Integer.valueOf(flag)) {
			case 0:
				view.setVisibility(View.VISIBLE);
				viewUtil.setBackgroundDrawable(context, view,
						 R.drawable.news_list_tag_video);
				break;
			case 1:
				view.setVisibility(View.VISIBLE);
				viewUtil.setBackgroundDrawable(context, view,
						R.drawable.news_list_tag_live);
				break;
			default:
				view.setVisibility(View.GONE);
				break;
			}
		}
	}

	private final class Holder {
		public ImageView image, image_tag;
		public TextView title, summary, comment_num;
	}
}
