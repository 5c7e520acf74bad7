/*
 * Base for responses that carry a code; when the code is absent the int stays 0.
 */
package com.pellavia.request.result.json;

/**
 * 接口返回的JSON公共部分：code为0表示成功
 */
public class BaseJsonBean {
	protected int code;

	public int getCode() {
		return code;
	}
}
