/*
 * Spins a view through one full turn around its own centre.
 */
package com.jaltero.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 让一个View绕自身中心转一圈。
 */
public class Rotate {

	private View view;

	public Rotate(View view) {
		this.view = view;
	}

	public void startAnim() {
		// Pivot values of 0.5 relative to the view put the axis at its centre, whatever its size.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// With the linear interpolator the turn runs at a constant 360 degrees per 800 ms, and it
		// plays once.
		animation.setDuration(800);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}
}
