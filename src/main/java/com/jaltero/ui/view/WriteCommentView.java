/*
 * A comment bar in which a hint view stands in for an EditText until the user taps. Tapping the
 * input or the hint shows the input, focuses it and hides the hint. hideCursor reverses this and
 * marks the keyboard as not shown in InputSoft. doHide lets the host close the keyboard when it is
 * open. Back-key handling in the input's key listener and in onKeyDown acts only when the event's
 * repeat count is exactly 1, so a first press with count 0 passes through.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.InputSoft;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;

@SuppressLint("ResourceAsColor")
public class WriteCommentView extends FrameLayout implements View.OnClickListener{

	private String tag = "WriteCommentView";
	
	protected Context context;
	
	private static final int TOAST_SHOW_TIME = 1000;
	
	ViewUtil viewUtil;
	InputSoft inputSoft;
	ImageView image;
	TextView text;
	EditText input;
	
	View hint;
	
	public EditText getInput() {
		return input;
	}
	
	 public WriteCommentView(Context context) {
	        super(context);
	        init(context);
	    }

	 public WriteCommentView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }
	 
	 @SuppressLint("ResourceAsColor")
	private void init(Context context){
    	this.context = context;
    	LayoutInflater inflater = LayoutInflater.from(context);
    	inflater.inflate(R.layout.write_comment_layout, this, true);
    	input = (EditText)findViewById(R.id.input);
    	hint = findViewById(R.id.hint);
    	// doHide, hideCursor and onKeyDown read and set the shown flag kept by this helper.
    	inputSoft = new InputSoft(context, input);
    	
    	// Lets the container hold focus, so key events can reach its onKeyDown.
    	setFocusable(true);
    	setFocusableInTouchMode(true);
    	initView();
    	setListenner();
    }
	
	private void initView(){
		
		image = (ImageView)findViewById(com.example.qr_codescan.R.id.image);
		text = (TextView)findViewById(com.example.qr_codescan.R.id.text);
		
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.setBackgroundDrawable(context, image, R.drawable.bottom_menu_comment);
		viewUtil.setTextColor(context, text, com.jaltero.ui.R.color.news_detail_content);
	}
	
	private void setListenner(){
		input.setOnClickListener(this);
		hint.setOnClickListener(this);
		
		input.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the event, so no other handler receives this back event.
				if(keyCode == KeyEvent.KEYCODE_BACK 
						&&  event.getRepeatCount() == 1){
					hideCursor();
					return true ;
				}
				return false;
			}	
		});
	}
	/**
	 * Returns true only when InputSoft reported the keyboard as shown and this call closed it. A
	 * host can use false to fall back to its own back handling.
	 */
	public boolean doHide(){
		boolean flag = false;
		if(inputSoft.isShow()){
			inputSoft.hide();
			getFocus();
			hideCursor();
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Makes the input non-focusable as well as clearing its focus, so it cannot take focus again
	 * until getFocus turns focusable back on.
	 */
	private void hideCursor(){
		hint.setVisibility(View.VISIBLE);
		input.setVisibility(View.INVISIBLE);
		input.setFocusable(false);
		input.clearFocus();
		//用InputSoft修改的软键盘状态
		inputSoft.setShow(false);
	}
	
	 @Override
	 public void onClick(View view) {
	   on_click(view);
	 }
	 
	 /**
	  * focusable is set first because hideCursor turned it off, and a view that is not focusable
	  * does not accept requestFocus.
	  */
	 private void getFocus(){
		 input.setFocusable(true);
		 input.requestFocus();
		 input.requestFocusFromTouch();
	 }

		/**
		 * Focuses the input and hides the hint. The input is made visible again if hideCursor hid it
		 * earlier.
		 */
		public void on_click(View view){
			Log.d(tag, "on_one_click");
			input.setVisibility(View.VISIBLE);
			getFocus();
					hint.setVisibility(View.INVISIBLE);
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(tag, "onKeyDown");
		// If the keyboard flag is set, it is cleared and the event still goes to super. If not, a
		// focusable input is made non-focusable and the event is consumed. Every other key falls
		// through to super.
		if(keyCode == KeyEvent.KEYCODE_BACK 
				&&  event.getRepeatCount() == 1){
			Log.d(tag, "KeyEvent.KEYCODE_BACK");
			if(inputSoft.isShow()){
				inputSoft.setShow(false);
				Log.d(tag, "inputSoft.isShow()");
				Log.d(tag, "inputSoft.isShow():" + inputSoft.isShow());
				return super.onKeyDown(keyCode, event);
			}else if(input.isFocusable()){
				inputSoft.setShow(false);
				Log.d(tag, "one.isFocusable()");
				Log.d(tag, "inputSoft.isShow():" + inputSoft.isShow());
				input.setFocusable(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
