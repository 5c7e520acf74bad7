/*
 * Resolves drawable and color resources for the current day or night theme, applies them to views,
 * and notifies registered ApplyTheme listeners when the theme changes. One instance is created
 * lazily by getInstence, which reads the saved mode from Config into the static theme_mode. In
 * night mode, each lookup first tries a resource of the same type named night_ plus the original
 * entry name. When no such resource exists, it falls back to the original id. changeMode saves a
 * new mode and then calls applyTheme on every registered listener.
 */
package com.jaltero.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class ViewUtil {
	
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	
	/**
	 * Lazily created shared instance; it keeps no context, only the static mode and the listener
	 * list.
	 */
	private static ViewUtil viewUtil;
	
	private ViewUtil(Context context){
		int mode = Config.getcurrentTheme(context);
		setMode(context,mode);
	}
	
	/**
	 * The first caller's context only supplies the saved theme; later calls return the same
	 * instance and ignore their context.
	 */
	public static ViewUtil getInstence(Context context){
		if(viewUtil == null){
			viewUtil = new ViewUtil(context);
		}
		return viewUtil;
	}
	
	String tag = "ViewUtil";
	
	/**
	 * Loads the resource under its own type name, with no night_ substitution; used as the
	 * fallback.
	 */
	private Object getDrawableOrColorObject(Context context,int id){
		Resources res = context.getResources();
		//得到资源类型
		String typeName = res.getResourceTypeName(id);
		return getDrawableOrColorObject(res, id, typeName);
	}
	
	private Object getDrawableOrColorObject(Context context,String name,String typeName){
		
		name = name.trim();
		Resources res = context.getResources();
		
		// Searches the app's own package; 0 means no such resource and is reported as null, so
		// changeModeRes can fall back.
		int id = res.getIdentifier(name, typeName, context.getPackageName());
		
		if(id==0){
			return null;
		}else{
			return getDrawableOrColorObject(res, id, typeName);
		}
	}
	
	private Object getDrawableOrColorObject(Resources res,int id,String typeName){
		Object object = null;
		// A color type yields an Integer from getColor, and every other type, including drawable,
		// is loaded as a Drawable, so callers must cast to match the type.
		if("drawable".equals(typeName)){
			object = res.getDrawable(id);
		}else if("color".equals(typeName)){
			object = res.getColor(id);
		}else{
			object = res.getDrawable(id);
		}
		return object;
	}
	
	/**
	 * 判断是否为drawable或者color资源
	 * @param res
	 * @param id
	 * @return
	 */
	public boolean isDrawableOrColorRes(Resources res,int id){
		// True only for resources of type drawable or color.
		boolean mbo = false;
		//得到资源类型
		String typeName = res.getResourceTypeName(id);
		if("drawable".equals(typeName) || "color".equals(typeName)){
			mbo = true;
		}
		return mbo;
	}
	
	/**
	 * ******************************************************************************
	 * 夜间模式控制
	 * ******************************************************************************
	
	/**当前模式**/
	private static int theme_mode;
	
	/**设置模式，只供内部使用**/
	private void setMode(Context context,int mode){
		// theme_mode is static, so every user of the singleton sees the same value.
		theme_mode = mode;
	}
	
	public int getCurrentMode(){
		return theme_mode;
	}
	
	/**
	 * 根据编号，返回drawable对象
	 * @param context
	 * @param id
	 * @return
	 */
	public Drawable getDrawableObject(Context context,int id){
		// The cast throws ClassCastException if id names a color resource, because changeModeRes
		// then returns an Integer.
		return (Drawable)changeModeRes(context, id);
	}
	
	/**
	 * 根据编号，返回drawable或者color
	 * 如果资源编号是以night_开头的，选择的为copy模式，drawable都为白天模式，复制一份以night_开头的即为夜间模式资源。
	 * @param context
	 * @param id
	 * @return
	 */
	private Object changeModeRes(Context context,int id){
		// Worked case: in night mode, a drawable named bg_list is looked up as drawable
		// night_bg_list. If that is missing, getIdentifier gives 0 and the original bg_list is
		// loaded instead. In day mode, the original name is looked up directly.
		try{
			Resources res = context.getResources();
			String name = "";
			Object object = null;
			if(is_night_mode()){
				name = "night_"+res.getResourceEntryName(id);
			}
			if(is_day_mode()){
				name = res.getResourceEntryName(id);
			}
			object = getDrawableOrColorObject(context,name,res.getResourceTypeName(id));
			if(object == null){
				object = getDrawableOrColorObject(context,id);
			}
			return object;
		}catch (Exception e) {
		}
		// Any resource failure, such as an unknown id, is swallowed and yields null.
		return null;
	}
	
	/**
	 * 获取颜色对象
	 * @param context
	 * @param id
	 * @return
	 */
	public Integer getColorObject(Context context,int id){
		// Requires id to name a color resource; any other type comes back as a Drawable and the
		// cast fails.
		return (Integer)changeModeRes(context, id);
	}
	
	/**
	 * 改变模式
	 * @param context
	 * @param mode
	 */
	public void changeMode(Context context,int mode){
		// Saving and updating happen only for a new mode, but listeners are notified even when the
		// mode is unchanged, so passing the current mode re-applies the theme.
		if(theme_mode != mode){
			Config.setcurrentTheme(context, mode);
			setMode(context,mode);
		}
		// Null entries in the list are skipped.
		if(arrayList!=null && arrayList.size()>0){	
			Iterator<ApplyTheme> iterator = arrayList.iterator();
			while(iterator.hasNext()){
				ApplyTheme newsNormalAdapterBase = iterator.next();
				if(newsNormalAdapterBase != null){
					newsNormalAdapterBase.applyTheme();
				}
			}
		}
	}
	
	public void setButtonDrawable(Context context,CheckBox checkBox,int id){
		if(checkBox!=null){
			checkBox.setButtonDrawable(getDrawableObject(context, id));
		}
	}
	
	public void setPageMarginDrawable(Context context,ViewPager pager,int id){
		if(pager!=null){
			pager.setPageMarginDrawable(getDrawableObject(context, id));
		}
	}

	/**
	 * 设置背景
	 * @param context
	 * @param view
	 * @param id
	 */
	public void setBackgroundDrawable(Context context,View view,int id){
		// An id of 0 or a null view leaves the background untouched.
		if(view!=null && id != 0){
			view.setBackgroundDrawable(getDrawableObject(context, id));
		}
	}
	
	/**
	 * @description 设置背景
	 * @param context
	 * @param view
	 * @param drable
	 */
	public void setBackgroundDrawable(Context context,View view,Drawable drable){
		if(view!=null && drable!=null){
			view.setBackgroundDrawable(drable);
		}
	}
	
	/**
	 * 只查找View，不设置背景
	 */
	public void setBackgroundDrawable(Context context,View upLayout,int id,int resId){
		if(id != 0 && resId != 0){
			View view = upLayout.findViewById(id);
		}
	}
	
	/**
	 * 只查找View，不设置背景
	 */
	public void setBackgroundDrawable(Context context,int id,int resId){
		if(id != 0 && resId != 0){
			Activity activity = (Activity)context;
			View view = activity.findViewById(id);
		}
	}
	
	/**
	 * 设置图片
	 * @param context
	 * @param imageButton
	 * @param id
	 */
	public void setImageDrawable(Context context,ImageButton imageButton,int id){
		if(imageButton!=null && id!=0){
			imageButton.setImageDrawable(getDrawableObject(context, id));
		}
	}
	
	public void setImageDrawable(Context context,ImageView imageView,int id){
		if(imageView!=null && id!=0){
			imageView.setImageDrawable(getDrawableObject(context, id));
		}
	}
	
	public void setImageDrawable(Context context,ImageView imageView,Drawable drable){
		if(imageView!=null && drable!=null){
			imageView.setImageDrawable(drable);
		}
	}
	
	/**
	 * 设置图片
	 * @param context
	 * @param image_id
	 * @param resId
	 */
	public void setImageDrawable(Context context,int image_id,int resId){
		// Requires context to be an Activity and image_id to name an ImageView in its current
		// layout.
		if(image_id != 0 && resId != 0){
			ImageView image = (ImageView)(((Activity)context).findViewById(image_id));
			image.setImageDrawable(getDrawableObject(context, resId));
		}
	}
	
	/**
	 * 设置listview分隔线
	 * @param context
	 * @param listView
	 * @param id
	 */
	public void setDivider(Context context,ListView listView,int id){
		if(listView!=null){
			// The first visible position is read before the divider is replaced and restored
			// afterwards, so the list keeps its scroll position.
			final int sel = listView.getFirstVisiblePosition();
			Drawable div = getDrawableObject(context, id);
			listView.setDivider(div);
			listView.setSelection(sel);
		}
	}
	
	/**
	 * 设置textView颜色
	 * @param context
	 * @param textView
	 * @param id
	 */
	public void setTextColor(Context context,TextView textView,int id){
		if(textView!=null){
			textView.setTextColor(getColorObject(context,id));
		}
	}
	
	/**
	 * 设置textView颜色
	 * @param context
	 * @param text_id
	 * @param resId
	 */
	public void setTextColor(Context context,int text_id,int resId){
		if(text_id != 0){
			TextView textView = (TextView)(((Activity)context).findViewById(text_id));
			textView.setTextColor(getColorObject(context, resId));
		}
	}
	
	/**
	 * 设置textView颜色
	 * @param context
	 * @param view
	 * @param text_id
	 * @param resId
	 */
	public void setTextColor(Context context,View view,int text_id,int resId){
		if(text_id != 0){
			TextView textView = (TextView)view.findViewById(text_id);
			textView.setTextColor(getColorObject(context, resId));
		}
	}
	
	
	/**
	 * 设置textView提示文字颜色
	 * @param context
	 * @param textView
	 * @param id
	 */
	public void setHintTextColor(Context context,TextView textView,int id){
		if(textView!=null){
			textView.setHintTextColor(getColorObject(context,id));
		}
	}
	
	/**
	 * 设置textView提示文字颜色
	 * @param context
	 * @param text_id
	 * @param resId
	 */
	public void setHintTextColor(Context context,int text_id,int resId){
		if(text_id != 0){
			TextView textView = (TextView)(((Activity)context).findViewById(text_id));
			textView.setHintTextColor(getColorObject(context, resId));
		}
	}
	
	public void setTextCompoundDrawables(Context context,TextView textView,int id,int position){
		if(textView!=null){
			// A position other than the four constants throws IllegalStateException, but only when
			// textView is not null.
			if(position == LEFT || position == TOP || position == RIGHT || position == BOTTOM){
				final Drawable drawable = getDrawableObject(context, id);
				// setCompoundDrawables draws using the drawable's own bounds, so they are set here
				// to its minimum size; only the chosen side gets the drawable, and the other three
				// are cleared.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				switch (position) {
				case LEFT:
					textView.setCompoundDrawables(drawable, null, null, null);
					break;
				case TOP:
					textView.setCompoundDrawables(null, drawable, null, null);
					break;
				case RIGHT:
					textView.setCompoundDrawables(null, null, drawable, null);
					break;
				case BOTTOM:
					textView.setCompoundDrawables(null, null, null, drawable);
					break;
				}
			}else{
				throw new IllegalStateException("direction must be LEFT, RIGHT, TOP,or BOTTOM");
			}
		}
	}
	
	
	
	public void setTextCompoundDrawables(Context context,final TextView textView,String img_str_url,final int direction){
		if(textView != null){
			
			// Direction is checked before the download starts, so an invalid value throws and no
			// task runs.
			if(direction == LEFT || direction == TOP || direction == RIGHT || direction == BOTTOM){
						
			}else{
				throw new IllegalStateException("direction must be LEFT, RIGHT, TOP,or BOTTOM");
			}
			
			// Fetches the image from the URL on a background thread and applies it on the UI
			// thread in onPostExecute; any network or decode failure gives null, and the TextView
			// is left as it was.
			class GetLiveLogoTask extends AsyncTask<String, Integer, Drawable> {
				
				@Override
				protected Drawable doInBackground(String... params) {
				    Drawable drawable = null;
					try {
						InputStream is = new URL(img_str_url).openStream();
						drawable = Drawable.createFromResourceStream(context.getResources(), null, is,"src", null);
					} catch (Exception e) {
					}
                    return drawable;
				}
				protected void onProgressUpdate(Integer... progress) {
				}
				/**
				 * Bounds are set to the minimum size for the same reason as in the resource-id
				 * overload.
				 */
				protected void onPostExecute(Drawable drawable) {
					if(drawable!=null){
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						switch (direction) {
						case LEFT:
							textView.setCompoundDrawables(drawable, null, null, null);
							break;
						case TOP:
							textView.setCompoundDrawables(null, drawable, null, null);
							break;
						case RIGHT:
							textView.setCompoundDrawables(null, null, drawable, null);
							break;
						case BOTTOM:
							textView.setCompoundDrawables(null, null, null, drawable);
							break;
						}
					}
				}
			}
			GetLiveLogoTask getLiveLogoTask = new GetLiveLogoTask();
			getLiveLogoTask.execute(img_str_url);
		}
	}
	
	/**
	 * Finds the TextView in the activity layout, so context must be an Activity.
	 */
	public void setTextCompoundDrawables(Context context,int text_id,int resId,int position){
		if(text_id != 0){
			TextView textView = (TextView)(((Activity)context).findViewById(text_id));
			setTextCompoundDrawables(context, textView, resId, position);
		}
	}
	
	/**
	 * 设置背景颜色
	 * @param context
	 * @param view
	 * @param id
	 */
	public void setBackgroundColor(Context context,View view,int id){
		if(view!=null){
			try{
				// Failures, including a null color from a failed lookup, are swallowed and the
				// background stays unchanged.
				view.setBackgroundColor(getColorObject(context, id));
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置背景颜色
	 * @param context
	 * @param view_id
	 * @param resId
	 */
	public void setBackgroundColor(Context context,int view_id,int resId){
		if(view_id != 0){
			try{
				Activity activity = (Activity)context;
				View view = activity.findViewById(view_id);
				view.setBackgroundColor(getColorObject(context, resId));
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置背景颜色
	 * @param context
	 * @param upLayout
	 * @param view_id
	 * @param resId
	 */
	public void setBackgroundColor(Context context,View upLayout,int view_id,int resId){
		// Unlike the other two setBackgroundColor overloads, this one has no catch, so a missing
		// view or failed lookup propagates.
		if(view_id != 0){
			View view = upLayout.findViewById(view_id);
			view.setBackgroundColor(getColorObject(context, resId));
		}
	}
	
	/**
	 * 设置listview选择器
	 * @param context
	 * @param listView
	 * @param id
	 */
	public void setSelector(Context context,ListView listView,int id){
		if(listView!=null){
			Drawable drawable = getDrawableObject(context, id);
			listView.setSelector(drawable);
		}
	}
	
	/**
	 * 是否为白天模式
	 * @return
	 */
	public boolean is_day_mode(){
		// A mode other than DAYMODE or NIGHTMODE makes both is_day_mode and is_night_mode false.
		if(theme_mode == Config.DAYMODE){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 是否为夜间模式
	 * @return
	 */
	public boolean is_night_mode(){
		if(theme_mode == Config.NIGHTMODE){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * ******************************************************************************
	 * 夜间模式监听方式的方法
	
	 */
	
	private final ArrayList<ApplyTheme> arrayList = new ArrayList<ApplyTheme>();
	
	/**
	 * Duplicates are kept: a listener added twice is notified twice by changeMode, and
	 * removeApplyTheme removes only the first occurrence.
	 */
	public void addApplyTheme(ApplyTheme applyTheme){
		arrayList.add(applyTheme);
	}
	
	/**
	 * Runs only the given listener, not the list; BaseFragment uses it for its first theme pass.
	 */
	public void applyTheme(ApplyTheme applyTheme){
		if(applyTheme!=null){
			applyTheme.applyTheme();
		}
	}
	public void removeApplyTheme(ApplyTheme applyTheme){
		arrayList.remove(applyTheme);
	}
	
	/**
	 * Empties the whole listener list regardless of the argument.
	 */
	public void removeAllApplyTheme(ApplyTheme applyTheme){
		arrayList.clear();
	}
	
}
