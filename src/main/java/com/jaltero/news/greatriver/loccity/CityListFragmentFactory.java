/*
 * Gives the city list fragment its views. It sets up a list using the list id, the load-more
 * footer layout and the item-click listener, and supplies loading and reload view ids. It returns
 * no header.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class CityListFragmentFactory implements FragmentFactory {

	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;
	
	public CityListFragmentFactory(Context context,
			AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		this.context=context;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener=onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// The 0 argument is passed as is; item clicks go to the fragment given to the constructor.
		ListObj listObj = new ListObj(R.id.list, R.layout.load_more_,
				0, onItemClickListener);
		return listObj;
	}



	@Override
	public int createLoadingView() {
		return R.id.loading_lyt;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public Header createHeader() {
		// No header object is built here; only the header view id from `createHeaderView` is
		// supplied.
		return null;
	}

	@Override
	public int createReloadView() {
		return R.id.reload_lyt;
	}

}
