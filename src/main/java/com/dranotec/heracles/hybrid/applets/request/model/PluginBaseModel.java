/*
 * Status fields shared by every gateway reply; the list and detail models extend it and add a
 * typed data field.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

/**
 * 网关返回的公共部分：code为0表示成功
 */
public class PluginBaseModel {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
