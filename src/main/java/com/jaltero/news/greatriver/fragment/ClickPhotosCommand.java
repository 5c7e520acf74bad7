/*
 * Click command that opens PhotosDetailShowActivity for the Performer's News item, sliding the new
 * screen in while the old one fades.
 */
package com.jaltero.news.greatriver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltero.news.greatriver.PhotosDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;

/**  
 * 点击图集命令
 */
public class ClickPhotosCommand implements Command {
	
	Context context;
	Performer performer;
	public ClickPhotosCommand(Context context, Performer performer) {
		super();
		this.context = context;
		this.performer = performer;
	}
	public ClickPhotosCommand(Context context){
		super();
		this.context = context;
	}
	
	/**
	 * The News item is read when execute runs and is passed as the "NEWS" extra. Calling
	 * overridePendingTransition right after startActivity needs the context to be an Activity.
	 */
	@Override
	public void execute() {
		News news = performer.getNews();
		Intent intent = new Intent(context, PhotosDetailShowActivity.class);
		intent.putExtra("NEWS", news);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.fade_out);
	}
}
