/*
 * Fragment counterpart of NewsCommentActivityFactory. It uses the same list id and footer and
 * builds the same header. It passes 0 in place of the comment header layout and returns 0 for the
 * loading and reload ids, so only createHeaderView still gives a nonzero id.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class NewsCommentFragmentFactory implements FragmentFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public NewsCommentFragmentFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.news_comment_list, R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public Header createHeader() {
		// Built with the same arguments as in NewsCommentActivityFactory, including the int title
		// 0.
		return new Header(0,true, false,com.example.qr_codescan.R.id.header_left_btn, 0, onClickListener);
	}
	
	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}
	
	@Override
	public int createReloadView() {
		return 0;
	}
	
}
