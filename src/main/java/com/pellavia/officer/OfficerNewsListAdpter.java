/*
 * Feeds a list view with two row kinds built from OfficerItem entries: an officer header row from
 * an OfficerInfoBean and a news row from an OfficerNewsBean, chosen by each item's type. getView
 * inflates a layout when no recycled view is passed in, keeps its child views in a holder stored
 * as the view's tag, and reuses that holder on later calls. getItemViewType and getViewTypeCount
 * let the list recycle a view only for rows of the same kind, so the holder cast in getView
 * matches the layout. A tap on the header's more text is handed to the caller's
 * OfficerNewsListCallback along with its item.
 */
package com.pellavia.officer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OfficerNewsListAdpter extends BaseAdapter{
	
	/**
	 * The constructor replaces this default with the caller's list itself, so getCount and getItem
	 * always read whatever the caller currently holds there.
	 */
	protected List<OfficerItem> list = new ArrayList<OfficerItem>();
	protected ImageLoader imageLoader = null;
	protected DisplayImageOptions options = null;
	private Context context;
	private OfficerNewsListCallback callback;
	private int lineTitle;
	protected ViewUtil viewUtil;
	private boolean flag;
	public OfficerNewsListAdpter(Context context, List<OfficerItem> list,
								 OfficerNewsListCallback callback) {
		super();
		imageLoader = ImageLoader.getInstance();
		// One set of image display options is shared by the header photos and the news images.
		options=Options.getListOptions();
		this.context = context;
		this.list = list;
		this.callback = callback;
		viewUtil = ViewUtil.getInstence(context);


	}

	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Any item whose type is not NEWS_TITLE is reported as NEWS_LIST, so every item maps to one of
	 * the two kinds that getViewTypeCount declares.
	 */
	@Override
	public int getItemViewType(int position) {
		OfficerItem item=getItem(position);
		if (item.type == OfficerItem.NEWS_LIST) {
			return OfficerItem.NEWS_LIST;
		} else if (item.type == OfficerItem.NEWS_TITLE) {
			return OfficerItem.NEWS_TITLE;
		}
		return OfficerItem.NEWS_LIST;

	}

	@Override
	public int getViewTypeCount() {
		// Two, one for each layout built in getView; the values that getItemViewType returns must
		// fall within this count.
		return 2;
	}

	@Override
	public OfficerItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are added or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OfficerItem beanItem = getItem(position);
		// Header branch; the item's obj must be an OfficerInfoBean, or the cast throws.
		if(beanItem.type == OfficerItem.NEWS_TITLE){
			final OfficerInfoBean officerInfoBean=(OfficerInfoBean)beanItem.obj;
			final TitleHolder holder;
			if (convertView == null) {
				holder=new TitleHolder();
				// Inflated with no parent, so the view is not attached here; the list view
				// attaches the returned row itself.
				convertView=LayoutInflater.from(context).inflate(R.layout.v3_item_political_officer, null);
				holder.officer_photo =(ImageView) convertView.findViewById(R.id.officer_photo);
				holder.officer_name = (TextView) convertView.findViewById(R.id.officer_name);
				holder.officer_job = (TextView) convertView.findViewById(R.id.officer_job);
				holder.political_more = (TextView) convertView.findViewById(R.id.political_more);
				holder.office_item_rl = (RelativeLayout) convertView.findViewById(R.id.office_item_rl);
				convertView.setTag(holder);
			}else {
				holder=(TitleHolder)convertView.getTag();
			}
			imageLoader.displayImage(officerInfoBean.getLogo(), holder.officer_photo, options);
			holder.officer_name.setText(""+officerInfoBean.getName());
			holder.officer_job.setText(""+officerInfoBean.getCurrent_job());
			// A new listener is set on every bind so it captures this call's beanItem; a recycled
			// view would otherwise report the item it was first built for.
			holder.political_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(beanItem);
				}
			});
			// Reapplied on every bind, since a recycled view keeps whatever color was set before.
			viewUtil.setTextColor(context,holder.officer_name ,R.color.list_title_color);

		}

		// News branch; obj must be an OfficerNewsBean, and an item of neither kind returns
		// convertView unchanged.
		if(beanItem.type == OfficerItem.NEWS_LIST){
			final OfficerNewsBean  officerNewsBean    = (OfficerNewsBean  )beanItem.obj;
			final ListHolder holder_list;
			if (convertView == null) {
				holder_list=new ListHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.v3_item_news_single_image, null);
				holder_list.news_image =(ImageView) convertView.findViewById(R.id.news_image);
				holder_list.news_tag_image =(ImageView) convertView.findViewById(R.id.news_tag_image);
				holder_list.news_title = (TextView) convertView.findViewById(R.id.news_title);
				holder_list.news_comment_count = (TextView) convertView.findViewById(R.id.news_comment_count);
				holder_list.news_from= (TextView) convertView.findViewById(R.id.news_from);
				holder_list.news_tag= (TextView) convertView.findViewById(R.id.news_tag);
				holder_list.office_item_rl_l= (RelativeLayout) convertView.findViewById(R.id.office_item_rl_l);
				holder_list.office_item=(LinearLayout) convertView.findViewById(R.id.office_item);
				convertView.setTag(holder_list);
			}else {
				holder_list=(ListHolder)convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may still carry GONE from
			// an earlier item with no image.
			if(officerNewsBean.getTitleImgUrl().equals("")){
				holder_list.news_image.setVisibility(View.GONE);
			}else {
				holder_list.news_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(officerNewsBean.getTitleImgUrl(),holder_list.news_image,options);
			}
			holder_list.news_title.setText(""+officerNewsBean.getTitle());
			viewUtil.setTextColor(context,holder_list.news_title ,R.color.list_title_color);

		}


		return convertView;
	}
	
	
	/**
	 * Caches the header row's child views so findViewById runs only when a row is inflated.
	 */
	private final class TitleHolder{
		public ImageView officer_photo;
		public TextView officer_name;
		public TextView officer_job;
		public TextView political_more;
		public RelativeLayout office_item_rl;
	}

	/**
	 * Caches the news row's child views; only news_image and news_title are filled in getView.
	 */
	private final class ListHolder{
		public ImageView news_image ;
		public ImageView news_tag_image;
		public TextView  news_title;
		public TextView  news_comment_count;
		public TextView news_from;
		public TextView news_tag;
		public RelativeLayout office_item_rl_l;
		public LinearLayout office_item;
	}

	/**
	 * Implemented by the screen that owns the list; it is invoked only from the header row's more
	 * text.
	 */
	public interface OfficerNewsListCallback{
		public void onClick(OfficerItem beanItem);
	}
	
	
	

}
