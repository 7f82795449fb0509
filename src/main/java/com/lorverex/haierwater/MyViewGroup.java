/*
 * Holds a menu and a content view side by side and slides between them by scrolling. The menu sits
 * in negative x, so scrolling to -distance brings it into view and scrolling to 0 shows the
 * content. isMenuOpned is static and shared by every instance.
 */
package com.lorverex.haierwater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第0个子View是菜单，位于内容左侧；第1个子View是内容。
 * 菜单打开时 scrollX = -distance。
 */
public class MyViewGroup extends ViewGroup {
	public static boolean isMenuOpned = false;
	private int distance;
	private CloseAnimation closeAnimation = new CloseAnimation() {
		@Override
		public void closeMenuAnimation() {
			scrollTo(0, 0);
			isMenuOpned = false;
		}
	};

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void showMenu() {
		scrollTo(-distance, 0);
		isMenuOpned = true;
	}

	public void closeMenu() {
		closeAnimation.closeMenuAnimation();
	}

	/**
	 * 拖动结束后，滑过一半则打开菜单，否则关闭
	 */
	public void slidingMenu() {
		// (-distance)/2 truncates, so with distance 386 the threshold is -193: a scroll of -250
		// opens the menu and a scroll of -100 closes it.
		if (getScrollX() < -distance / 2) {
			showMenu();
		} else {
			closeMenu();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With fewer than two children, nothing is laid out.
		if (getChildCount() > 1) {
			View menu = getChildAt(0);
			menu.layout(-distance, 0, 0, b - t);
			getChildAt(1).layout(0, 0, r - l, b - t);
		}
	}
}
