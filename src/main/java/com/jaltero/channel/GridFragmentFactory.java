/*
 * Supplies the channel grid's FragmentFactory, which returns null for the list object and header
 * and 0 for each view id, so it builds none of them.
 */
package com.jaltero.channel;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class GridFragmentFactory implements FragmentFactory {

	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		return null;
	}

	@Override
	public int createLoadingView() {
		return 0;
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
