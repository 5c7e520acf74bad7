/*
 * Shows a grid of image URLs in cells one quarter of the screen width (less 50dp) tall. Each
 * cell's image is fetched through an ImageFetcher whose memory-cache percent is set to 0.25.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;

public class CommentGridAdapter extends ListBaseAdapter{

	
	final int MAX_NUM = 4;
	int columnHeight;
	
	public CommentGridAdapter(Context context,List<?> arr,FragmentManager fminager) {
		super(context, arr);
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		// Example: a 1080 px wide screen at density 3 loses 150 px to the 50dp margin, leaving 930
		// px. Each cell height is then 930/4 = 232 px after integer division.
		int content_length = DimentionUtil.getScreenWidthPx(context) - DimentionUtil.dp2px(context,50.0f);
		columnHeight = content_length/MAX_NUM;
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(context, 300,300);
		imageFetcher.addImageCache(fminager,cacheParams);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.volunteer_grid_item, null);
		ImageView item = (ImageView) view.findViewById(com.example.qr_codescan.R.id.image);
		ViewGroup.LayoutParams params = item.getLayoutParams();
		params.height = columnHeight;
			item.setLayoutParams(params);
		// Each item is expected to be a URL string, which the fetcher loads into the cell.
		String url = (String) getItem(position);
			imageFetcher.loadImage(url, item);
		return view;
	}
}
