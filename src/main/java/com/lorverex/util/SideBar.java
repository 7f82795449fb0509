/*
 * Draws the 27 labels in equal horizontal rows and highlights the one that is pressed.
 * onTouchEvent turns the touch y into a row index, calls the listener only when the index changes,
 * and clears the highlight on ACTION_UP.
 */
package com.lorverex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorverex.haierwater.R;

/**
 * 城市列表右侧的字母条，按下或滑过一个字母时通知监听者。
 */
public class SideBar extends View {

	// "#"（热门城市）排在字母前面，和列表的顺序一样
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1; // 按下的字母
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: height 545 gives rows of 20 px and leaves 5 px unused at the bottom.
		int singleHeight = height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.alphabet_size));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x15, 0x65, 0xC0) : Color.DKGRAY);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of row i, so "#" is drawn at y 20 when rows are
			// 20 px.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Height 540 and y 105 give 105/540*27 = 5.25, which truncates to 5, or "E". Slightly
		// negative values truncate to 0.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			choose = c;
		}
		invalidate();
		// Returning true consumes the gesture, so the move events that follow also reach this
		// view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
