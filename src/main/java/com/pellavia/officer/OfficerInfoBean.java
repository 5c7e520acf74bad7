/*
 * Officer profile fields filled from JSON and passed between screens as a Serializable extra.
 * Every field is a public String and is also exposed by a getter.
 */
package com.pellavia.officer;

import java.io.Serializable;

/**
 * 官员资料，随Intent以"bean"传给官员页面
 */
public class OfficerInfoBean implements Serializable {
	/**
	 * Field names match the JSON keys, so renaming one stops it being filled. The same names also
	 * define the serialized form read by the receiving screen.
	 */
	public String id;
	public String name;
	public String sex;
	public String logo;
	public String description;
	public String current_job;
	public String hometown;
	public String nation;
	public String birth;
	public String join_c_c_p_date;
	public String university;
	public String edu_degree;
	public String start_work_date;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	public String getCurrent_job() {
		return current_job;
	}

	public String getHometown() {
		return hometown;
	}

	public String getNation() {
		return nation;
	}

	public String getBirth() {
		return birth;
	}

	public String getJoin_c_c_p_date() {
		return join_c_c_p_date;
	}

	public String getUniversity() {
		return university;
	}

	public String getEdu_degree() {
		return edu_degree;
	}

	public String getStart_work_date() {
		return start_work_date;
	}
}
