/*
 * Abstract base for a title bar model with title text or id, left and right visibility, left,
 * right and background ids, and a click listener. The only abstract member is setOnClickListener,
 * so each subclass decides how a listener is stored. getOnClickListener returns the protected
 * field, which this class never assigns itself.
 */
package com.jaltero.ui.pojo;

import android.view.View;

public abstract class TitleBar {
	int titleId;
	String title;
	/**
	 * Unlike Header, the visibility flags default to false and title defaults to null.
	 */
	boolean isLeftVisible;
	boolean isRightVisible;
	int leftId;
	int RightId;
	int bgId;
	View.OnClickListener onClickListener;
	
	public boolean isLeftVisible() {
		return isLeftVisible;
	}
	public void setLeftVisible(boolean isLeftVisible) {
		this.isLeftVisible = isLeftVisible;
	}
	public boolean isRightVisible() {
		return isRightVisible;
	}
	public void setRightVisible(boolean isRightVisible) {
		this.isRightVisible = isRightVisible;
	}
	public int getRightId() {
		return RightId;
	}
	public void setRightId(int rightId) {
		RightId = rightId;
	}
	public int getTitleId() {
		return titleId;
	}
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
	public int getBgId() {
		return bgId;
	}
	public void setBgId(int bgId) {
		this.bgId = bgId;
	}
	public String getTitle() {
		return title;
	}
	public abstract void setOnClickListener(View.OnClickListener onClickListener); 
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public int getLeftId() {
		return leftId;
	}
	public void setLeftId(int leftId) {
		this.leftId = leftId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
