/*
 * Plain data holder that describes a screen header: a title given either as text or as a resource
 * id, visibility flags for the left and right sides, ids for the left item, right item and
 * background, and one click listener. Callers fill it through one of the constructors or the
 * setters and read it back through the getters. It performs no checks, so any mix of title text
 * and title id can be stored together.
 */
package com.jaltero.ui.pojo;

import android.view.View;

public class Header {
	int header_title_id;
	/**
	 * Starts as "" rather than null, so a header built from a title id still returns an empty
	 * string here.
	 */
	String header_title = "";
	/**
	 * Both side flags default to true, so the no-argument and single-string constructors leave
	 * both sides visible.
	 */
	boolean is_header_left_visible=true;
	boolean is_header_right_visible=true;
	int header_left_id;
	int header_right_id;
	int header_bg_id;
	View.OnClickListener onClickListener;
	public int getHeader_bg_id() {
		return header_bg_id;
	}
	public void setHeader_bg_id(int header_bg_id) {
		this.header_bg_id = header_bg_id;
	}
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public int getHeader_title_id() {
		return header_title_id;
	}
	public void setHeader_title_id(int header_title_id) {
		this.header_title_id = header_title_id;
	}
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	public String getHeader_title() {
		return header_title;
	}
	public void setHeader_title(String header_title) {
		this.header_title = header_title;
	}
	public boolean isIs_header_left_visible() {
		return is_header_left_visible;
	}
	public void setIs_header_left_visible(boolean is_header_left_visible) {
		this.is_header_left_visible = is_header_left_visible;
	}
	public boolean isIs_header_right_visible() {
		return is_header_right_visible;
	}
	public void setIs_header_right_visible(boolean is_header_right_visible) {
		this.is_header_right_visible = is_header_right_visible;
	}
	public int getHeader_left_id() {
		return header_left_id;
	}
	public void setHeader_left_id(int header_left_id) {
		this.header_left_id = header_left_id;
	}
	public int getHeader_right_id() {
		return header_right_id;
	}
	public void setHeader_right_id(int header_right_id) {
		this.header_right_id = header_right_id;
	}
	public Header() {
		super();
	}
	/**
	 * Text-title variant: header_title_id and header_bg_id keep their default of 0.
	 */
	public Header(String header_title, boolean is_header_left_visible,
			boolean is_header_right_visible, int header_left_id,
			int header_right_id, View.OnClickListener onClickListener) {
		super();
		this.header_title = header_title;
		this.is_header_left_visible = is_header_left_visible;
		this.is_header_right_visible = is_header_right_visible;
		this.header_left_id = header_left_id;
		this.header_right_id = header_right_id;
		this.onClickListener = onClickListener;
	}
	public Header(String header_title, boolean is_header_left_visible,
			boolean is_header_right_visible, int header_left_id,
			int header_right_id, int header_bg_id,
			View.OnClickListener onClickListener) {
		// Delegates to the six-argument text-title constructor first, because Java requires this()
		// as the first statement, and then adds the background id.
		this(header_title, is_header_left_visible, is_header_right_visible,
				header_left_id, header_right_id, onClickListener);
		this.header_bg_id = header_bg_id;
	}
	public Header(String header_title) {
		super();
		this.header_title = header_title;
	}
	/**
	 * Resource-id variant: header_title keeps "" from its initializer, and header_bg_id stays 0.
	 */
	public Header(int header_title_id, boolean is_header_left_visible,
			boolean is_header_right_visible, int header_left_id,
			int header_right_id, View.OnClickListener onClickListener) {
		super();
		this.header_title_id = header_title_id;
		this.is_header_left_visible = is_header_left_visible;
		this.is_header_right_visible = is_header_right_visible;
		this.header_left_id = header_left_id;
		this.header_right_id = header_right_id;
		this.onClickListener = onClickListener;
	}
	
	
}
