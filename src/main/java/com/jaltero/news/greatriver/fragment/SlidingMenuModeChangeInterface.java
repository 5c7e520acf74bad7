/*
 * Single callback receiving a view height and a position for setMenu.
 */
package com.jaltero.news.greatriver.fragment;

public interface SlidingMenuModeChangeInterface {

	void setMenu(int viewheight, int rePosition);

}
