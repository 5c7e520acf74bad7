/*
 * A title bar that inflates a header layout with a left button, two right buttons, a centre title
 * and a divider line. setTitleBar stores a TitleBar and applies it: the title text, whether the
 * left and right buttons are visible and what they show, and one click listener shared by both.
 * The right2 button and the line are not touched here and are only reached through their getters.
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
import com.jaltero.ui.pojo.TitleBar;

public class TitleBarView extends FrameLayout {

	private String tag = "BottomMenu";
	
	TitleBar titleBar;
	
	ImageView line;
	
	protected Context context;
	
	private static final int TOAST_SHOW_TIME = 1000;
	
	Button left;
	Button right;
	Button right2;
	TextView title;
	ViewUtil viewUtil;
	
	View.OnClickListener leftOnClickListener;
	View.OnClickListener rightOnClickListener;
	
	public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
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

    private void init(Context context){
    	this.context = context;
    	viewUtil = ViewUtil.getInstence(context);
    	initView();
    }
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.header, this, true);
		left = (Button) findViewById(R.id.title_bar_left_btn);
		right = (Button) findViewById(R.id.title_bar_right_btn);
		right2 = (Button) findViewById(R.id.title_bar_right2_btn);
		title = (TextView) findViewById(R.id.title_bar_center_title);
		
		// initTitle gives both buttons the same listener, so these tags, 1 and 2, let that
		// listener tell left from right through getTag.
		left.setTag(Integer.valueOf(1));
		right.setTag(Integer.valueOf(2));
		
		 line = (ImageView)findViewById( R.id.title_bar_line);
	}
	
	public ImageView getLine() {
		return line;
	}
	
	/**
	 * initTitle reads titleBar without a null check, so setTitleBar has to run before any direct
	 * call to initTitle.
	 */
	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
		initTitle();
	}
	
	public void initTitle(){
		// A non-zero title resource id takes precedence, and only an id of 0 falls back to the
		// plain title string.
		if(titleBar.getTitleId() != 0){
			setContent(title, titleBar.getTitleId());
		}else {
			title.setText(titleBar.getTitle());
		}
		setVisibie(titleBar.isLeftVisible(), left, titleBar.getLeftId());
		setVisibie(titleBar.isRightVisible(), right, titleBar.getRightId());
		left.setOnClickListener(titleBar.getOnClickListener());
		right.setOnClickListener(titleBar.getOnClickListener());
	}
	
	/**
	 * A hidden view uses INVISIBLE, so it still takes up its space in the layout. A visible view
	 * only gets its resource applied through setContent.
	 */
	public void setVisibie(boolean isVisible, View view, int res_id){
		if(isVisible){
			setContent(view, res_id);
		}else {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * An id of 0 leaves the view unchanged. A drawable or colour id becomes the background. Any
	 * other id is taken as a string and set as text, which needs the view to be a TextView.
	 * Buttons pass this cast because Button extends TextView.
	 */
	public void setContent(View view, int res_id){
		if(res_id != 0 ){
			if(viewUtil.isDrawableOrColorRes(getResources(), res_id)){
				view.setBackgroundResource(res_id);
			}else {
				((TextView)view).setText(res_id);
			}
		}
	}
}
