/*
 * Lays out a flat list of volunteer records as a two-column list, putting items 2n and 2n+1 side
 * by side in row n. Each record is a map whose "usernames" and "pic" entries fill a name label and
 * a photo. The photo is loaded through an ImageFetcher with a disk and memory cache. Tapping a
 * photo opens ProfileActivity with that record's "uid".
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

public class EccelentListAdapter extends ListBaseAdapter implements View.OnClickListener{

	public EccelentListAdapter(Context context, List<?> list ,FragmentManager fm) {
		super(context, list);
		viewUtil=ViewUtil.getInstence(context);
		// The fetcher scales images to 75 by 100 dp, converted to pixels for this device. It shows
		// volunteer_user_icon until a download finishes.
		imageFetcher=new ImageFetcher(context,DimentionUtil.dp2px(context,75),DimentionUtil.dp2px(context,100));
		cacheParams = new ImageCache.ImageCacheParams(context,"images");
		// A quarter of the available memory goes to the image cache. The cache is registered
		// through the FragmentManager, so the adapter must be built with one.
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache 
		// The ImageFetcher takes care of loading images into our ImageView children asynchronously
		
		imageFetcher.setLoadingImage(R.drawable.volunteer_user_icon);
		imageFetcher.addImageCache(fm, cacheParams);
	}
	/**
	 * Reports rows, not items, and rounds up. For example, 5 items give 5/2+1 = 3 rows, and 4
	 * items give 2 rows.
	 */
	@Override
	public int getCount() {
		// two items per row
		int len=super.getCount();
		if(len%2==0){
			return len/2;
		}else{
			return len/2+1;
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Row views are reused. The Holder kept in the tag saves repeated findViewById lookups,
		// and every field it holds must be reset below because it may still show an earlier row.
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.volunteer_accelent_grid_item, null);
			
			holder.name1=(TextView)convertView.findViewById(R.id.name1);
			holder.image1=(ImageView)convertView.findViewById(R.id.image1);
			
			holder.name2=(TextView)convertView.findViewById(R.id.name2);
			holder.image2=(ImageView)convertView.findViewById(R.id.image2);
			
			convertView.setTag(holder);
			
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		// The left slot always exists for a valid row, because getCount rounds up. Row 2 reads
		// item 4.
		final Map<String,Object> map=(Map<String, Object>) getItem(position*2);
		String name_s=(String) map.get("usernames");
		String url=(String)map.get("pic");
		setText(holder.name1, name_s);
		imageFetcher.loadImage(url, holder.image1, null,true);
	
		viewUtil.setTextColor(context, holder.name1, com.jaltero.ui.R.color.news_title);
		
		// Only filled when a right partner exists; on an odd-length list the last row's right slot
		// is hidden here.
		if(position*2+1<super.getCount()){
			holder.name2.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			Map<String,Object> map2=(Map<String, Object>) getItem(position*2+1);
			String name2_s=(String) map2.get("usernames");
			String url2=(String)map2.get("pic");
			setText(holder.name2, name2_s);
			imageFetcher.loadImage(url2, holder.image2, null,true);
			viewUtil.setTextColor(context, holder.name2, com.jaltero.ui.R.color.news_title);
			holder.image2.setOnClickListener(onClick1(map2));
		}else{
			holder.name2.setVisibility(View.INVISIBLE);
			holder.image2.setVisibility(View.INVISIBLE);
			// Clears the listener left over from a reused row, so a hidden slot cannot open a
			// profile.
			holder.image2.setOnClickListener(null);
		}
		holder.image1.setOnClickListener(onClick1(map));
		
		
		return convertView;
	}
	
	/**
	 * Each call builds a new listener that holds its own map, so a reused view opens the profile
	 * of the record it shows now.
	 */
	private View.OnClickListener onClick1(final Map<String,Object> map){
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,ProfileActivity.class);
				intent.putExtra("uid", (String)map.get("uid"));
				context.startActivity(intent);
			}
		};
	}
	
	public class Holder{
		ImageView image1;
		TextView name1;
		
		ImageView image2;
		TextView name2;
	}
	@Override
	public void onClick(View v) {
	}
}
