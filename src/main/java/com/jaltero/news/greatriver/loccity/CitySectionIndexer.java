/*
 * Turns per-section row counts into start positions, so list rows and letter sections can be
 * mapped in both directions.
 */
package com.jaltero.news.greatriver.loccity;

import android.widget.SectionIndexer;

/**
 * 城市列表的分组索引：sections[i]组有counts[i]个城市，各组依次排列
 */
public class CitySectionIndexer implements SectionIndexer {
	private String[] sections;
	/** 每组第一行的位置 */
	private int[] positions;
	/**
	 * Total number of rows across all sections. It is the upper bound checked in
	 * getSectionForPosition.
	 */
	private int count;

	public CitySectionIndexer(String[] sections, Integer[] counts) {
		this.sections = sections;
		positions = new int[counts.length];
		for (int i = 0; i < counts.length; i++) {
			// This is a running sum. For example, counts {2, 3, 1} give positions {0, 2, 5} and
			// count 6.
			positions[i] = count;
			count += counts[i];
		}
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * 组的第一行位置，组不存在时为-1
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.length) {
			return -1;
		}
		return positions[section];
	}

	/**
	 * 行所在的组，位置不在列表内时为-1
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int section = 0;
		// A linear scan finds the last section that starts at or before position. Position 4
		// passes positions[1] = 2 but not positions[2] = 5, so it lands in section 1. Empty
		// sections share the next start and are stepped over.
		while (section + 1 < positions.length && positions[section + 1] <= position) {
			section++;
		}
		return section;
	}
}
