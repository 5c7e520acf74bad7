/*
 * Callback to remove a favorites item by position, or go back.
 */
package com.jaltero.news.greatriver.fragment;

/**
 * 删除view
 * 
 */
public interface RemoveViewInterface {

	public void remove(int favoritesPosition);

	public void back();
}
