/*
 * Runs a version-update check when executed. It creates an UpdateManager with the flag true,
 * attaches a listener, and calls checkUpdateInfo().
 */
package com.jaltero.news.greatriver.fragment;

import android.content.Context;

import com.jaltero.update.UpdateManager;

public class ClickUpdataCommand implements Command{

	Context context;
	Performer performer;
	
	public ClickUpdataCommand(Context context, Performer performer) {
		super();
		this.context = context;
		this.performer = performer;
	}
	
	public ClickUpdataCommand(Context context) {
		super();
		this.context = context;
	}

	
	@Override
	public void execute() {		
		doVersionUpdate();
	}
	
	/**
	 * 版本更新
	 */
	public void doVersionUpdate(){
		UpdateManager um = new UpdateManager(context, true);
		// The listener body is empty, so the what code it receives has no effect here.
		um.setOnUpdateListener(new UpdateManager.OnUpdateListener() {

			@Override
			public void onUpdate(int what) {

			}

		});
		um.checkUpdateInfo();
	}
}
