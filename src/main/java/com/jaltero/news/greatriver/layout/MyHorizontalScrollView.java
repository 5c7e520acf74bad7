/*
 * Turns a horizontal scroll view into a three-pane slider with a left pane, a full-width middle
 * pane and a right pane. The constructor sizes each side pane at two thirds of the screen width,
 * and the first changed layout applies these widths and shows the middle pane. Fling is disabled,
 * so scrolling follows the finger only. When the finger lifts, `onTouchEvent` uses `wantToLeft`
 * and `wantToMiddle` to snap to one of three positions.
 */
package com.jaltero.news.greatriver.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class MyHorizontalScrollView extends HorizontalScrollView {	
	/**
	 * Display width in pixels, read once at construction; it is not updated later, for example on
	 * rotation.
	 */
	private int screenWidth;
	private int leftLayoutWidth;
	private int RightLayoutWidth;
	/**
	 * Sum of both side pane widths, used as the scale for the snap thresholds.
	 */
	private int scrollRange;
	private Context context;
	private boolean flag=false;
	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		setSmoothScrollingEnabled(false);
		context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		// Example: a 1080 px screen gives side panes of 720 px and a `scrollRange` of 1440.
		screenWidth = wm.getDefaultDisplay().getWidth();//获取屏幕宽度
		DisplayMetrics dm = this.getResources().getDisplayMetrics();//获取屏幕每英寸的分辩率		
		float density = dm.density;	
		leftLayoutWidth=screenWidth*2/3;
		RightLayoutWidth=screenWidth*2/3;;
		scrollRange=leftLayoutWidth+RightLayoutWidth;
		setOverScrollMode(View.OVER_SCROLL_NEVER);//设置没有阴影
		this.context=context;
	}
	@Override
	public void fling(int velocityX) {}//禁止惯性滑动
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when the bounds change, so widths are reapplied and the view re-centred only
		// then, not on every layout pass.
		if (changed) {			
			// Expects one `LinearLayout` child holding at least three `LinearLayout` panes; any
			// other structure throws a cast or null error here.
			LinearLayout layout = (LinearLayout) getChildAt(0);
			// 包含的框的宽度和每个框的宽度
			LinearLayout left=(LinearLayout) layout.getChildAt(0);
			LinearLayout middle=(LinearLayout) layout.getChildAt(1);
			LinearLayout right=(LinearLayout) layout.getChildAt(2);
			LinearLayout.LayoutParams leftparams = (LinearLayout.LayoutParams) left.getLayoutParams();
			leftparams.width = leftLayoutWidth;
			LinearLayout.LayoutParams middleparams = (LinearLayout.LayoutParams) middle.getLayoutParams();
			middleparams.width =screenWidth;
			LinearLayout.LayoutParams rightparams = (LinearLayout.LayoutParams) right.getLayoutParams();
			rightparams.width = RightLayoutWidth;
			// Smooth scrolling is off, so this jumps straight to an offset equal to the left pane
			// width, which puts the middle pane in view.
			this.smoothScrollTo(leftLayoutWidth, 0);//display中间内容布局
		}
	}
	//监听手指离开屏幕的状态
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
		// With a 1440 `scrollRange`, an offset below 360 snaps left, 360 to 1079 snaps to the
		// middle, and anything larger falls to the right branch.
		if (wantToLeft()) {//向左拉，并且已经接近第一个页面了
            scrollTo(0, 0);
        
        } else if (wantToMiddle()) {//回到中间的位置
            scrollToMiddle();
          
        } else {//向右拉
            fullScroll(View.FOCUS_RIGHT);
           
        }
		}
		// The snap scroll happens first, and then the event still goes to the superclass.
		return super.onTouchEvent(ev);
	}
	
	
	/**
	 * 把背景移到中间页位置
	 */
	public void scrollToMiddle() {
		scrollTo(leftLayoutWidth, 0);
	}

	/**
	 * 判断用户松手后是否要显示左边页面
	 * 
	 * @return boolean true为放左边
	 */
	public boolean wantToLeft() {
		// True for offsets in the first quarter of `scrollRange`.
		if (this.computeHorizontalScrollOffset() >=0
				&& this.computeHorizontalScrollOffset() < scrollRange / 4) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 判断用户松手后是否要回到中间页面
	 * 
	 * @return boolean true为回到中间
	 */
	public boolean wantToMiddle() {
		// True for the half-open range from one quarter to three quarters of `scrollRange`.
		if (this.computeHorizontalScrollOffset() >= scrollRange / 4&& this.computeHorizontalScrollOffset() < scrollRange * 3 / 4)
		{
			return true;		
			}
		else
		{
	        return false;

		}
		
	}

      
	
	
	
	/**
	 * Only disables smooth scrolling; the screen and pane widths are set only by the two-argument
	 * constructor.
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setSmoothScrollingEnabled(false);
	}

}
