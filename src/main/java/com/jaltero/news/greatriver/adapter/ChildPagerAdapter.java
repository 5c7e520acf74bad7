/*
 * Feeds a ViewPager with page views built elsewhere, pairing each position in the view list with
 * the map at the same position in the data list. instantiateItem fills the page's picture through
 * the shared ImageLoader and sets its title. It also sets a text label decoded from the map's tag
 * code and a badge chosen by live_flag, then adds the page to the container; destroyItem removes
 * it again. Tapping a picture reads the position stored as its tag and passes that entry's map to
 * the SwitchToActivityInterface set from outside. The two lists must line up index for index,
 * because getCount counts only the views.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivityInterface;
import com.jaltero.system.Options;
import com.jaltero.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ChildPagerAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * Pages supplied by the caller and kept by reference; their number is the pager's page count.
	 */
	private List<View> views;
	/**
	 * A separate list holding the caller's entries, so entries the caller later adds or removes
	 * are not seen here; entry i describes page i.
	 */
	private List<Object> list = new ArrayList<Object>();
	private boolean flag;
	private Context context;
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Overwritten on every instantiateItem, so it points at the picture of the page instantiated
	 * last, which is the view LoadingLocalResTask draws on.
	 */
	protected ImageView pic;
	protected ImageDownloader mImageDownloader;
	protected ImageFetcher imageFetcher;
	protected ImageCache.ImageCacheParams cacheParams;

	/**
	 * Optional receiver for picture taps; while it is null, taps do nothing.
	 */
	SwitchToActivityInterface switchToActivityInterface;

	public SwitchToActivityInterface getSwitchToActivityInterface() {
		return switchToActivityInterface;
	}

	public void setSwitchToActivityInterface(
			SwitchToActivityInterface switchToActivityInterface) {
		this.switchToActivityInterface = switchToActivityInterface;
	}

	public ChildPagerAdapter(Context context, List<?> list,
			List<View> views, FragmentManager fm, ImageFetcher imageFetcher) {
		this.context = context;
		this.list.clear();
		this.list.addAll(list);
		this.views = views;
		// These display options are what instantiateItem passes to the image loader with each URL.
		options = Options.getListOptions();
		// 保存图片缓存
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		// Asks the image cache for a quarter of the memory share, under the name images.
		cacheParams.setMemCacheSizePercent(0.25f);
	}

	@Override
	public int getCount() {
		// A null view list gives an empty pager; the data list is not consulted here, so it must
		// hold at least as many entries as there are views.
		return views == null ? 0 : (views.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page by position rather than by the object passed in, which works because
		// instantiateItem returns that same view as the page key.
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity check: the key returned by instantiateItem is the page view itself.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Each entry must be a Map with String values; a null top_img_url is treated like an
		// empty one.
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) list.get(position);
		// 图片初始化
		pic = (ImageView) view.findViewById(R.id.image);
		// 用于标记位置
		pic.setTag(new Integer(position));
		TextView image_text_tag = (TextView) view
				.findViewById(R.id.image_text_tag);
		// onClick uses the position set as the tag just above to find the tapped entry.
		pic.setOnClickListener(this);
		String url = (String) map.get("top_img_url");
		ImageView image_tag = (ImageView) view.findViewById(R.id.image_tag);
		// With no URL nothing is loaded or cleared, so the picture keeps whatever it showed
		// before.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, pic, options);
		}
		// 文字初始化并设置内容
		TextView text = (TextView) view.findViewById(R.id.title);
		String title = (String) map.get("title");
		title = TextUtils.isEmpty(title) ? "" : title;
		text.setText(title);
		// 将准备好的page添加到viewpage中
		container.addView(view);
		String tag = (String) map.get("tag");
		String live_flag = (String) map.get("live_flag");
		// 标题文字右上角图标
		String type = (String) map.get("type");
		// Codes 1, 4 and 5 pick colour 0, and codes 2, 3, 6 and 7 pick colour 1; any other code is
		// shown as it stands with colour 0, so tag "9" gives the label 9.
		int color_flag = 0;
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("1")) {
				tag = "推广";
				color_flag = 0;
			} else if (tag.equals("2")) {
				tag = "图集";
				color_flag = 1;
			} else if (tag.equals("3")) {
				tag = "专题";
				color_flag = 1;
			} else if (tag.equals("4")) {
				tag = "独家";
				color_flag = 0;
			} else if (tag.equals("5")) {
				tag = "关注";
				color_flag = 0;
			} else if (tag.equals("6")) {
				tag = "活动";
				color_flag = 1;
			} else if (tag.equals("7")) {
				tag = "热点";
				color_flag = 1;
			}
		}
		setTextTag(view, tag, text, color_flag);
		setTagImage(position, live_flag, image_tag, image_text_tag);
		return view;
	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) list
				.get((Integer) v.getTag());
		if (map != null && switchToActivityInterface != null) {
			switchToActivityInterface.switchToActivity(map);
		}
	}

	/**
	 * Gives the title an 8 dp left and a 10 dp right margin; the cast requires the title's parent
	 * to be a RelativeLayout.
	 */
	private void setTitleLayoutParam(TextView text) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) text.getLayoutParams();
		p.setMargins(DimentionUtil.dp2px(context, 8f), 0,
				DimentionUtil.dp2px(context, 10f), 0);
		text.setLayoutParams(p);
	}

	private void setTextTag(View view, String tag, TextView text, int flag) {
		// view是当前页面所在的view,tag是标签,text是标题
		TextView text_tag = (TextView) view.findViewById(R.id.text_tag);
		// Both branches reset the title margins, so the title lays out the same whether or not a
		// label is shown.
		if (TextUtils.isEmpty(tag)) {
			text_tag.setVisibility(View.GONE);
			setTitleLayoutParam(text);
		} else {
			text_tag.setText(tag);
			text_tag.setVisibility(View.VISIBLE);
			setTitleLayoutParam(text);

			// Flag values other than 0 and 1 leave the label's background as it was.
			switch (flag) {
			case 0:
				text_tag.setBackgroundResource(R.color.text_tag_color_blue);
				break;
			case 1:
				text_tag.setBackgroundResource(R.color.text_tag_color_blue);
				break;
			}
		}
	}

	public void setTagImage(int position, String flag, ImageView view,
			TextView textView) {
		if (TextUtils.isEmpty(flag)) {
			view.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		} else {
			// A non-empty flag must be an integer string, or Integer.valueOf throws
			// NumberFormatException.
			switch (Integer.valueOf(flag)) {
			// 0 shows the video badge image, 1 shows the text badge instead, and anything else
			// hides both.
			case 0:
				textView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.drawable.news_list_tag_video);
				break;
			case 1:
				view.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				break;
			default:
				view.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Reads the header background bitmap off the main thread, then sets it as the background of
	 * the picture instantiated last, back on the main thread.
	 */
	private class LoadingLocalResTask extends
			AsyncTask<String, Integer, BitmapDrawable> {

		@Override
		protected BitmapDrawable doInBackground(String... arg0) {
			Bitmap bim = ImageUtils.readBitMap(context,
					R.drawable.localnewsheader_background);
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bim);
			return bd;
		}

		@Override
		protected void onPostExecute(BitmapDrawable bd) {
			// A null result leaves the background untouched.
			if (bd != null) {
				pic.setBackground(bd);
			}
		}
	}
}
