/*
 * Builds a horizontally scrolling channel bar. Each channel from the subclass's getChannelList
 * becomes a clickable item one column wide, and the channel_bg image slides under the selected
 * item as a cursor. Column width is the screen width minus the optional set button and the two
 * edge line images, divided by the column count from attributes or screen density. The cursor's
 * state is the pair index and current_position; the three startAnimation overloads move it by
 * whole columns or by a pager fraction. The click path notifies a SetIndex through
 * onAnimationStart, and subclasses supply the channel list and the set button's action.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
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

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;
import com.jaltero.widget.SetIndex;

import java.util.List;

@SuppressLint("ResourceAsColor")
public abstract class ChannelBarBase extends FrameLayout implements
		View.OnClickListener, Animation.AnimationListener{
	protected Context context;
	protected Activity activity;
	protected LinearLayout channel_bar_layout;
	private ImageView channel_bg;
	private ImageView channel_left_line;
	private ImageView channel_right_line;
	private ImageButton channel_set_button;
	public HorizontalScrollViewEx horizontalScrollViewEx;// 行
	protected LinearLayout channel_list_layout;// 列
	private SetIndex set_index;
	protected float current_position;// 标志当前bg的位置
	protected int index;// 标志游标所在栏目的位置
	public int channel_left_line_res;
	private int channel_left_line_width;
	protected int channel_right_line_res;
	private int channel_right_line_width;
	private int channel_scroll_bar_bg_res;
	protected int display_width;// 行的宽度
	protected int display_column_width;// 一列的宽度
	protected int display_column_num;
	private int item_text_bg_res;
	private int item_text_selected_bg_res;
	private int item_text_color_res;
	private int item_text_selected_color_res;
	private int channel_bg_res;
	/**
	 * Color restored on the previously selected item when the selection moves; it is captured from
	 * an unselected item's text after its normal color has been applied.
	 */
	protected int currentTextColor;
	protected boolean has_channel_set_button;
	private int channelSetButtonWidth;
	protected int channel_list_size;
	/**
	 * When false, item clicks recolor the tapped item but neither move the cursor nor notify
	 * set_index.
	 */
	private boolean has_item_click_anim;
	/**
	 * Chooses the left line drawable in setPadding; init sets it to true.
	 */
	protected boolean isLeftEdge;
	/**
	 * Running sum of measured item widths, each including both edge line widths; it is reset only
	 * in addChannelList and grows further on every changeTextColor call.
	 */
	protected int display_abs_width;
	public ViewUtil viewUtil;
	protected int screen_width;
	/**
	 * Cursor width, two dp narrower than a column on each side; setAnimPadding centers it within
	 * the column.
	 */
	protected int anim_bg_width;
	private String tag = "ChannelBarBase";

	public ChannelBarBase(Context context, AttributeSet attrs,
			boolean has_channel_set_button_) {
		super(context, attrs);
		init(context, attrs, has_channel_set_button_);
	}

	public ChannelBarBase(Context context, boolean has_channel_set_button_) {
		super(context);
		init(context, null, has_channel_set_button_);
	}

	private void init(Context context, AttributeSet attrs,
			boolean has_channel_set_button_) {
		this.context = context;
		isLeftEdge = true;
		viewUtil = ViewUtil.getInstence(context);
		LayoutInflater.from(context).inflate(
				R.layout.channel_bar_new_layout, this, true);

		channel_bg = (ImageView) findViewById(R.id.channel_bg);

		horizontalScrollViewEx = (HorizontalScrollViewEx) findViewById(R.id.hsv_channel_view);
		channel_bar_layout = (LinearLayout) findViewById(R.id.channel_bar_layout);
		channel_list_layout = (LinearLayout) findViewById(R.id.channel_list_layout);
		channel_set_button = (ImageButton) findViewById(R.id.channel_set_button);
		channel_left_line = (ImageView) findViewById(R.id.channel_left_line);
		channel_right_line = (ImageView) findViewById(R.id.channel_right_line);
		// Order matters: initAttr must fill display_column_num and screen_width must be known
		// before initOther uses them. initChannelSetBtn must also set channelSetButtonWidth before
		// initOther, which divides and subtracts with these values.
		initAttr(attrs);
		screen_width = DimentionUtil.getScreenWidthPx(context);
		initChannelSetBtn(has_channel_set_button_);
		initParam();
		setListenner();
	}

	// 功能：初始化属性
	private void initAttr(AttributeSet attrs) {
		// Attributes are read by index within the ChannelBarBase styleable. Indexes 0 and 1 are
		// the normal and selected item backgrounds (default 0, meaning none), 4 and 5 are the text
		// colors, 6 is the column count and 7 is the click animation flag.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ChannelBarBase);
		// 设置默认的
		item_text_bg_res = a.getResourceId(0, 0);
		item_text_color_res = a.getResourceId(4,
				R.color.channel_bar_column_text);
		item_text_selected_color_res = a.getResourceId(5,
				R.color.channel_bar_column_text_selected);
		// The default falls back to the density-based count from get_display_column_num, which
		// subclasses may override.
		display_column_num = a.getInt(6, get_display_column_num());
		has_item_click_anim = a.getBoolean(7, true);
		item_text_selected_bg_res = a.getResourceId(1, 0);
		a.recycle();
	}

	/**
	 * 功能：初始化右边的小按钮
	 * 
	 * @param has_channel_set_button
	 *            是否显示该按钮
	 */
	private void initChannelSetBtn(boolean has_channel_set_button) {
		this.has_channel_set_button = has_channel_set_button;
		if (has_channel_set_button) {
			channel_set_button.setVisibility(View.VISIBLE);
			channel_set_button.setOnClickListener(this);
			// This is the declared width from the inflated layout, not a measured one, because
			// nothing has been laid out yet.
			channelSetButtonWidth = ((LinearLayout.LayoutParams) channel_set_button
					.getLayoutParams()).width;
		} else {
			channel_set_button.setVisibility(View.GONE);
			channelSetButtonWidth = 0;
		}
	}

	// 功能：初始化参数,由于display_column_width布局文件里没有静态的设置
	private void initParam() {
		initOther();
		addChannelList();
	}

	void initOther() {
		channel_left_line_width = ((LinearLayout.LayoutParams) channel_left_line
				.getLayoutParams()).width;
		channel_right_line_width = ((LinearLayout.LayoutParams) channel_right_line
				.getLayoutParams()).width;
		// For example, a 1080 px screen with a 100 px set button and two 10 px lines gives
		// display_width 960; with 5 columns each is 192 px, and any remainder from the integer
		// division is dropped.
		display_width = screen_width - channelSetButtonWidth
				- channel_left_line_width - channel_right_line_width;
		display_column_width = display_width / display_column_num;
	}

	/**
	 * 设置padding，并设置左右两边的竖线
	 */
	private void setPadding() {
		if (display_column_num < channel_list_size) {
		}
		channel_right_line_res = R.drawable.v1_top_bar_right_bg1;
		channel_left_line_res = isLeftEdge ? R.drawable.channel_scroll_bar_bg
				: R.drawable.nav_leftarrow;
		setLeftLineAndRightLine();

		// Only the horizontal padding is zeroed; top and bottom keep their current values.
		this.horizontalScrollViewEx.setPadding(0,
				horizontalScrollViewEx.getPaddingTop(), 0,
				horizontalScrollViewEx.getPaddingBottom());
	}

	protected abstract ChannelList getChannelList();

	/**
	 * 将频道列表展示在屏幕上，每个频道为一个条目
	 */
	public void addChannelList() {
		// index is reset to 0 here. With a null or empty list, the old items stay in place and
		// channel_list_size keeps its previous value.
		setPadding();
		index = 0;
		ChannelList channelList = getChannelList();
		List<Channel> list = channelList.getChannels();
		if (list != null && list.size() > 0) {
			channel_list_size = list.size();
			display_abs_width = 0;
			channel_list_layout.removeAllViews();
			for (int i = 0; i < channel_list_size; i++) {
				Channel model = list.get(i);
				FrameLayout layout = (FrameLayout) LayoutInflater.from(context)
						.inflate(R.layout.channel_bar_item, null);
				TextView textView = (TextView) layout.getChildAt(0);
				TextPaint textPaint = textView.getPaint();
				// Each item is one column wide, the step the cursor moves by; the measured text
				// plus both line widths only counts toward display_abs_width.
				int width = (int) Layout.getDesiredWidth(model.getName(), 0,
						model.getName().length(), textPaint);
				width = channel_left_line_width + width
						+ channel_right_line_width;
				display_abs_width += width;
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) textView
						.getLayoutParams();
				lParams.width = display_column_width;
				textView.setText(model.getName());

				layout.setTag(i);
				layout.setOnClickListener(this);
				// 初始化的情况设置颜色
				viewUtil.setTextColor(context, textView, item_text_color_res);
				// 设置背景图片
				viewUtil.setBackgroundDrawable(context, textView,
						item_text_bg_res);
				// The first item starts selected: it gets the selected background, and the cursor
				// is reset to position 0 and sized to this column. parent records the item so the
				// next changeTextColor can unselect it.
				if (i == 0) {
					currentTextColor = textView.getCurrentTextColor();
					viewUtil.setBackgroundDrawable(context, textView,
							item_text_selected_bg_res);
					setAnimCurrentPosition();
					setAnimPadding();
					parent = layout;
					parent.setSelected(true);
				}
				channel_list_layout.addView(layout);
			}
		}
	}

	/**
	 * 设置动画的阴影padding
	 */
	private void setAnimPadding() {
		// Example: a 192 px column and a 180 px cursor (2 dp as 6 px at density 3, twice) leave
		// (192 - 180) / 2 = 6 px of horizontal padding on each side.
		int padingTopAndBottom = DimentionUtil.dp2px(context, 5);
		channel_bg.getLayoutParams().width = display_column_width;
		int padingLeftAndRight = (display_column_width - anim_bg_width) / 2;
		channel_bg.setPadding(padingLeftAndRight, padingTopAndBottom,
				padingLeftAndRight, padingTopAndBottom);
	}

	private void setListenner() {
		horizontalScrollViewEx
				.setOnScrollChangedListenner(new OnScrollChangedListennerO());
	}

	/**
	 * 列数
	 */
	protected int get_display_column_num() {
		// 屏幕密度较高时显示5列，否则显示4列
		return (context.getResources().getDisplayMetrics().density >= 1.5f) ? 5
				: 4;
	}

	// 功能：改变textColor

	public void changeTextColor(int index) {
		changeTextColor(channel_list_layout.getChildAt(index));
	}
	/**
	 * Stores the host activity, then restyles every view through init(Context).
	 */
	public void init(Context context ,Activity activity){
		this.activity=activity;
		init(context);
	}
	/**
	 * 功能：初始化所有控件
	 * 
	 * @param context
	 */
	@SuppressLint("ResourceAsColor")
	public void init(Context context) {
		// Reapplies backgrounds and images through viewUtil, then sets each item's text: the item
		// at index gets the selected color and size 17.76, the others the normal color and size
		// 14.43. For each unselected item it also starts a zero-distance 100 ms cursor animation
		// to the current index. That animation fires onAnimationStart, which hands index to
		// set_index.
		viewUtil.setBackgroundDrawable(context, channel_bar_layout, R.drawable.channel_scroll_bar_bg);
		setLeftLineAndRightLine();
		viewUtil.setImageDrawable(context,channel_set_button, R.drawable.nav_dingyue_add2);
		
		int child_list_count = channel_list_layout.getChildCount();
		for (int i = 0; i < child_list_count; i++) {
			TextView textView = (TextView) ((FrameLayout) channel_list_layout.getChildAt(i)).getChildAt(0);
			// 非当前颜色
			if (index != i) {
				viewUtil.setTextColor(context, textView, item_text_color_res);
				startAnimation(this, index, 100);
				currentTextColor = textView.getCurrentTextColor();
				textView.setTextSize(14.43f);
			} else {
				viewUtil.setTextColor(context, textView,
						item_text_selected_color_res);
				textView.setTextSize(17.76f);
			}
		}

	}

	/**
	 * The item view currently marked selected; it stays null until addChannelList adds a first
	 * item.
	 */
	private View parent = null;

	/**
	 * 功能：改变textColor配色，以及点击条目的背景图
	 * 
	 * @param view
	 */
	public void changeTextColor(View view) {
		// Unselects the previous item (normal color, size 16, normal background) before selecting
		// the new one at size 20. Both measured widths are added to display_abs_width.
		if (parent != null) {
			TextView textView1 = (TextView) ((FrameLayout) parent)
					.getChildAt(0);
			textView1.setTextColor(currentTextColor);
			textView1.setTextSize(16f);
			TextPaint textPaint = textView1.getPaint();
			int width = (int) Layout.getDesiredWidth(textView1.getText(), 0,
					textView1.getText().length(), textPaint);
			width = channel_left_line_width + width + channel_right_line_width;
			display_abs_width += width;
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) textView1
					.getLayoutParams();
			lParams.width = display_column_width;
			parent.setSelected(false);
			// 设置背景图片
			viewUtil.setBackgroundDrawable(context, textView1, item_text_bg_res);
		}

		TextView textView = (TextView) ((FrameLayout) view).getChildAt(0);
		viewUtil.setTextColor(context, textView, item_text_selected_color_res);
		// 设置背景图片
		viewUtil.setBackgroundDrawable(context, textView, item_text_selected_bg_res);
		view.setSelected(true);

		textView.setTextSize(20f);
		TextPaint textPaint = textView.getPaint();
		int width = (int) Layout.getDesiredWidth(textView.getText(), 0,
				textView.getText().length(), textPaint);
		width = channel_left_line_width + width + channel_right_line_width;
		display_abs_width += width;
		FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) textView
				.getLayoutParams();
		lParams.width = display_column_width;
		parent = view;
	}

	// 功能：开始移动一个bg
	// 参数一：绑定监听器，只使用了其中的一个方法
	// 参数二：你想要移动到那个button的index
	// 参数三：移动的时间长度

	public void startAnimation(Animation.AnimationListener animationListener, int position_new,
			int length) {
		// The target is relative to the current index: moving from index 1 at position 192 to
		// index 3 with 192 px columns gives 192 + 2 × 192 = 576.
		float newPosition = (position_new - index) * display_column_width
				+ current_position;
		// index is updated before the animation starts, so onAnimationStart reports the new index.
		index = position_new;
		TranslateAnimation animation = new TranslateAnimation(
				current_position, newPosition, 0, 0);
		animation.setFillAfter(true); // set the frame for the animation
		animation.setDuration(length);
		animation.setAnimationListener(animationListener);
		channel_bg.startAnimation(animation);
		channel_bg.setFocusable(true);
		current_position = newPosition;

		// Once the target passes the scroll view's measured width less 50 px, the bar scrolls to
		// the target minus 50, so the cursor appears 50 px from the left edge.
		int horizontalWidth = horizontalScrollViewEx.getMeasuredWidth() - 50;
		if (horizontalWidth < newPosition) {
			int srcollWidth = (int) newPosition - 50;
			horizontalScrollViewEx.scrollTo(srcollWidth, 0);
		}
	}

	// 取当前条目的index
	public int getCurrentIndex() {
		return index;
	}

	// 功能：让选择的child获取焦点，效果就是立刻滚到这个child处
	// 参数：获取焦点的index
	public void setFocus(int index_focus) {
		// Sets index without moving current_position. A caller that also animates must call
		// startAnimation(int) first, as setSelector does, or that method sees an equal index and
		// does nothing.
		index = index_focus;
		TextView textView = (TextView) ((FrameLayout) channel_list_layout
				.getChildAt(index)).getChildAt(0);
		horizontalScrollViewEx.requestChildFocus(textView, textView);
	}

	protected void setAnimCurrentPosition() {
		// For example, a 192 px column at density 3 gives 192 - 6 × 2 = 180 px.
		anim_bg_width=display_column_width - DimentionUtil.dp2px(context, 2)*2;
		current_position = 0;

	}

	// 功能：根据左右滑动的page移动bg，就是搞动画，不用关心动画的具体实现
	// 参数一：用户滑动到页面的index
	// 参数二：用户滑动的程序的大小，在0到1之间
	public void startAnimation(int index_current_, float index_ratio_) {
		// Absolute position from page plus fraction: page 2 scrolled halfway with 192 px columns
		// gives 2.5 × 192 = 480. Only current_position changes here; index keeps its value.
		float position_new = (float) (index_current_ + index_ratio_)
				* display_column_width;
		// Equal positions skip the animation, so repeated pager callbacks at the same offset start
		// nothing.
		if (current_position != position_new) {
			TranslateAnimation animation = new TranslateAnimation(
					current_position, position_new, 0, 0);
			animation.setFillAfter(true); // set the frame for the animation
			current_position = position_new;
			channel_bg.startAnimation(animation);
			channel_bg.setFocusable(true);
		}
	}

	public void setSetIndex(SetIndex si) {
		set_index = si;

	}

	// 功能：根据用户再viewpager上的滑动的状态开始移动游标
	public void startAnimation(int position_new) {
		// No listener is attached, so this path never calls set_index; a call with the current
		// index does nothing.
		if (index != position_new) {
			float newPosition = current_position
					+ (position_new - index)
					* display_column_width;
			TranslateAnimation animation = new TranslateAnimation(
					current_position, newPosition, 0, 0);
			animation.setFillAfter(true); // set the frame for the animation

			current_position = newPosition;
			index = position_new;
			channel_bg.startAnimation(animation);
			channel_bg.setFocusable(true);
		}
	}

	/**
	 * 这个函数里面几乎用来进行系统栏的联动
	 * 
	 * @param position_new
	 */
	public void setSelector(int position_new) {
		// Restyles the item first, then moves the cursor, then sets focus; setFocus must come last
		// because it overwrites index.
		changeTextColor(channel_list_layout.getChildAt(position_new));
		startAnimation(position_new);
		setFocus(position_new);

	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {

	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {

	}

	// 触发动画条目变换，通过接口回调的方式，通知viewpager移动
	@Override
	public void onAnimationStart(Animation paramAnimation) {
		// Only animations started with this view as listener reach here; in the shown code these
		// come from the item click path and init(Context).
		set_index.setIndex(index);
	}

	// 功能：当用户单击到不同的按钮的时候回调
	@Override
	public void onClick(View v) {
		// Item clicks are ignored until a SetIndex is set, and also when the tapped item is
		// already selected. changeTextColor makes the tapped view parent, so parent's tag is the
		// new position passed to the cursor animation.
		if (v.getId() == R.id.channel_set_button) {
			on_channel_set_click();
		} else if (set_index != null && !parent.equals(v)) {
			changeTextColor(v);
			// 功能：通知viewpager进行联动
			if (has_item_click_anim) {
				startAnimation(this, (Integer) parent.getTag(), 500);
			}
		}

	}

	// 增加右边的小按钮的函数
	public abstract void on_channel_set_click();

	private void setLeftLineAndRightLine() {

		viewUtil.setImageDrawable(context, channel_right_line,
				channel_right_line_res);
		viewUtil.setImageDrawable(context, channel_left_line,
				channel_left_line_res);
	}

	public class OnScrollChangedListennerO implements OnScrollChangedListenner {

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			if (display_abs_width - 2 > display_width + l) {
				channel_right_line_res = R.drawable.v1_top_bar_right_bg1;
			} else {
				channel_right_line_res = R.drawable.v1_top_bar_right_bg1;
			}
			// Each scroll change reapplies both edge line images from the current resource fields.
			setLeftLineAndRightLine();
		}
	}

	protected int f = 0;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		};

	};
	private Runnable mScrollToBottom = new Runnable() {
		public void run() {
			int off = 0;
			if (off > 0) {
				horizontalScrollViewEx.scrollTo(0, off);
			}
		}
	};

}
