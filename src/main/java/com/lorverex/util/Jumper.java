/*
 * Makes a view bob upward. A TranslateAnimation moves it up by height pixels over duration
 * milliseconds, then reverses and repeats without end. Jumper(500, 20) rises 20 px in 500 ms and
 * falls back in 500 ms. A zero duration or height clears any running animation instead.
 */
package com.lorverex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 让View上下跳动：duration 毫秒跳一次，高度 height 像素；(0, 0) 让它停下
 */
public class Jumper {
	private int duration;
	private int height;

	public Jumper(int duration, int height) {
		this.duration = duration;
		this.height = height;
	}

	public void attachToView(View view, Animation.AnimationListener listener) {
		if (duration == 0 || height == 0) {
			view.clearAnimation();
			return;
		}
		Animation jump = new TranslateAnimation(0, 0, 0, -height);
		jump.setDuration(duration);
		jump.setRepeatMode(Animation.REVERSE);
		jump.setRepeatCount(Animation.INFINITE);
		jump.setAnimationListener(listener);
		view.startAnimation(jump);
	}
}
