// Stands in for DynamicGridView of the DynamicGrid library (imported as org.askerov.dynamicgid):
// a GridView with an edit mode in which an item is dragged to a new place. startEditMode() during
// a long press picks up the pressed item; in edit mode a press picks one up at once. Moving over
// another item moves the dragged one there (items up to the enable index stay put); letting go
// drops it and calls the drop listener.
package org.askerov.dynamicgid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

	public interface OnDropListener {
		void onActionDrop();
	}

	private boolean editMode;
	private int enableIndex = -1;
	private OnDropListener onDropListener;
	private boolean touching;
	private float lastX;
	private float lastY;
	private int dragPosition = INVALID_POSITION;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Positions up to and including this index stay in place. */
	public void setEnableIndex(int enableIndex) {
		this.enableIndex = enableIndex;
	}

	public int getEnableIndex() {
		return enableIndex;
	}

	public void setOnDropListener(OnDropListener listener) {
		onDropListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void startEditMode() {
		editMode = true;
		if (touching) {
			startDrag(pointToPosition((int) lastX, (int) lastY));
		}
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
		requestLayout();
	}

	private void startDrag(int position) {
		if (position != INVALID_POSITION && position > enableIndex
				&& getAdapter() instanceof BaseDynamicGridAdapter) {
			dragPosition = position;
			getParent().requestDisallowInterceptTouchEvent(true);
			requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastX = ev.getX();
		lastY = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (editMode) {
				startDrag(pointToPosition((int) lastX, (int) lastY));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragPosition != INVALID_POSITION) {
				int target = pointToPosition((int) lastX, (int) lastY);
				if (target != INVALID_POSITION && target > enableIndex && target != dragPosition) {
					((BaseDynamicGridAdapter) getAdapter()).reorder(dragPosition, target);
					dragPosition = target;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (dragPosition != INVALID_POSITION) {
				dragPosition = INVALID_POSITION;
				requestLayout();
				// The grid forgets the press, so letting go clicks nothing.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (onDropListener != null) {
					onDropListener.onActionDrop();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * DynamicGrid drags a floating image of the item and animates the others as they shift; here
	 * the item itself moves at once and only shows faded.
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// The dragged item shows faded.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
		}
	}
}
