/*
 * Command that opens VideoCommentActivity for the News held by its Performer. It passes the News
 * as the "NEWS" extra and plays a slide-in transition.
 */
package com.jaltero.news.greatriver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.VideoCommentActivity;
import com.jaltero.news.greatriver.fragment.pojo.News;

/**
 * 点击视频新闻命令
 */
public class ClickVideoCommand implements Command {

	Context context;
	Performer performer;

	public ClickVideoCommand(Context context, Performer performer) {
		super();
		// The context is later cast to Activity, so it must be one.
		this.context = context;
		this.performer = performer;
	}

	@Override
	public void execute() {
		// The news is read when execute runs, not at construction, so the performer's news must be
		// set before then.
		News news = performer.getNews();
		Intent intent = new Intent(context, VideoCommentActivity.class);
		intent.putExtra("NEWS", news);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.fade_out);
	}
}
