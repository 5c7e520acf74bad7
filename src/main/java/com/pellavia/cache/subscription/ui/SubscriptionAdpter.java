/*
 * Renders SubSubBean.Data entries as rows with a title, a description, an image loaded through the
 * universal image loader, and two buttons, only one of which is visible depending on isSubed. Rows
 * are recycled through a Holder stored in the view's tag. Either button swaps the visible button
 * at once and passes the row's data to callback, which decides whether to subscribe or
 * unsubscribe.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.cache.subscription.bean.SubSubBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;

import java.util.ArrayList;

public class SubscriptionAdpter extends BaseAdapter {
	/**
	 * Set by the owner after construction; when it is null, clicks still swap the buttons but
	 * nothing else happens.
	 */
	public SubBtnClick callback;
	private Context context;
	private ArrayList<SubSubBean.Data> list = new ArrayList<SubSubBean.Data>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public static class Holder {
		public Button subBtn;
		public TextView title;
		public TextView subTitle;
		public ImageView titlePic;
		public Button sub_btn_del;

		Holder(View contertView) {
			titlePic = (ImageView) contertView.findViewById(com.example.qr_codescan.R.id.image);
			title = (TextView) contertView.findViewById(com.jaltero.ui.R.id.title);
			subTitle = (TextView) contertView.findViewById(R.id.summary);
			subBtn = (Button) contertView.findViewById(R.id.sub_btn);
			sub_btn_del=(Button) contertView.findViewById(R.id.sub_btn_del);
		}
	}

	public SubscriptionAdpter(Context context,ArrayList<SubSubBean.Data> list) {
		// The passed list is kept rather than copied, so the owner's changes show after
		// notifyDataSetChanged.
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubSubBean.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when entries are removed or added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubSubBean.Data data = getItem(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.subscription_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(data.getChannelName());
		holder.subTitle.setText(data.getDescription());
		imageLoader.displayImage(data.getTopimg(), holder.titlePic, options);
		final Button subBtn = holder.subBtn;
		final Button sub_btn_del = holder.sub_btn_del;
		// Visibility is set on every bind because a recycled view may still show the buttons of
		// its previous entry.
		if (data.isSubed()) {
			subBtn.setVisibility(View.GONE);
			sub_btn_del.setVisibility(View.VISIBLE);
		}else{
			subBtn.setVisibility(View.VISIBLE);
			sub_btn_del.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind so a recycled row reports its current data,
		// captured as a final local.
		holder.subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subBtn.setVisibility(View.GONE);
				sub_btn_del.setVisibility(View.VISIBLE);
				if (callback != null) {
					callback.onSubBtnClick(data);
				}
			}
		});
		holder.sub_btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subBtn.setVisibility(View.VISIBLE);
				sub_btn_del.setVisibility(View.GONE);
				if (callback != null) {
					callback.onSubBtnClick(data);
				}
			}
		});
		return convertView;
	}
	private void setSubBtn() {}
	private void setDelBtn() {}
	public interface SubBtnClick {
		void onSubBtnClick(SubSubBean.Data data);
	}
}
