/*
 * Extends VideoView with two hooks. A surface callback registered at construction forwards every
 * surface size or format change to an optional OnSurfaceChangedListener. fullScreen() is handed to
 * the hosting Context when that Context implements OnFullScreenListenner. setMediaController keeps
 * the controller and gives this view back to it, so the controller drives playback through this
 * view.
 */
package com.jaltero.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * 小窗播放器的视频控件：控制条由使用者自己放进布局，这里只把自己交给它；
 * 画面变化时通知 OnSurfaceChangedListener；全屏按钮通知实现了 OnFullScreenListenner 的页面。
 */
public class VideoView1 extends VideoView {

	private OnSurfaceChangedListener onSurfaceChangedListener;

	public interface OnFullScreenListenner {
		void fullScreen();
	}

	public VideoView1(Context context) {
		super(context);
		init();
	}

	public VideoView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Registered by both constructors. surfaceChanged also fires once after the surface is
		// first created, so the listener sees the initial size as well.
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// The listener may still be unset when the first surface change arrives.
				if (onSurfaceChangedListener != null) {
					onSurfaceChangedListener.onSurfaceChanged();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	}

	public void setOnSurfaceChangedListener(OnSurfaceChangedListener listener) {
		onSurfaceChangedListener = listener;
	}

	@Override
	public void setMediaController(MyController controller) {
		mediaController = controller;
		controller.setMediaPlayer(this);
	}

	@Override
	public void fullScreen() {
		// Nothing happens when the view's Context is not the implementing page itself, for example
		// a wrapper around it.
		if (getContext() instanceof OnFullScreenListenner) {
			((OnFullScreenListenner) getContext()).fullScreen();
		}
	}
}
