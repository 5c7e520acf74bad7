/*
 * Single no-argument callback, toggle, used to switch between views.
 */
package com.jaltero.news.greatriver.fragment;

/**
 * 切换view
 * 
 */
public interface ToggleViewInterface {
	public void toggle();
}
