package com.milelia.horizontalwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.milelia.horizontalwheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.RFileUtil;

/**
 * A horizontal wheel: the current item in the middle with its neighbours left and right. A drag
 * or fling turns it; when a user's scroll settles, the scrolling listeners hear
 * onScrollingFrom(wheel, true) with the new item current.
 */
public class HWheelView extends View {
	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 3;
	/** A fling turns the wheel as far as its speed carries it in this many seconds. */
	private static final float FLING_SECONDS = 0.2f;

	private WheelViewAdapter viewAdapter;
	private boolean isCyclic;
	private int currentItem;
	/** How far, in pixels, the items stand right of their places while dragged. */
	private int scrollingOffset;

	private float downX, lastX;
	private boolean isDragging;
	private int itemAtDown;
	private VelocityTracker velocityTracker;
	private Drawable centerDrawable;
	private View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public HWheelView(Context context) {
		this(context, null);
	}

	public HWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		RFileUtil util = RFileUtil.getInstance(context);
		int bg = util.getDrawableValue("hwheel_bg");
		if (bg != 0) {
			setBackgroundResource(bg);
		}
		int val = util.getDrawableValue("hwheel_val");
		if (val != 0) {
			centerDrawable = getResources().getDrawable(val);
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		scrollingOffset = 0;
		itemViews = new View[VISIBLE_ITEMS + 2];
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * A cyclic wheel wraps an index past either end; other wheels ignore it. The wheel moves to
	 * the item at once, animated or not. Only fromUser tells the scrolling listeners, as a
	 * settled scroll from the user.
	 */
	public void setCurrentItem(int index, boolean animated, boolean fromUser) {
		int item = itemIndex(index);
		if (item < 0) {
			return;
		}
		int old = currentItem;
		currentItem = item;
		scrollingOffset = 0;
		invalidate();
		if (fromUser) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			settled(old);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Ends a user's scroll that began on item from. */
	private void settled(int from) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			if (currentItem != from) {
				listener.onScrollingFrom(this, true);
			}
			listener.onScrollingFinished(this);
		}
	}

	/** The item that index stands for, or -1 where there is none. */
	private int itemIndex(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count <= 0) {
			return -1;
		}
		if (isCyclic) {
			return (index % count + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private int getItemWidth() {
		return getWidth() / VISIBLE_ITEMS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (VISIBLE_ITEMS * 80 * dp), widthMeasureSpec),
				resolveSize((int) (48 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getItemWidth();
		int left = (getWidth() - w) / 2;
		if (viewAdapter != null && w > 0) {
			for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
				int item = itemIndex(currentItem + k);
				int slot = k + VISIBLE_ITEMS / 2 + 1;
				View view = item < 0 ? null : viewAdapter.getItem(item, itemViews[slot], null);
				if (view == null) {
					continue;
				}
				itemViews[slot] = view;
				view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
				view.layout(0, 0, w, getHeight());
				canvas.save();
				canvas.translate(left + k * w + scrollingOffset, 0);
				view.draw(canvas);
				canvas.restore();
			}
		}
		if (centerDrawable != null) {
			centerDrawable.setBounds(left, 0, left + w, getHeight());
			centerDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemIndex(currentItem) < 0 || getItemWidth() <= 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			isDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				isDragging = true;
				itemAtDown = currentItem;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (isDragging) {
				scroll((int) (x - lastX));
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the item nearest the middle.
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
					scroll((int) (velocity * FLING_SECONDS));
				}
				scrollingOffset = 0;
				isDragging = false;
				settled(itemAtDown);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	/** Moves the items right by dx pixels, turning the wheel as each one passes the middle. */
	private void scroll(int dx) {
		int w = getItemWidth();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += dx;
		while (scrollingOffset > w / 2) {
			if (!isCyclic && currentItem <= 0) {
				scrollingOffset = w / 2;
				break;
			}
			currentItem = itemIndex(currentItem - 1);
			scrollingOffset -= w;
		}
		while (scrollingOffset < -w / 2) {
			if (!isCyclic && currentItem >= count - 1) {
				scrollingOffset = -w / 2;
				break;
			}
			currentItem = itemIndex(currentItem + 1);
			scrollingOffset += w;
		}
		invalidate();
	}
}
