/*
 * Declares a one-method callback, hide(), for implementing classes.
 */
package com.jaltero.news.greatriver.fragment;

public interface MyGestureListenner {
	public abstract void hide();
}
