/*
 * An about screen built from a horizontal pager of full-size images, with a hidden way to show and
 * copy build and device identifiers. initView sets the layout and installs an AboatActivityFactory
 * for the header. initViewUtil then picks two image resources by night mode, wraps each image in
 * its own LinearLayout and hands the pages to an AboatAdapter on the pager. A long press on any
 * page builds a three-line identifier string, shows it in a long toast and copies it to the
 * clipboard.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.adapter.AboatAdapter;
import com.jaltero.system.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class AboatActivity extends BaseActivity implements View.OnLongClickListener{

	// Drawable resource ids, one pager page per entry, filled in initViewUtil before the pages are
	// built.
	int[] ids  ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void initView() {
		setContentView(R.layout.setting_aboat);
		// The activity itself is passed as the header's click listener, so header clicks reach the
		// onClick that BaseActivity provides.
		factory=new AboatActivityFactory(context, this);
	}
	
	
	@Override
	protected void initViewUtil() {
		// The base setup runs first, before viewUtil is read on the next lines.
		super.initViewUtil();
		List<View> list=new ArrayList<View>();
		
		// Both branches yield two ids, so the pager always has two pages; night mode only swaps in
		// the _n drawables.
		if(viewUtil.is_night_mode()){
			ids=new int[]{R.drawable.aboat1_n,R.drawable.aboat2_n};
		}else{
			ids=new int[]{com.dtr.zbar.build.R.drawable.ic_launcher,R.drawable.aboat2};
		}

		
		for (int i = 0; i < ids.length; i++) {
			// Each image gets its own wrapper layout, and the adapter receives these wrappers
			// rather than the bare ImageViews.
			LinearLayout linearLayout=new LinearLayout(this);
			ImageView imageView=new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageResource(ids[i]);
			linearLayout.addView(imageView);
			// Every page shares this activity's long-click handler, so pressing either page
			// reveals the same identifiers.
			imageView.setOnLongClickListener(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			list.add(linearLayout);
		}
		AboatAdapter adapter=new AboatAdapter(this, list);
		ViewPager vPager=(ViewPager) findViewById(R.id.setting_aboat_pager);
		vPager.setAdapter(adapter);
	}


	@Override
	public void makeBack() {
		// Leaves with the same pair of animations as the other settings screens.
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}


	@Override
	public void initParam() {
	}


	@Override
	public void handlerData(int handlerDataFlag) {
	}


	@Override
	public void fillView(List<List<Map<String, Object>>> mapList) {
	}


	@Override
	protected void initOtherView() {}


	@Override
	public void applyTheme() {
		// Only the pager and header are recolored; the images themselves do not change until
		// initViewUtil picks the drawables again.
		viewUtil.setBackgroundColor(context, R.id.setting_aboat_pager,
				R.color.aboat_background_color);
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
	}
	
	

	// Joins serialId, versionName and deviceId as key=value lines separated by newlines, for
	// example "serialId=A\nversionName=B\ndeviceId=C", then shows and copies that text; returning
	// false leaves the long click unconsumed.
	@Override
	public boolean onLongClick(View v) {
		XMLClient xmlClient=XMLClient.getInstance();
		String serialId=xmlClient.getSerialId();
		String versionName=xmlClient.getCurrentVersionName();
		String deviceId=App.getDeviceId_2();
		String id="serialId="+serialId+"\nversionName="+versionName+"\ndeviceId="+deviceId;
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
		copy(id);
		return false;
	}
	
	@SuppressLint("NewApi") 
    public  void copy(String content) 
	{ 
		// API 12 and above store a ClipData labelled "simple text" through
		// android.content.ClipboardManager; older devices use android.text.ClipboardManager, and
		// only that path trims the content.
		if(Build.VERSION.SDK_INT>11){
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
			ClipData clip = ClipData.newPlainText("simple text", content);
			cmb.setPrimaryClip(clip);
		}else{
		    android.text.ClipboardManager cmb = (android.text.ClipboardManager)
		    context.getSystemService(Context.CLIPBOARD_SERVICE);  
	         cmb.setText(content.trim());
		}
   }


}
