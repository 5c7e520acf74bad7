/*
 * Checks the first table of a response: a blank table gives UNKNOWNERROE, a status of "1" passes
 * on down the chain, and any other status gives FEEDBACK_TIP. When there is no status, both page
 * fields must be present, or the result is FEEDBACK_ERROE.
 */
package com.jaltero.user;

import android.content.Context;
import android.text.TextUtils;

import com.jaltero.net.Interface;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

public class HandleRootFilter extends HandleDataFilter{
	
	public HandleRootFilter(Context context,List<List<Map<String, Object>>> lists) {
		this.context=context;
		this.lists=lists;
		// Removing the first table from the shared lists means a filter built afterwards from the
		// same lists gets the following table, so construction order decides which table each
		// filter checks.
		list=lists.remove(0);
	}
	public int handleNext() {
		if(getNext()!=null){
			return next.handleData();
		}
		// The end of the chain counts as success.
		return NO_ERROE;
	}
	@Override
	public int handleData() {
		if(StringUtil.isBlank(list)){
			return UNKNOWNERROE;
		}else{
			Map<String, Object> map = list.get(0);
			String currentPageStr = (String) map.get(Interface.PAGE);
			String maxPageStr = (String) map.get(Interface.MAXPAGE);
			String status = (String) map.get("status");
			if (!TextUtils.isEmpty(status)) {
				if(status.equals("1")){
					return handleNext();
				}else{
					return FEEDBACK_TIP;
				}
			}else if(TextUtils.isEmpty(currentPageStr)||TextUtils.isEmpty(maxPageStr)){
				return FEEDBACK_ERROE;
			}else{
				return handleNext();
			}
		}
	}
}
