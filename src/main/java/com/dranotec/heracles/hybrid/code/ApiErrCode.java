/*
 * Error result for gateway calls; each setter returns this, so new
 * ApiErrCode().setBizCode(c).setBizMessage(m) builds it in one expression.
 */
package com.dranotec.heracles.hybrid.code;

/**
 * 网关接口的错误：网关返回的code和message，或网络、解析错误的说明
 */
public class ApiErrCode extends HybridCode {

	public ApiErrCode setBizCode(int bizCode) {
		this.bizCode = bizCode;
		return this;
	}

	public ApiErrCode setBizMessage(String bizMessage) {
		this.bizMessage = bizMessage;
		return this;
	}
}
