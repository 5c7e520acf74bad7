/*
 * Immutable pair of received (rx) and sent (tx) byte counts, set once in the constructor and only
 * read afterwards.
 */
package com.jaltero.flowrate;

/**
 * 流量数据：接收与发送的字节数
 */
public class TrafficData {
	private long rxdata;
	private long txdata;

	public TrafficData(long rxdata, long txdata) {
		this.rxdata = rxdata;
		this.txdata = txdata;
	}

	public long getRxdata() {
		return rxdata;
	}

	public long getTxdata() {
		return txdata;
	}
}
