/*
 * Binds news-feed item maps to list rows of many layouts. getItemViewType picks a row kind from
 * each map's type and classify_type entries, and getView uses that number both to choose the
 * layout and, through setView, to choose the method that fills the row. Rows are recycled through
 * a Holder that looks up every known child id once; ids missing from a layout stay null. Video
 * rows hand playback to an outside VideoListItemInterface and record the pressed VideoView, which
 * setVideoStop later stops while resetting the shared play-state fields. The adapter also supplies
 * pinned section headers to a PinnedHeaderListView, using a two-row offset and a SectionIndexer
 * set from outside.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.pellavia.view.CustomVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jaltero.channel.Channel;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.NativeStorage;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.system.Options;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.TimeUtil;
import com.jaltero.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class NewsListAdapter extends ListBaseAdapter
		implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	public MediaController mMediaCtrl;
	public VideoView mVideoView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected int lineTitle;

	/**
	 * Set from outside. While it is null, pressing a video play button does nothing.
	 */
	public VideoListItemInterface videoCallbackInterface;
	protected ImageDownloader mImageDownloader;
	/**
	 * A follow count below this value clears the count text, so a count of 0 shows nothing.
	 */
	private int MIN_COMMENT_NUM = 1;
	/**
	 * A value of -1 here and in playPosition means no row is playing; setVideoStop resets both to
	 * -1.
	 */
	public int currentIndex = -1;
	public int playPosition = -1;
	public boolean isPaused = false;
	public boolean isPlaying = false;
	int mRelPosition;

	/**
	 * Compared in getPinnedHeaderState, where -1 turns the comparison off.
	 */
	int mLocationPosition = -1;

	protected DbNewsList db;
	/**
	 * Must be set through setmSectionIndexer before configurePinnedHeader runs, because that
	 * method dereferences it without a check.
	 */
	protected SectionIndexer mSectionIndexer;
	private int[] mPositions;
	String old_title;
	protected DisplayImageOptions options = Options.getListOptions();
	protected NativeStorage nativeStorage;

	public SectionIndexer getmSectionIndexer() {
		return mSectionIndexer;
	}

	public void setmSectionIndexer(SectionIndexer mSectionIndexer) {
		this.mSectionIndexer = mSectionIndexer;
	}

	// Stops playback once the playing item has scrolled out of view.
	public void setVideoStop(int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastVisiblePosition) {
		// With currentIndex 5, playback stops once the first visible item reaches 8 or more, or
		// once the last visible position is 5 or less. seekTo(0) rewinds the video before it
		// stops, and notifyDataSetChanged rebinds rows so they match the cleared flags.
		if (currentIndex + 3 <= firstVisibleItem || currentIndex >= lastVisiblePosition) {
			if (mVideoView != null && mVideoView.isPlaying()) {

				mVideoView.seekTo(0);
				mVideoView.stopPlayback();
				currentIndex = -1;
				playPosition = -1;
				isPaused = false;
				isPlaying = false;
				notifyDataSetChanged();
			}
		}
	}

	protected Channel channel;

	/**
	 * channel may be null; in that case setPublishTime leaves the time view untouched.
	 */
	public NewsListAdapter(Context context, List<?> list, FragmentManager fragmentManager, ImageFetcher imageFetcher,
			Channel channel) {
		super(context, list, imageFetcher);
		nativeStorage = new NativeStorage(context);
		this.channel = channel;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {

		// The type is computed first so that the layout chosen here and the handler chosen in
		// setView agree. Type -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so category rows are
		// not recycled.
		int type = getItemViewType(position);
		Holder holder;
		if (contertView == null) {
			int res;

			switch (type) {
			case -1:
				res = R.layout.news_list_categoty;
				break;

			case 3:
				res = R.layout.photo_news_list_item;
				break;

			case 13:
				res = R.layout.photo_adv_news_list_item;
				break;
			case 4:
				res = R.layout.photos_list_2_item;
				break;

			case 14:
				res = R.layout.news_video_list_item;
				break;

			case 2:
			case 15:
			case 11:
			case 9:
			case 10:
			case 1:
				res = R.layout.news_list_item;
				break;
			case 16:
				res = R.layout.news_list_categoty_load_more;
				break;
			case 12:

				res = R.layout.news_big_pic_list_item;

				break;
			default:
				res = R.layout.news_list_item;
				break;
			}

			contertView = LayoutInflater.from(context).inflate(res, null);
			// The Holder looks up all known ids. Fields for ids the chosen layout lacks stay null,
			// so each handler may touch only the views its own layout has.
			holder = new Holder(contertView);
			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		setView(type, position, holder);
		return contertView;
	}

	/**
	 * Fills type 12 rows. The title entry must be non-null because trim is called on it.
	 */
	private void handleAdvBigPic(int position, Holder holder) {
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		holder.title.setText(title.trim());

		viewUtil.setTextColor(context, holder.title, R.color.news_list_category_title);
		viewUtil.setBackgroundColor(context, holder.parent, R.color.news_list_category_bg);

		String tag = (String) map.get("tag");
		setTextTag(tag, holder.text_tag);

		String url = (String) map.get("title_img_url");

		imageLoader.displayImage(url, holder.image, options);
	}

	/**
	 * Fills type 14 rows. The listener captures this row's holder, so a press records which row's
	 * VideoView is in use before playback is delegated to videoCallbackInterface.
	 */
	private void handleAdvVideo(int position, final Holder holder) {
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		holder.title.setText(title.trim());

		viewUtil.setTextColor(context, holder.title, R.color.news_list_category_title);
		viewUtil.setBackgroundColor(context, holder.parent, R.color.news_list_category_bg);

		String tag = (String) map.get("tag");
		setTextTag(tag, holder.text_tag);

		String url = (String) map.get("title_img_url");

		imageLoader.displayImage(url, holder.image, options);

		final String videoUrl = (String) map.get("videoUrl");

		holder.video_play_btn.setVisibility(View.VISIBLE);

		holder.videoview.setVisibility(View.VISIBLE);

		// A new MediaController is created on every bind of a video row, and mVideoView tracks
		// the video row whose play button was pressed most recently.
		mMediaCtrl = new MediaController(context, false);

		holder.video_play_btn.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.VISIBLE);
		holder.video_play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoCallbackInterface != null) {
					mVideoView = holder.videoview;
					videoCallbackInterface.playVideo(holder.videoview, videoUrl);
				}
			}
		});

	}

	/**
	 * Fills type 13 rows like handlePhotos, plus the tag label. setTitleColor gets type 3, so the
	 * read-state lookup uses the plain id key.
	 */
	private void handleAdvPhotos(int position, Holder holder) {

		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		setTitleColor(3, position, holder.title);
		holder.title.setText(title.trim());

		// When present, follow_count must be a decimal integer string, since Integer.valueOf
		// throws on anything else. "12" shows 12 followed by the suffix and "0" clears the text; a
		// null or empty count leaves the view as it is.
		String comment_num = (String) map.get("follow_count");
		if (!TextUtils.isEmpty(comment_num)) {
			if (Integer.valueOf(comment_num) >= MIN_COMMENT_NUM) {
				holder.comment_num.setText(comment_num + "跟贴");
			} else {
				holder.comment_num.setText("");
			}
		}

		String url = (String) map.get("image_url");
		String url1 = (String) map.get("image_url1");
		String url2 = (String) map.get("image_url2");

		imageLoader.displayImage(url, holder.image, options);
		imageLoader.displayImage(url1, holder.image2, options);
		imageLoader.displayImage(url2, holder.image3, options);

		String tag = (String) map.get("tag");
		setTextTag(tag, holder.text_tag);

	}

	/**
	 * Type -1 rows are category headers titled by classify_name and coloured like the pinned
	 * header.
	 */
	private void handleNone(int position, Holder holder) {

		Map<String, Object> map = (Map<String, Object>) getItem(position);

		String title = (String) map.get("classify_name");

		holder.title.setText(title.trim());

		viewUtil.setTextColor(context, holder.title, R.color.news_list_category_title);
		viewUtil.setBackgroundColor(context, holder.parent, R.color.news_list_category_bg);

	}

	/**
	 * Fills type 3 rows: three images from image_url, image_url1 and image_url2 go to image,
	 * image2 and image3 in that order.
	 */
	private void handlePhotos(int position, Holder holder) {

		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String title = (String) map.get("title");
		setTitleColor(3, position, holder.title);
		holder.title.setText(title.trim());

		String comment_num = (String) map.get("follow_count");
		if (!TextUtils.isEmpty(comment_num)) {
			if (Integer.valueOf(comment_num) >= MIN_COMMENT_NUM) {
				holder.comment_num.setText(comment_num + "跟贴");
			} else {
				holder.comment_num.setText("");
			}
		}

		String url = (String) map.get("image_url");
		String url1 = (String) map.get("image_url1");
		String url2 = (String) map.get("image_url2");

		imageLoader.displayImage(url, holder.image, options);
		imageLoader.displayImage(url1, holder.image2, options);
		imageLoader.displayImage(url2, holder.image3, options);

	}

	/**
	 * One third of the screen width after two 10dp margins and two 5dp gaps, with a 4:3 height. If
	 * dp2px gives 30 for 10 and 15 for 5, a 1080-px screen gives width (1080 - 60 - 30) / 3 = 330
	 * and height 330 * 3 / 4 = 247, because integer division drops the remainder.
	 */
	Point getImageSize() {
		Point point = new Point();
		point.x = (DimentionUtil.getScreenWidthPx(context) - DimentionUtil.dp2px(context, 10) * 2 - DimentionUtil.dp2px(
				context, 5) * 2) / 3;
		point.y = point.x * 3 / 4;

		return point;
	}

	/**
	 * The view must already have layout params, because they are used without a null check.
	 */
	private void reSize(View view, Point point) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = point.y;
		lp.width = point.x;
		view.setLayoutParams(lp);

	}

	/**
	 * Must handle the same type numbers as the layout switch in getView. Types 9 and 10 use
	 * news_list_item there and reach handleNormal through the default here, as does every other
	 * type without its own case.
	 */
	private void setView(int type, int position, Holder holder) {
		switch (type) {
		case -1:
			handleNone(position, holder);
			break;
		case 2:
		case 11:
		case 1:
		case 15:
			handleNormal(position, holder, type);
			break;
		case 13:
			handleAdvPhotos(position, holder);
			break;

		case 4:
			handlePhotos2(position, holder);
			break;

		case 14:
			handleAdvVideo(position, holder);
			break;

		case 3:
			handlePhotos(position, holder);
			break;

		case 12:
			handleAdvBigPic(position, holder);
			break;
		case 16:
			handleSubjectLoadMoreNone(position, holder);
			break;

		default:
			handleNormal(position, holder, type);
		}
	}

	/**
	 * Type 16 rows show a fixed read-more label and read nothing from the item map.
	 */
	private void handleSubjectLoadMoreNone(int position, Holder holder) {

		String title = "阅读更多";
		holder.title.setText(title.trim());
		viewUtil.setTextColor(context, holder.title, R.color.news_list_category_title);
		viewUtil.setBackgroundColor(context, holder.parent, R.color.news_list_category_bg);

	}

	/**
	 * Type 4 rows embed a grid whose nested item maps come from the item's list entry; a new
	 * PhotosGridAdapter is set on every bind.
	 */
	private void handlePhotos2(int position, Holder holder) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = (Map<String, Object>) getItem(position);
		list = (List<Map<String, Object>>) map.get("list");

		PhotosGridAdapter adapter = new PhotosGridAdapter(context, list, imageFetcher);

		holder.grid.setAdapter(adapter);

		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// This position is the grid cell index and shadows the row position. A null cell
				// map is ignored; any other map is handed to SwitchToActivity.
				Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);

				if (map != null) {
					SwitchToActivity switchToActivity = new SwitchToActivity(context);
					switchToActivity.switchToActivity(map);
				}

			}

		});

	}

	/**
	 * Fills types 1, 2, 11 and 15 and every type without a handler of its own: live badge, title,
	 * follow count, thumbnail, tag label, read-state colour and publish time.
	 */
	private void handleNormal(int position, Holder holder, int type) {
		Map<String, Object> map = (Map<String, Object>) getItem(position);

		String title = (String) map.get("title");

		setTagImage(position, holder.image_tag, holder.image_text_tag);
		setText(holder.title, title);

		String comment_num = (String) map.get("follow_count");
		if (!TextUtils.isEmpty(comment_num)) {
			if (Integer.valueOf(comment_num) >= MIN_COMMENT_NUM) {
				holder.comment_num.setText(comment_num + "跟贴");
			} else {
				holder.comment_num.setText("");
			}
		}

		String url = (String) map.get("title_img_url");
		// With a thumbnail, tag_lyt aligns to the parent's bottom and the BELOW rule is cleared by
		// passing 0; without one it sits under the title and the bottom rule is cleared. The
		// opposite rule must be cleared because a recycled row keeps the rules of its previous
		// item.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) holder.tag_lyt.getLayoutParams();

		if (!TextUtils.isEmpty(url)) {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(url, holder.image, options);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lParams.addRule(RelativeLayout.BELOW, 0);
		} else {
			holder.image.setVisibility(View.GONE);
			lParams.addRule(RelativeLayout.BELOW, R.id.title);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		}
		holder.tag_lyt.setLayoutParams(lParams);
		String tag = (String) map.get("tag");
		setTextTag(tag, holder.text_tag);

		setTitleColor(type, position, holder.title);

		String time = (String) map.get("publish_time");

		setPublishTime(time, holder.publish_time);
	}

	/**
	 * The time shows only when a channel is set, its need_date_format is "1" and the time is
	 * non-empty. Every other case with a channel hides the view, and with a null channel the view
	 * is left as it was.
	 */
	private void setPublishTime(String time, TextView textView) {
		if (channel != null) {

			String need_data_format = channel.getNeed_date_format();
			if (!TextUtils.isEmpty(need_data_format) && !TextUtils.isEmpty(time)) {
				if (need_data_format.equals("1")) {
					String publishTime = TimeUtil.getTime(time);
					textView.setText(publishTime);
					textView.setVisibility(View.VISIBLE);

				} else {
					textView.setVisibility(View.GONE);
				}
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The read flag is looked up in NativeStorage by item id. Type 2 adds the subject_ prefix to
	 * the key, so id 42 checks subject_42 while other types check 42. A stored "1" selects the
	 * read colour. The item is cast to a String map, and the value from get is dereferenced
	 * directly.
	 */
	public void setTitleColor(int type, int position, TextView view) {

		String type1 = "";
		Map<String, String> widgets = (Map<String, String>) getItem(position);
		String newsId = widgets.get("id");
		switch (type) {
		case 2:
			type1 = "subject_";
			break;
		}
		if (nativeStorage.get(type1 + newsId).equals("1")) {
			viewUtil.setTextColor(context, view, R.color.readed_news_title_color);
		} else {
			viewUtil.setTextColor(context, view, R.color.list_title_color);
		}
	}

	/**
	 * A live_flag of "1" shows the text badge with the live label on blue, "0" shows the video
	 * icon instead, and an empty flag or any other number hides both. A non-numeric flag throws
	 * from Integer.valueOf.
	 */
	public void setTagImage(int position, ImageView view, TextView textView) {

		Map<String, Object> map = (Map<String, Object>) getItem(position);
		String flag = (String) map.get("live_flag");
		if (TextUtils.isEmpty(flag)) {
			view.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			return;
		}

		switch (Integer.valueOf(flag)) {
		case 1:// 直播
			view.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText("直播");
			viewUtil.setTextColor(context, textView, R.color.white);
			viewUtil.setBackgroundColor(context, textView, R.color.text_tag_color_blue);
			break;
		case 0:
			textView.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			viewUtil.setBackgroundDrawable(context, view, R.drawable.news_list_tag_video);
			break;

		default:
			view.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Tag codes 1 to 7 map to fixed label texts. Codes 1, 4 and 5 get a blue fill and codes 2, 6
	 * and 7 a red fill, while code 3 gets its own text colour and a bordered drawable instead.
	 */
	private void setTextTag(String tag, TextView textView) {
		if (!TextUtils.isEmpty(tag)) {
			int color_flag = 0;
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
			} else {
				textView.setVisibility(View.GONE);
			}
			textView.setText(tag);
			textView.setVisibility(View.VISIBLE);
			if (tag.equals("专题")) {
				viewUtil.setTextColor(context, textView, R.color.spec_tag_title_color);
				viewUtil.setBackgroundDrawable(context, textView, R.drawable.textview_border);
			} else {

				viewUtil.setTextColor(context, textView, R.color.white);
				switch (color_flag) {
				case 0:
					viewUtil.setBackgroundColor(context, textView, R.color.text_tag_color_blue);
					break;
				case 1:
					viewUtil.setBackgroundColor(context, textView, R.color.text_tag_color_red);
					break;
				}
			}

		} else {
			viewUtil.setTextColor(context, textView, R.color.white);
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts at 1 and takes the parsed type entry when present. It then forces 4 when
	 * classify_type is anything but "1" and the type is not -1, and finally maps any value of 17
	 * or more to 1. For example, type "3" with classify_type "2" gives 4, type "-1" with
	 * classify_type "2" stays -1, and type "101" gives 1. A non-numeric type throws
	 * NumberFormatException.
	 */
	@Override
	public int getItemViewType(int position) {

		Map<String, Object> map = (Map<String, Object>) getItem(position);
		int status = 1;
		String type = (String) map.get("type");
		String classfiy_type = (String) map.get("classify_type");
		if (!TextUtils.isEmpty(type)) {
			status = Integer.parseInt(type);
		}
		if (isNotNewsClassfiy(status, classfiy_type)) {
			status = 4;
		}

		// Web-page rows (type 100, 101) are drawn as plain rows.
		if (status >= getViewTypeCount()) {
			status = 1;
		}
		if (status == 10) {
			status = 10;
		} else if (status == 9) {
			status = 9;
		}
		return status;
	}

	/**
	 * True only for non-header rows whose classify_type is set to something other than "1".
	 */
	private boolean isNotNewsClassfiy(int status, String classfiy_type) {
		if (status != -1 && !TextUtils.isEmpty(classfiy_type)) {
			if (!classfiy_type.equals("1")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Implemented by the host to play videoUrl in the VideoView of the pressed row.
	 */
	public interface VideoListItemInterface {

		public void playVideo(VideoView videoView, String videoUrl);
	}

	/**
	 * Covers types 0 through 16, which matches the clamp to 1 in getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 17;
	}

	/**
	 * Subtracts 2 from the list position before indexing the adapter. It returns 0 for shifted
	 * positions below 0 or equal to mLocationPosition, 2 when the next item is a type -1 category
	 * row, and 1 otherwise. For example, list position 5 reads item 4 and checks the type of item
	 * 5.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		position = position - 2;
		int i = 0;
		if (position < 0 || mLocationPosition != -1 && mLocationPosition == position)
			return i;
		i = 1;
		if (position + 1 < getCount()) {
			int nextSplitingPosition = getItemViewType(position + 1);
			if (nextSplitingPosition == -1) {
				i = 2;
			}
		}
		return i;
	}

	/**
	 * Uses the same offset of 2, asks the SectionIndexer which section holds that adapter position
	 * and shows that section object as the title, so the sections must be Strings.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView title_tv = (TextView) header.findViewById(R.id.title);
		position = position - 2;

		int section = mSectionIndexer.getSectionForPosition(position);
		String title = (String) mSectionIndexer.getSections()[section];
		title_tv.setText(title);
		viewUtil.setTextColor(context, title_tv, R.color.news_list_category_title);
		viewUtil.setBackgroundColor(context, header, R.color.news_list_category_bg);

	}

	/**
	 * On each scroll, a PinnedHeaderListView is told the first visible item so it can reposition
	 * its header; other list types are ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Holds one row's child views for reuse. image2 and image3 are declared after the constructor
	 * but are ordinary fields set inside it.
	 */
	private final class Holder {
		public ImageView image;
		public TextView title;

		public TextView comment_num;
		public ImageButton video_play_btn;
		public CustomVideoView videoview;
		public TextView text_tag;
		public View parent;
		public TextView publish_time;
		public ImageView image_tag;
		public TextView image_text_tag;
		public View tag_lyt;
		public MyGridView grid;

		Holder(View contertView) {

			image = (ImageView) contertView.findViewById(R.id.image);
			title = (TextView) contertView.findViewById(R.id.title);

			comment_num = (TextView) contertView.findViewById(R.id.comment_num);

			image_tag = (ImageView) contertView.findViewById(R.id.image_tag);
			image_text_tag = (TextView) contertView.findViewById(R.id.image_text_tag);
			text_tag = (TextView) contertView.findViewById(R.id.text_tag);
			publish_time = (TextView) contertView.findViewById(R.id.publish_time);
			tag_lyt = contertView.findViewById(R.id.tag_lyt);
			grid = (MyGridView) contertView.findViewById(R.id.grid);
			parent = contertView.findViewById(R.id.news_list_category_lyt);
			image2 = (ImageView) contertView.findViewById(R.id.image2);
			image3 = (ImageView) contertView.findViewById(R.id.image3);
			video_play_btn = (ImageButton) contertView.findViewById(R.id.video_play_btn);
			videoview = (CustomVideoView) contertView.findViewById(R.id.videoview);

		}

		public ImageView image2;
		public ImageView image3;
	}

}
