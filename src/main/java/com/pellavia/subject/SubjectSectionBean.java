/*
 * Category record with public fields; only the id also has a getter.
 */
package com.pellavia.subject;

/**
 * 专题页的一个分类：id、名称和类型。
 */
public class SubjectSectionBean {

	public String classify_id;
	public String classify_name;
	public String classify_type;

	public String getClassify_id() {
		return classify_id;
	}
}
