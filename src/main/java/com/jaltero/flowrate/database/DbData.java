/*
 * Holds one traffic reading (a byte count, a direction tag, a category tag and optional history
 * text), which DbTafficData.insertNow copies into one table row. The static strings supply values
 * for type and type_name.
 */
package com.jaltero.flowrate.database;

public class DbData {

	public long getFlow() {
		return flow;
	}
	public void setFlow(long flow) {
		this.flow = flow;
	}
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	
	public String getHistory() {
		return history;
	}
	public void setHistory(String history) {
		this.history = history;
	}
	
	
	/**
	 * Stores the arguments as given: no value is checked, so flow may be negative and any string
	 * may be null.
	 */
	public DbData(long flow, String type, String type_name, String history) {
		super();
		this.flow = flow;
		this.type = type;
		this.type_name = type_name;
		this.history = history;
	}	
	/**无histroy初始化方法，histroy为null*/
	public DbData(long flow, String type, String type_name) {
		super();
		this.flow = flow;
		this.type = type;
		this.type_name = type_name;
		this.history = null;
	}
	
	public static String type_tx = "tx";
	public static String type_rx = "rx";
	public static String type_name_total = "type_name_total";
	public static String type_name_mobile = "type_name_mobile";
	
	long flow;
	String type;
	String type_name;
	String history;
}
