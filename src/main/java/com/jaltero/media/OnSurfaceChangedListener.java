/*
 * Callback interface notified when a rendering surface changes.
 */
package com.jaltero.media;

public interface OnSurfaceChangedListener {
	
	/**
	 * Surface 发生变化时回调
	 */
	void onSurfaceChanged();
	
}
