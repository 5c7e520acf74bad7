/*
 * Checks only that its table is not blank, then hands over to the next filter, or returns NO_ERROE
 * at the end of the chain.
 */
package com.jaltero.user;

import android.content.Context;

import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

public class HandleTopFilter extends HandleDataFilter {
	
	public HandleTopFilter(Context context,List<List<Map<String, Object>>> lists) {
		this.context=context;
		this.lists=lists;
		// Like HandleRootFilter, this takes the first table out of the shared lists.
		list=lists.remove(0);
	}
	
	public int handleNext() {
		if(getNext()!=null){
			return next.handleData();
		}
		return NO_ERROE;
	}
	@Override
	public int handleData() {
		// A blank list gives UNKNOWNERROE; otherwise the next filter is handled.
		if(StringUtil.isBlank(list)){
			return UNKNOWNERROE;
		}
		return handleNext();
	}
}
