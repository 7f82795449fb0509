/*
 * Draws a ring whose progress arc starts at the top and covers progress/max of a full turn, with
 * an optional percentage in the middle. The constructor reads colors, sizes, max, the text flag
 * and the style from XML attributes. onDraw reuses one Paint for the circle, the arc and the text.
 * The setters change a field and call postInvalidate, so they can be called from any thread.
 */
package com.lorverex.haierwater;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，属性见 R.styleable.RoundProgressBar
 */
public class RoundProgressBar extends View {
	/**
	 * Values of the style attribute: STROKE draws an arc along the ring plus text, and FILL draws
	 * a filled pie sector with no text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;
	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		// getDimension returns these defaults unchanged, so 15 and 5 are raw pixels.
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2;
		// The stroke is centered on the circle, so half its width is taken off: width 200 and
		// roundWidth 10 give centre 100 and radius 95, which puts the outer edge at 100. The width
		// also sets the vertical centre.
		int radius = (int) (centre - roundWidth / 2);
		paint.setAntiAlias(true);
		paint.setColor(roundColor);
		// Style and width are reset on every draw because the text step below leaves the shared
		// Paint at FILL with width 0.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == STROKE) {
			// The sweep is an integer: progress 37 of max 100 gives 360*37/100 = 133 degrees, and
			// -90 starts it at twelve o'clock.
			canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
		} else if (progress != 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
		}

		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// 100f*37/100 truncates to 37, which shows "37%".
			String percent = (int) (100f * progress / max) + "%";
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}

	// 可在工作线程中调用
	public void setCricleProgressColor(int color) {
		roundProgressColor = color;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		// Values are clamped into 0..max, so 150 with max 100 stores 100 and -5 stores 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}
}
