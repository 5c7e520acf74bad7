/*
 * Read-only base result; the fields are protected so subclasses such as ApiErrCode can set them.
 */
package com.dranotec.heracles.hybrid.code;

/**
 * 混合应用调用失败时交给回调的结果：业务码和说明
 */
public class HybridCode {
	protected int bizCode;
	protected String bizMessage;

	public int getBizCode() {
		return bizCode;
	}

	public String getBizMessage() {
		return bizMessage;
	}
}
