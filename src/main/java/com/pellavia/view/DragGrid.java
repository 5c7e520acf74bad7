/*
 * Reorders the cells of a grid whose adapter is a DragAdapter. A long press on a cell at position
 * two or later snapshots the cell into a bitmap, hides it through the adapter and enters edit
 * mode; the down point this needs was recorded earlier by dispatchTouchEvent. In edit mode,
 * onTouchEvent moves the snapshot with the finger and exchanges adapter positions as the finger
 * crosses movable cells, and dispatchDraw paints the snapshot over the children. Lifting or
 * cancelling calls stopEditMode, which undoes all of it.
 */
package com.pellavia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pellavia.util.adpter.DragAdapter;

/**
 * 可拖动排序的GridView(适配器为DragAdapter)：长按栏目后拖到别的位置，松手结束；前两个栏目固定不动。
 * 高度随内容全部展开。
 */
public class DragGrid extends GridView {
	/** 前两个栏目固定 */
	private static final int FIXED_COUNT = 2;
	private boolean mIsEditMode = false;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private int downX, downY;
	private int dragX, dragY;
	private int offsetX, offsetY;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and with AT_MOST the
		// grid measures every row, so its height covers all content instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public boolean ismIsEditMode() {
		return mIsEditMode;
	}

	private boolean startDrag(View view, int position) {
		if (position < FIXED_COUNT) {
			return false;
		}
		// 被拖动栏目的图像，跟着手指画出来
		dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		// The finger's offset inside the cell stays fixed for the whole drag. A press at (130, 80)
		// on a cell whose left/top is (100, 60) gives (30, 20), so dispatchDraw puts the image at
		// dragX-30, dragY-20 and the same point of the image stays under the finger.
		offsetX = downX - view.getLeft();
		offsetY = downY - view.getTop();
		dragX = downX;
		dragY = downY;
		dragPosition = position;
		mIsEditMode = true;
		((DragAdapter) getAdapter()).setHidePosition(position);
		invalidate();
		return true;
	}

	public void stopEditMode() {
		mIsEditMode = false;
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		if (getAdapter() instanceof DragAdapter) {
			((DragAdapter) getAdapter()).setHidePosition(-1);
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsEditMode) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragX = (int) ev.getX();
			dragY = (int) ev.getY();
			int position = pointToPosition(dragX, dragY);
			if (position != INVALID_POSITION && position >= FIXED_COUNT && position != dragPosition) {
				((DragAdapter) getAdapter()).exchange(dragPosition, position);
				dragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopEditMode();
			// 让GridView结束这次触摸，不再当作点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, null);
		}
	}
}
