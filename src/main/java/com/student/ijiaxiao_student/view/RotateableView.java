/*
 * A plain View with methods that start and clear an endless rotation animation on it.
 */
package com.student.ijiaxiao_student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View whose background spins while loading.
 */
public class RotateableView extends View {

	public RotateableView(Context context) {
		super(context);
	}

	public RotateableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startAnmation() {
		// Turns 0 to 360 degrees about the view's own centre, one turn per 1000 ms. It repeats
		// without end at constant speed, and calling it again replaces the running animation.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}

	public void stopAnmation() {
		clearAnimation();
	}
}
