/*
 * Gson fills these private fields from JSON keys of the same names, so renaming a field breaks
 * parsing; only getters are exposed, with no setters.
 */
package com.pellavia.volunteer;

/**
 * 打卡（daka_sj.php）的返回（Gson）：status 为 "0" 时失败，error 为原因。
 */
public class DakaBean {
	private String status;
	private String error;
	private String time_start;
	private String project_name;
	private String time_end;

	public String getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public String getTime_start() {
		return time_start;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getTime_end() {
		return time_end;
	}
}
