// Stands in for the BookLoading widget (com.victor.loading.book.BookLoading): a loading view that
// draws an open book whose page keeps turning between start() and stop().
package com.victor.loading.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BookLoading extends View {

	private static final int FRAMES = 24;
	private static final long FRAME_TIME = 50;

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint turningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean started;
	private int frame;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			frame = (frame + 1) % FRAMES;
			invalidate();
			postDelayed(this, FRAME_TIME);
		}
	};

	public BookLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagePaint.setColor(Color.LTGRAY);
		turningPaint.setColor(Color.GRAY);
	}

	public void start() {
		if (!started) {
			started = true;
			postDelayed(nextFrame, FRAME_TIME);
		}
	}

	public void stop() {
		started = false;
		removeCallbacks(nextFrame);
	}

	public boolean isStart() {
		return started;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pageWidth = Math.min(getWidth() / 2f, getHeight()) * 0.8f;
		float pageHeight = pageWidth * 1.2f;
		if (pageHeight > getHeight()) {
			pageHeight = getHeight();
		}
		float middle = getWidth() / 2f;
		float top = (getHeight() - pageHeight) / 2f;
		float bottom = top + pageHeight;
		canvas.drawRect(middle - pageWidth, top, middle - 1, bottom, pagePaint);
		canvas.drawRect(middle + 1, top, middle + pageWidth, bottom, pagePaint);
		// The turning page goes from the right half over to the left half.
		float reach = pageWidth * (float) Math.cos(Math.PI * frame / FRAMES);
		canvas.drawRect(Math.min(middle, middle + reach), top, Math.max(middle, middle + reach), bottom, turningPaint);
	}
}
