/*
 * Binds picture-news rows, each a map with title, pic_count, follow_count and title_img_url, to
 * the pic_list_item layout for a list. The constructor fixes one image height from the screen
 * width, and getView applies it to each newly inflated row. Found views are cached in a Holder
 * stored as the row's tag, so recycled rows skip findViewById. Each bind then sets the texts,
 * loads the thumbnail through the shared ImageFetcher and reapplies theme drawables and colors via
 * viewUtil.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

public class PicListAdapter extends ListBaseAdapter{
	/**
	 * Counts below this hide the follow label: with 1, a count of "0" is hidden and "5" shows as
	 * "5跟贴".
	 */
	private int MIN_COMMENT_NUM = 1;
	private int height;
	public PicListAdapter(Context context, List<Map<String, Object>> list, ImageFetcher imageFetcher) {
		super(context, list, imageFetcher);
		// Height is three fifths of the screen width less a margin, in integer arithmetic: a width
		// of 1000 after the subtraction gives 1000*3/5 = 600 px.
		height = (DimentionUtil.getScreenWidthPx(context) - DimentionUtil.px2dp(context, 20)) * 3/5;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder;
		if(contertView == null){
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.pic_list_item, null);
			
			holder.parent = contertView.findViewById(R.id.parent);
			
			holder.image = (ImageView) contertView.findViewById(R.id.image);
			// Only freshly inflated rows get the height set; recycled rows already carry it from
			// their first inflation.
			ViewGroup.LayoutParams lParams = holder.image.getLayoutParams();
			lParams.height = height;
			holder.image.setLayoutParams(lParams);
			
			holder.title = (TextView) contertView.findViewById(R.id.title);
			holder.pic_count = (TextView) contertView.findViewById(R.id.pic_num);
			holder.comment_num = (TextView) contertView.findViewById(R.id.comment_num);
			
			contertView.setTag(holder);
		}else{
			holder = (Holder) contertView.getTag();
		}
		
		// Values are cast straight to String, so a map holding another type under these keys
		// throws ClassCastException.
		Map<String, Object> map =  (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		String comment_num = (String) map.get("follow_count");
		String pic_count = (String) map.get("pic_count");
		
		setText(holder.title, title);
		setText(holder.pic_count, pic_count);
		
		if(!TextUtils.isEmpty(comment_num)){
			// A count that is not a decimal integer makes Integer.valueOf throw
			// NumberFormatException.
			if(Integer.valueOf(comment_num)>=MIN_COMMENT_NUM){
				holder.comment_num.setVisibility(View.VISIBLE);
				holder.comment_num.setText(comment_num+"跟贴");
				viewUtil.setTextCompoundDrawables(context, holder.comment_num, R.drawable.coment_list_icon, 0);
			}else
				holder.comment_num.setVisibility(View.GONE);
		}
		
		String url = (String) map.get("title_img_url");
		imageFetcher.loadImage(url, holder.image, null, false);
		// Theme drawables and colors are set on every bind, so a recycled row picks up the current
		// theme.
		viewUtil.setBackgroundDrawable(context, holder.parent, R.drawable.pic_list_bg);
		viewUtil.setTextCompoundDrawables(context, holder.pic_count, R.drawable.pic_list_icon, 0);
		
		viewUtil.setTextColor(context, holder.title, R.color.news_title);
		viewUtil.setTextColor(context, holder.pic_count, R.color.news_extra);
		viewUtil.setTextColor(context, holder.comment_num, R.color.news_extra);
		
		return contertView;
	}
	
	/**
	 * Views looked up once per inflated row and reused through the row's tag.
	 */
	private final class Holder{
		public ImageView image;
		public TextView title;
		public TextView pic_count;
		public TextView comment_num;
		public View parent;
	}
}
