/*
 * Declares factory methods returning a Header, a ListObj, and int values for header, loading and
 * reload views.
 */
package com.jaltero.common.fragment;

import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public interface FragmentFactory {
		public Header createHeader();
		public ListObj createListObj();
		public int createHeaderView();
		public int createLoadingView();
		public int createReloadView();
}
