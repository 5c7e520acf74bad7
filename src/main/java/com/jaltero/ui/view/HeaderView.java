/*
 * Draws a top header bar by inflating R.layout.header into itself and keeping references to its
 * buttons, title and images. setHeader stores a Header and applies it through initTitle. initTitle
 * sets the title, shows or hides the left and right buttons, and gives both buttons the Header's
 * click listener. A resource id of 0 leaves a view unchanged, and setContent decides per id
 * whether it becomes a background or text.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;

public class HeaderView extends FrameLayout {
	protected Context context;
	Button left;
	Button right, right2, right3;
	TextView title;
	ImageView center_image;

	public Button getLeftButton() {
		return left;
	}

	public Button getRightButton() {
		return right;
	}
	
	public Button getRight2Button() {
		return right2;
	}
	public TextView getTitle() {
		return title;
	}



	public ImageView getCenter_image() {
		return center_image;
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private String tag = "BottomMenu";

	public HeaderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.header, this, true);
		left = (Button) findViewById(R.id.header_left_btn);
		right = (Button) findViewById(R.id.header_right_btn);
		right2 = (Button) findViewById(R.id.header_right2_btn);// 评论
		right3 = (Button) findViewById(R.id.header_right3_btn);
		title = (TextView) findViewById(R.id.header_center_title);
		center_image = (ImageView) findViewById(R.id.header_center_image);
		// Tags 1, 2 and 3 let one shared click listener tell the left, right and third buttons
		// apart; right2 gets no tag.
		left.setTag(1);
		right.setTag(2);
		right3.setTag(3);
		line = (ImageView)findViewById(R.id.header_line);
		initView();

	}

	public Button getRight3Button() {
		return right3;
	}

	private void initView() {
		// viewUtil must be set during construction because setContent, reached through setHeader,
		// calls it.
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.setBackgroundDrawable(context, left, R.drawable.header_view_back);
		viewUtil.setBackgroundDrawable(context, right2, R.drawable.header_view_comment);
	}
	
	public ImageView getLine() {
		return line;
	}
	
    private static final int TOAST_SHOW_TIME = 1000;
	ImageView line;

	ViewUtil viewUtil;
	Header header;
	public void setHeader(Header header) {
		// A null Header is ignored, so the previous configuration stays on screen.
		if (header != null) {
			this.header = header;
			initTitle();
		}
	}

	/**
	 * Only valid after setHeader has stored a non-null header; calling it earlier dereferences a
	 * null header.
	 */
	public void initTitle() {
		// A non-zero title resource id takes precedence over the plain title string.
		if (header.getHeader_title_id() != 0) {
			setContent(title, header.getHeader_title_id());
		} else {
			title.setText(header.getHeader_title());
		}
		setVisibie(header.isIs_header_left_visible(), left,
				header.getHeader_left_id());
		setVisibie(header.isIs_header_right_visible(), right,
				header.getHeader_right_id());
		left.setOnClickListener(header.getOnClickListener());
		right.setOnClickListener(header.getOnClickListener());
	}

	public void setTitle(String title_s) {
		title.setText(title_s);
	}

	/**
	 * Hidden views become INVISIBLE rather than GONE, so they still take their layout space; in
	 * the visible branch, a res_id of 0 leaves the view's content as it was.
	 */
	public void setVisibie(boolean isVisible, View view, int res_id) {
		if (isVisible) {
			setContent(view, res_id);
		} else {
			view.setVisibility(INVISIBLE);
		}
	}

	public void setContent(View view, int res_id) {
		if (res_id == 0)
			return;
		// Drawable and color ids become the view's background; any other id is treated as a
		// string, and then the view must be a TextView for the cast to succeed.
		if (viewUtil.isDrawableOrColorRes(getResources(), res_id)) {
			view.setBackgroundResource(res_id);
		} else {
			((TextView) view).setText(res_id);
		}
	}

	View.OnClickListener leftOnClickListener;
	View.OnClickListener rightOnClickListener;

}
