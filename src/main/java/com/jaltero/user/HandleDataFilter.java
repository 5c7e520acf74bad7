/*
 * Base of a chain of checks on parsed server data. Each filter keeps one table in list and the
 * remaining tables in lists, and can link to a next filter. handleData returns one of the five
 * codes from NO_ERROE to UNKNOWNERROE.
 */
package com.jaltero.user;

import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class HandleDataFilter {
	
	public static final int NO_ERROE =0;
	public static final int FEEDBACK_ERROE =1;
	public static final int FEEDBACK_TIP =2;
	public static final int EMPTYDATA =3;
	public static final int UNKNOWNERROE =4;
	List<Map<String, Object>> list;
	List<List<Map<String, Object>>> lists;
	Context context;
	
	/**
	 * Set through setNext; subclasses pass control to it once their own check succeeds.
	 */
	HandleDataFilter next;
	public abstract int handleData();
	
	public List<Map<String, Object>> getList(){
		return list;
	}
	
	public void setNext(HandleDataFilter next){
		this.next=next;
	}
	
	public HandleDataFilter getNext() {
		return next;
	}
}
