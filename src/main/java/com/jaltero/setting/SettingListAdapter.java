/*
 * Lists setting entries, each with an icon and a name, from a SettingObjectList chosen by the
 * theme id read once in the constructor. getView binds each row's icon resource and name through
 * ViewUtil. In day mode the row named "白天模式" is shown with the other mode's label. The adapter
 * also acts as a checked-change listener and forwards the checked state to
 * ScreenBrightness.changeMode.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.activity.Config;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.setting.pojo.SettingObject;
import com.jaltero.setting.pojo.SettingObjectList;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
	private Context context;
	ArrayList<SettingObject> list;
	SettingObjectList settingObjectlist;
	ViewUtil viewUtil;
	public SettingListAdapter(Context context) {
		this.context = context;
		// The entry list is picked by the theme id read here, once per adapter instance, and held
		// in list for every later call.
		settingObjectlist = SettingObjectList.getIntance(Config.getcurrentTheme(context));
		list = settingObjectlist.getSettingObjectList();
		viewUtil=ViewUtil.getInstence(context);
	}
	
	public int getCount() {
		// A null list is reported as zero rows, so the list view asks for no items.
		return list == null ? 0 : list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * 选中位置的状态
	 */
	public void setItemSelected(int position){
	}
	
	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled view is given; its Holder travels in the view
		// tag.
		if(contertView==null){
			holder=new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.setting_citem, null);
			holder.title = (TextView) contertView.findViewById(R.id.settings_citem_name);
			holder.icon = (ImageView) contertView.findViewById(R.id.settings_citem_pic);
			contertView.setTag(holder);
		}else{
			holder=(Holder) contertView.getTag();
		}
		viewUtil.setBackgroundDrawable(context, holder.icon, list.get(position).getRes_id()) ;
		String title=list.get(position).getName();
		// When ViewUtil reports day mode, the entry named "白天模式" is shown as "夜间模式"; in any other
		// mode the stored name is shown unchanged.
		if(viewUtil.is_day_mode() && title.equals("白天模式")){
			title="夜间模式";
		}
		holder.title.setText(title);
		return contertView;
	}
	
	private final class Holder { 
		public TextView title;
		public ImageView icon;
		public CheckBox checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScreenBrightness.changeMode(context, isChecked);
	}
	
}
