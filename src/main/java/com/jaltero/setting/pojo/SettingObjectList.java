/*
 * Builds one shared list of settings menu entries on first use; each entry holds an icon, a label
 * and a position number. The mode argument only matters on the first getIntance call and is not
 * read by the constructor; later calls return the same instance. The positions used skip 1 and 4.
 */
package com.jaltero.setting.pojo;

import com.jaltero.news.greatriver.R;

import java.util.ArrayList;

public class SettingObjectList {
	static SettingObjectList settingObjectList ;
	ArrayList<SettingObject> list = new ArrayList<SettingObject>();
	
	private SettingObjectList(int mode){
			addItem(R.drawable.setting_my_favorite,"我的收藏",0);
			addItem(R.drawable.setting_mode, "白天模式", 2);
			addItem(R.drawable.setting_clean_cache, "立即清理缓存", 3);
			addItem(R.drawable.setting_advanced_setting, "高级设置", 5);
			addItem(R.drawable.setting_version_update, "版本更新", 6);
			addItem(R.drawable.setting_beginners_guide, "新手引导", 7);
			addItem(R.drawable.setting_aboat, "关于我们", 8);
	}
	

	public static SettingObjectList getIntance(int mode){
		if(settingObjectList == null ){
			settingObjectList = new SettingObjectList(mode);
		}
		return settingObjectList ;
	}

	/**
	 * Appends to the shared list, so an item added here appears for every caller of getIntance.
	 */
	public void addItem(int res_id,String name,int position){
		SettingObject object = new SettingObject(name, position, res_id);
		list.add(object);
	}
	
	public ArrayList<SettingObject> getSettingObjectList() {
		return list;
	}
	
}
