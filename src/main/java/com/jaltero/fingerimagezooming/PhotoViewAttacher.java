/*
 * Drives an ImageView's matrix for pinch zoom, stepped double-tap zoom, panning and single-tap
 * callbacks. The drawn matrix is always baseMatrix (fit-center of the drawable into the padded
 * view) followed by suppMatrix (the user's zoom and pan); checkAndDisplay rebuilds it after every
 * change and clamps the image against the view edges. update() resets both matrices, and
 * onGlobalLayout calls it whenever the view's size changes. While the image is zoomed the parent
 * is asked not to intercept touches; when a mostly horizontal drag reaches an image edge the
 * parent may intercept again.
 */
package com.jaltero.fingerimagezooming;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 让 ImageView 支持双指缩放、双击缩放和放大后拖动（通过图片矩阵），单击回调 OnViewTapListener。
 * 图片换了之后调用 update() 重新适配到控件大小。放大后拖到图片边缘时，外层（如ViewPager）可以接手滑动。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Double-tap cycles the zoom: below 1.75 go to 1.75, below 3 go to 3, otherwise back to 1.
	 */
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnViewTapListener onViewTapListener;
	/**
	 * Last laid-out size; both start at 0, so the first layout with a real size always runs
	 * update().
	 */
	private int lastWidth, lastHeight;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Clamps the factor so the resulting scale stays within [1, 3]: at scale
						// 2.5 a factor of 1.5 is cut to 3/2.5 = 1.2, and at 1.2 a factor of 0.5 is
						// raised to 1/1.2 ≈ 0.83.
						factor = Math.max(1.0f / scale, Math.min(factor, MAX_SCALE / scale));
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplay();
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// At scale 1 the target is 1.75, at 1.75 it is 3, and at 3 it is 1.0, which is
				// reached by resetting suppMatrix.
				float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : 1.0f);
				if (target == 1.0f) {
					suppMatrix.reset();
				} else {
					// Scaling by target/scale around the tap point lands exactly on target,
					// because getScale reads suppMatrix's own scale; going from 1.75 to 3 uses a
					// factor of about 1.71.
					suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				}
				checkAndDisplay();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll events during a pinch are ignored so the two gestures don't both move
				// suppMatrix.
				if (scaleDetector.isInProgress()) {
					return true;
				}
				RectF rect = getDisplayRect();
				int width = PhotoViewAttacher.this.imageView.getWidth();
				// Computed before translating: a leftward drag (dx > 0) needs image content beyond
				// the right edge, a rightward drag needs it beyond the left edge; the 1-pixel
				// margin absorbs rounding.
				boolean canPan = dx > 0 ? rect.right > width + 1 : rect.left < -1;
				suppMatrix.postTranslate(-dx, -dy);
				checkAndDisplay();
				// 横向已到边缘时交给外层滑动
				if (!canPan && Math.abs(dx) > Math.abs(dy)) {
					// checkAndDisplay has already pushed the image back inside the edges, so here
					// only the parent is allowed to take the remaining gesture.
					requestDisallowIntercept(false);
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	/**
	 * 按当前图片和控件大小重新居中适配，并取消缩放。
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		// Without a drawable of known size or a laid-out view, baseMatrix stays identity and the
		// image shows at intrinsic size until a later layout calls update again.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		checkAndDisplay();
	}

	@Override
	public void onGlobalLayout() {
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Decided once per gesture at ACTION_DOWN: a zoomed image keeps the touches, an
			// unzoomed one lets the parent scroll.
			requestDisallowIntercept(getScale() > 1.0f);
		}
		// Both detectors see every event; returning true keeps the rest of the gesture coming to
		// this listener.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void requestDisallowIntercept(boolean disallow) {
		ViewParent parent = imageView.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// Only the x scale is read; suppMatrix is only ever scaled uniformly, so it equals the y
		// scale.
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d == null) {
			displayRect.setEmpty();
		} else {
			// Mapping the intrinsic bounds through the full matrix gives the image's on-screen
			// rectangle in view coordinates.
			displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(displayRect);
		}
		return displayRect;
	}

	/**
	 * 图片比控件小的方向居中，比控件大的方向不留空边，然后显示。
	 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		float dx = 0, dy = 0;
		// For a view 800 high and an image rect 600 high with top 50: dy = (800 - 600) / 2 - 50 =
		// 50, which moves the top to 100 and centers it.
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		suppMatrix.postTranslate(dx, dy);
		// Rebuilt after the correction because getDisplayRect built drawMatrix from suppMatrix
		// before this translate.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}
}
