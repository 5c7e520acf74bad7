/*
 * Describes a fragment whose only setup is a list descriptor with one header layout,
 * videoview_as_header. createHeader gives null and the three view-id methods give 0. R.id.list
 * resolves through the imported com.jaltero.ui.R, while both layouts are fully qualified
 * greatriver constants.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class VideoFragmentFactory implements FragmentFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public VideoFragmentFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
		
	}
	
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, com.jaltero.news.greatriver.R.layout.videoview_as_header, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public Header createHeader() {
		return null;
	}
	
	@Override
	public int createHeaderView() {
		return 0;
	}
	
	@Override
	public int createReloadView() {
		return 0;
	}
	
}
