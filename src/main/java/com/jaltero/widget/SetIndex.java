/*
 * A single callback that passes the newly selected position to its implementer.
 */
package com.jaltero.widget;

/**
 * 频道栏选中项变化时通知所选位置。
 */
public interface SetIndex {

	void setIndex(int index);
}
