/*
 * Opens SubjectActivity for the News item held by the Performer, passing it as the "NEWS" extra
 * with a slide-in transition.
 */
package com.jaltero.news.greatriver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;

/**  
 * 点击专题命令
 */
public class ClickSubjectCommand implements Command {

	Context context;
	Performer performer;
	
	public ClickSubjectCommand(Context context, Performer performer) {
		super();
		this.context = context;
		this.performer = performer;
	}
	
	public ClickSubjectCommand(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The item is fetched from the performer only on execution, and the cast to Activity is
	 * required to override the launch animation straight after startActivity.
	 */
	@Override
	public void execute() {
		News news = performer.getNews();
		Intent intent = new Intent(context, SubjectActivity.class);
		intent.putExtra("NEWS", news);
		context.startActivity(intent);
		//界面切换动画
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.fade_out);
	}
}
