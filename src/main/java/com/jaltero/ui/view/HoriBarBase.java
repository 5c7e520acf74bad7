/*
 * Implements a horizontal tab bar whose tabs come from a LiveVideoList supplied by subclasses.
 * Construction inflates the layout, reads the screen width and splits the space beside the live
 * icon into equal columns. It then adds one tab per LiveVideo. A highlight image, channel_bg,
 * slides under the selected tab with a TranslateAnimation, tracked through index and
 * current_position. Clicks recolour the chosen tab and move the highlight, then onAnimationStart
 * reports the new index to the SetIndex listener; with no listener set, clicks do nothing.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.util.DimentionUtil;
import com.jaltero.widget.SetIndex;

import java.util.List;

@SuppressLint("ResourceAsColor")
public abstract class HoriBarBase extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

	protected Context context;
	public HorizontalScrollViewEx horizontalScrollViewEx;
	public ViewUtil viewUtil;
	protected LinearLayout channel_bar_layout;
	protected LinearLayout channel_list_layout;
	private ImageButton channel_set_button;
	private ImageView channel_bg;

	private ImageView live;

	/**
	 * X offset in pixels of the highlight's current spot; it starts at liveWidth, so the first
	 * column begins right after the live icon.
	 */
	protected float current_position;

	public ImageView getLive() {
		return live;
	}

	public void setLive(ImageView live) {
		this.live = live;
	}

	public ImageView getChannel_bg() {
		return channel_bg;
	}

	public void setChannel_bg(ImageView channel_bg) {
		this.channel_bg = channel_bg;
	}

	protected int display_width;


	protected int display_abs_width;


	/**
	 * Width of one tab, computed in initOther from the screen width minus the live icon, divided
	 * by the column count.
	 */
	protected float display_column_width;


	protected int channel_list_size;

	

	protected int screen_width;
	protected int display_column_num;
	protected int currentTextColor;
	protected boolean isLeftEdge;

	int liveWidth;
	private SetIndex set_index;

	protected abstract LiveVideoList getChannelList();

	public HoriBarBase(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		init();
	}

	public HoriBarBase(Context context) {
		super(context);
		this.context = context;
		init();
	}

	int channel_left_line_width;

	int channel_right_line_width;
	protected int padding;
	private View parent = null;
	private String tag = "HoriBarBase";

	/**
	 * 初始化
	 */
	private void init() {

		isLeftEdge = true;
		viewUtil = ViewUtil.getInstence(context);

		LayoutInflater.from(context).inflate(
				R.layout.hori_bar_new_layout, this, true);

		channel_bg = (ImageView) findViewById(R.id.channel_bg);
		
		horizontalScrollViewEx = (HorizontalScrollViewEx) findViewById(R.id.hsv_channel_view);
		
		channel_bar_layout = (LinearLayout) findViewById(R.id.channel_bar_layout);

		channel_list_layout = (LinearLayout) findViewById(R.id.channel_list_layout);

		live = (ImageView)findViewById(R.id.live);
		screen_width =  DimentionUtil.getScreenWidthPx(context);
		initParam();
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		initOther();
		addChannelList();
	}

	void initOther() {
		display_column_num = get_display_column_num();
		display_width = screen_width;
		// Uses the width declared in the live icon's layout params, so the layout should give it a
		// fixed pixel size for the column arithmetic to hold.
		liveWidth = live.getLayoutParams().width;
		// The division is between ints, so any remainder is dropped before the result is stored as
		// a float; for example, (1080 − 80) / 5 = 200 and (1080 − 81) / 5 = 199.
		display_column_width = (display_width-liveWidth)/ display_column_num;
	}

	public void addChannelList() {
		// A null or empty list returns before the old tabs are removed, so any tabs already shown
		// stay in place.
		LiveVideoList list = getChannelList();
		List<LiveVideo> items = list.getList();
		if(items==null||items.size()<=0)
			return;
		channel_list_size = items.size();
		// Total width of all tabs; for example, 8 tabs of 200 px give 1600.
		this.display_abs_width = (int) (display_column_width * channel_list_size);
	
		channel_list_layout.removeAllViews();
		new AQuery(context);
		for (int i = 0; i < channel_list_size; i++) {
			LiveVideo channel = items.get(i);
			FrameLayout columnFrameLayout = (FrameLayout) LayoutInflater.from(
					context).inflate(R.layout.hori_bar_item, null);
			TextView column_text = (TextView) columnFrameLayout.getChildAt(0);
			column_text.setWidth((int) display_column_width);
			column_text.setText(channel.getName());
			// Each tab's position is stored as its tag; onClick reads it back from parent to know
			// the animation target.
			columnFrameLayout.setTag(i);
			columnFrameLayout.setOnClickListener(this);
			viewUtil.setTextColor(context, column_text, R.color.channel_bar_column_text);
			viewUtil.setTextCompoundDrawables(context, column_text
					, channel.getLogo(), 1);
			// The first tab becomes the initial selection: its unselected text colour is saved for
			// later restoring, the highlight is sized and placed at the first column, and it
			// becomes parent.
			if( i == 0 ){
				currentTextColor = column_text.getCurrentTextColor();
				setAnimPadding();
				index = i;
				parent = columnFrameLayout;
			}
			channel_list_layout.addView(columnFrameLayout);
		}
	}
	

	private void setAnimPadding() {
		padding = DimentionUtil.dp2px(context, 5);
		current_position = liveWidth;
		int padding_tb = DimentionUtil.dp2px(context, 5);
		 // The highlight is one column wide. padding/2 is integer division, so a 5 dp padding of
		 // 10 px at density 2 gives 5 px on each side.
		 channel_bg.getLayoutParams().width = (int) (display_column_width);
		channel_bg.setPadding(padding/2, padding_tb, padding/2, 0);
	}

	/**
	 * Density 1.5 or higher (hdpi and above) gives 5 columns; anything lower gives 4. Subclasses
	 * may override this.
	 */
	protected int get_display_column_num() {
		float density = context.getResources().getDisplayMetrics().density;
		if(density >= 1.5f){
			return 5;
		}
		return 4;
	}

	public void changeTextColor(int index) {
		changeTextColor(channel_list_layout.getChildAt(index));
	}
	/***
	 * 主界面tab背景色
	 */
	
	@SuppressLint("ResourceAsColor")
	public void init(Context activity) {
		
		// Reapplies themed drawables and colours, for example after a theme change: the tab at
		// index gets the selected colour and every other tab the normal colour.
		viewUtil.setBackgroundDrawable(activity, channel_bar_layout, R.drawable.channel_scroll_bar_bg);
		viewUtil.setImageDrawable(activity, channel_bg ,R.drawable.hori_bar_selected);
		viewUtil.setImageDrawable(activity, channel_set_button ,R.drawable.nav_add_btn);
		final int childCount = channel_list_layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final FrameLayout columnFrameLayout = (FrameLayout) channel_list_layout
					.getChildAt(i);
			final TextView column_text = (TextView) columnFrameLayout
					.getChildAt(0);

			if (index != i) {
			viewUtil.setTextColor(activity, column_text, R.color.channel_bar_column_text);
				// Here pos equals index, so the target equals current_position: a zero-distance
				// 100 ms animation leaves the highlight where it is and makes it visible. The
				// normal colour is also saved as currentTextColor.
				startAnimation(null, index,100);
				currentTextColor = column_text.getCurrentTextColor();
			} else {
				viewUtil.setTextColor(activity, column_text, R.color.channel_bar_column_text_selected);
			}
		}

	}

	/**
	 * The previously selected tab gets its saved colour back and loses its selected state before
	 * the new view is marked, so only one tab looks selected; parent then points at view.
	 */
	public void changeTextColor(View view) {
		if (parent != null) {
			((TextView) ((FrameLayout) parent).getChildAt(0))
					.setTextColor(currentTextColor);
			parent.setSelected(false);
		}

		final TextView column_text = (TextView) ((FrameLayout) view)
				.getChildAt(0);
		
		viewUtil.setTextColor(context, column_text, R.color.channel_bar_column_text_selected);
		view.setSelected(true);
		parent = view;
	}

	protected int index;
	protected int f = 0;

	public int getCurrentIndex() {

		return index;
	}

	/**
	 * Moves index and scrolls the tab into view without moving the highlight or current_position,
	 * and startAnimation measures later moves from this index.
	 */
	public void setFocus(int position) {
		index = position;
		// position must be below the child count, or getChildAt returns null and the next line
		// throws.
		FrameLayout f = (FrameLayout) channel_list_layout.getChildAt(index);
		TextView v = ((TextView) f.getChildAt(0));
		horizontalScrollViewEx.requestChildFocus(v, v);
	}

	public void setSetIndex(SetIndex set_index) {
		this.set_index = set_index;
	}

	public void startAnimation(Animation.AnimationListener l, int pos, int time) {

		// Target offset is the current offset plus whole column steps; for example, moving from
		// index 1 at 280 px to pos 3 with 200 px columns gives 280 + 2 × 200 = 680.
		float cmp = current_position + (pos - index) * display_column_width;
		index = pos;

		TranslateAnimation animation = new TranslateAnimation(current_position,
				cmp, 0, 0);
		// The view's layout position never changes, so setFillAfter is what keeps the highlight at
		// its end offset; each animation therefore starts from current_position.
		animation.setFillAfter(true);

		animation.setDuration(time);

		animation.setAnimationListener(l);

		channel_bg.setVisibility(VISIBLE);
		channel_bg.startAnimation(animation);
		channel_bg.setFocusable(true);
		// Recorded so the next animation starts where this one ended.
		current_position = cmp;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * startAnimation has already set index before the animation begins, so the listener receives
	 * the target tab's position.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (set_index != null) {
			set_index.setIndex(index);
		}
	}

	@Override
	public void onClick(View v) {
		// changeTextColor first makes v the new parent, so parent's tag is the clicked tab's
		// position.
		if(set_index!=null){
			changeTextColor(v);
			startAnimation(HoriBarBase.this, (Integer) parent.getTag(), 500);
		}
	}

}
