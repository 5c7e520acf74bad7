/*
 * Draws the letters of datas in equal-height bands down the view and maps the Y position of a
 * touch to one of those bands. During down and move, the chosen band is highlighted and reported
 * to the listener. Any other action clears the choice.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条：按下或滑过某个字母时回调该字母
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private OnItemClickListener mOnItemClickListener;
	private String[] datas = new String[0];
	/** 当前按着的字母，-1为没有 */
	private int choose = -1;
	private Paint paint = new Paint();

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (datas.length == 0) {
			return;
		}
		// Each letter gets height / length pixels. For example, a 1040 px view with 26 letters
		// gives 40 px bands.
		float itemHeight = (float) getHeight() / datas.length;
		for (int i = 0; i < datas.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x66, 0xCC) : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(datas[i])) / 2;
			// The baseline is the band top plus half of (band height + text size). With 40 px
			// bands and 36 px text, letter 0 sits at y = 38, which roughly centres the glyph in
			// its band.
			float y = itemHeight * i + (itemHeight + paint.getTextSize()) / 2;
			canvas.drawText(datas[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scales Y to a band index: y = 500 on a 1040 px view with 26 letters gives 12. The cast
		// truncates toward zero, so a slightly negative Y still gives 0. A Y at or past the bottom
		// gives an index that the check below rejects.
		int index = datas.length == 0 ? -1 : (int) (event.getY() / getHeight() * datas.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the band changes, so sliding within one letter reports
			// it once.
			if (index >= 0 && index < datas.length && index != choose) {
				choose = index;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(datas[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and every other action clear the highlight.
		default:
			choose = -1;
			invalidate();
			break;
		}
		// Always consuming the event keeps the following move and up events coming to this view.
		return true;
	}
}
