/*
 * Shows a grid of menu cells, each with a label and a square image. Both come from a map record,
 * using "name" and an image resource id under "image". Clicks on an image go to a single listener
 * set through setOnImageClickListener, and that listener gets the clicked view.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

public class GridAdapter extends ListBaseAdapter{
	
	
	View.OnClickListener onClickListener=null;
	public GridAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	public void setOnImageClickListener(View.OnClickListener onClickListener){
		this.onClickListener= onClickListener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call, so nothing from a previous cell needs to be reset.
		convertView=LayoutInflater.from(context).inflate(R.layout.volunteer_grid_item, null);
		
		TextView view=(TextView)convertView.findViewById(R.id.name);
		ImageView image=(ImageView)convertView.findViewById(com.example.qr_codescan.R.id.image);
					
		// The "image" entry must hold an Integer resource id, or the cast below fails.
		Map<String,Object> map=(Map<String, Object>) getItem(position);
		view.setText((String) map.get("name"));
		// The image is tagged with its position plus 10. The shared listener gets this tag through
		// the view it receives.
		image.setTag(position+10);
		
		viewUtil.setBackgroundDrawable(context, image, (Integer)map.get("image"));
		image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Until setOnImageClickListener is called, clicks are ignored rather than failing.
				if(onClickListener!=null){
					onClickListener.onClick(v);
				}
			}
		});
		
		// square cells: half the screen width minus margins
		int columnHeight=(DimentionUtil.getScreenWidthPx(context)-DimentionUtil.dp2px(context, 35))/2;
		
		ViewGroup.LayoutParams lp= image.getLayoutParams();
		lp.height = columnHeight;
		image.setLayoutParams(lp);
		return convertView;
	}
	
	
}
