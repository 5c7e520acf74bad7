/*
 * Binds the same pages as ChildPagerAdapter, but loads pictures through the ImageFetcher handed to
 * the constructor. The constructor sets that fetcher's placeholder and registers an image cache
 * through the FragmentManager. Each instantiateItem call fetches the top image and writes the
 * title, a label decoded from the tag code and a live_flag badge, then adds the page to the
 * container. A tap on a picture looks up the entry by its position tag and forwards the entry's
 * map. Label colour 0 is blue and 1 is red.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivityInterface;
import com.jaltero.util.DimentionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ChildPagerAdapter1 extends PagerAdapter implements View.OnClickListener {

	private List<View> views;
	/**
	 * Package-visible list holding the entries; entry i must describe page i.
	 */
	List<Object> list = new ArrayList<Object>();
	private boolean flag;
	private Context context;
	protected ImageFetcher imageFetcher;
	protected ImageCache.ImageCacheParams cacheParams;

	SwitchToActivityInterface switchToActivityInterface;

	public SwitchToActivityInterface getSwitchToActivityInterface() {
		return switchToActivityInterface;
	}

	public void setSwitchToActivityInterface(
			SwitchToActivityInterface switchToActivityInterface) {
		this.switchToActivityInterface = switchToActivityInterface;
	}

	public ChildPagerAdapter1(Context context, List<?> list,
			List<View> views, FragmentManager fm, ImageFetcher imageFetcher) {
		this.context = context;
		this.list.clear();
		this.list.addAll(list);
		this.views = views;
		// 保存图片缓存
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f);
		// The fetcher must not be null, since the next two lines call it at once.
		this.imageFetcher = imageFetcher;
		// Shows small_pic_default while a picture is loading.
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		// Attaches a cache through fm that takes a quarter of the memory share under the name
		// images.
		imageFetcher.addImageCache(fm, cacheParams);
	}

	@Override
	public int getCount() {
		// A null view list gives zero pages; only the views are counted, so the data list needs an
		// entry for each of them.
		return views == null ? 0 : (views.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal by position works because instantiateItem returns the view stored at that
		// position.
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) list.get(position);
		// 图片初始化
		ImageView pic = (ImageView) view.findViewById(R.id.image);
		// 用于标记位置
		pic.setTag(new Integer(position));
		TextView image_text_tag = (TextView) view
				.findViewById(R.id.image_text_tag);
		pic.setOnClickListener(this);
		String url = (String) map.get("top_img_url");
		ImageView image_tag = (ImageView) view.findViewById(R.id.image_tag);
		// The URL goes to the fetcher unchecked, null or empty included.
		imageFetcher.loadImage(url, pic);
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
		// Codes 1, 4 and 5 give blue labels, and 2, 3, 6 and 7 red ones; an unknown code such as
		// "9" is shown as the label 9 in blue.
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
	 * Sets an 8 dp left and a 10 dp right margin; the title's parent must be a RelativeLayout for
	 * this cast.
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
		if (TextUtils.isEmpty(tag)) {
			text_tag.setVisibility(View.GONE);
			setTitleLayoutParam(text);
		} else {
			text_tag.setText(tag);
			text_tag.setVisibility(View.VISIBLE);
			setTitleLayoutParam(text);

			// Values other than 0 and 1 keep the label's previous background.
			switch (flag) {
			case 0:
				text_tag.setBackgroundResource(R.color.text_tag_color_blue);
				break;
			case 1:
				text_tag.setBackgroundResource(R.color.text_tag_color_red);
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
			// Non-numeric flags throw NumberFormatException; 0 shows the video badge, 1 the text
			// badge, and any other number hides both.
			switch (Integer.valueOf(flag)) {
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
}
