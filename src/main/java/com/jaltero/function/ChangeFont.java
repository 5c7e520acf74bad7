/*
 * Applies the user's chosen text size to a TextView and lets a group of buttons change that
 * choice. changeFont reads a level from Config and maps 1, 2 and 3 to 14, 18 and 22 sp; any other
 * level leaves the view unchanged. onClick stores the level of the clicked button and broadcasts
 * actionInitFont so that listeners can reapply the size. content must be set, through the
 * constructor or setContent, before changeFont runs.
 */
package com.jaltero.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltero.common.activity.Config;
import com.jaltero.widget.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**更改字体*/
@SuppressLint("ResourceAsColor")
public class ChangeFont implements View.OnClickListener{

	public static String actionInitFont = "com.jaltero.mobilenews.sichuan.initFont";
	public static String TAG = "ChangeFont";
	
	Context context;
	
	public ChangeFont(Context context) {
		super();
		this.context = context;
		btnGroup = new ArrayList<Button>();
	}

	public ChangeFont(Context context, TextView textViewContent) {
		this.context = context;
		this.content = textViewContent;
		
		btnGroup = new ArrayList<Button>();
	}

	TextView content;
	
	public void setView(View v){
		this.view = v;
	}
	
	public void setContent(TextView textViewContent){
		this.content = textViewContent;
	}
	
	public void makeFont(){
		
	}
	
	/**改变字号*/
	public void changeFont(){
		int size = Config.getTextSize(context);
		switch (size) {
		case 1:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;
		case 2:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		case 3:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		default:
			break;
		}
	} 
	
	public PopupDialog createDialog(){
		return null;
	}
	
	/**初始化字号，直接在onCreate()中调用即可*/
	public void initFont(){
		changeFont();
	}
	
	List<Button> btnGroup;
	View view;
	Button font;
	
	@Override
	public void onClick(View v) {
		// Stores the size matching the clicked button's position and disables only that button.
		int index = btnGroup.indexOf(v);
		// A view outside btnGroup, or any click while the group is empty, returns without touching
		// the stored size.
		if (index < 0) {
			return;
		}
		// The level is the list position plus one. For example, the third button stores 3, which
		// changeFont maps to 22 sp.
		int btnId = index + 1;
		for (int i = 0; i < btnGroup.size(); i++) {
			if(i == index){
				btnGroup.get(i).setEnabled(false);
			}else {
				btnGroup.get(i).setEnabled(true);
			}
		}
		Config.setTextSize(context, btnId);
		//发送广播改变Content字号
		Intent intent = new Intent();
		intent.setAction(actionInitFont);
		context.sendBroadcast(intent);
	}
	
	boolean isVisible = false;
}
