/*
 * Exposes msg read-only on top of the com.pellavia base reply class.
 */
package com.jaltero.bean;

/**
 * JSON回复的基本字段：code（0为成功）与msg
 */
public class BaseJsonBean extends com.pellavia.request.result.json.BaseJsonBean {
	protected String msg;

	public String getMsg() {
		return msg;
	}
}
