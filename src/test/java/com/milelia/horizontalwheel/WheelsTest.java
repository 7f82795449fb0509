package com.milelia.horizontalwheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lorverex.haierwater.R;
import com.lorverex.sdk.data.UsdkData;
import com.milelia.horizontalwheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheels' rules: what a user's scroll reports, what a set from code reports, wrapping, taps. */
@RunWith(RobolectricTestRunner.class)
public class WheelsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<String>();

	private HWheelView hwheel() {
		HWheelView wheel = new HWheelView(app);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(app, new String[] {"天", "周", "月"}));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(HWheelView w) { heard.add("started"); }
			public void onScrollingFrom(HWheelView w, boolean fromUser) { heard.add(w.getCurrentItem() + " " + fromUser); }
			public void onScrollingFinished(HWheelView w) { heard.add("finished"); }
		});
		layout(wheel, 300, 60);
		return wheel;
	}

	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void touch(View view, int action, float x, float y, long time) {
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void userDragSettlesOnNextItemAndSaysFromUser() {
		HWheelView wheel = hwheel();
		touch(wheel, MotionEvent.ACTION_DOWN, 150, 30, 0);
		touch(wheel, MotionEvent.ACTION_MOVE, 100, 30, 10);
		touch(wheel, MotionEvent.ACTION_MOVE, 30, 30, 20);
		// The finger rests before it lifts, so there is no fling.
		touch(wheel, MotionEvent.ACTION_MOVE, 30, 30, 1000);
		touch(wheel, MotionEvent.ACTION_MOVE, 30, 30, 1020);
		touch(wheel, MotionEvent.ACTION_UP, 30, 30, 1040);
		assertEquals(1, wheel.getCurrentItem());
		assertEquals("[started, 1 true, finished]", heard.toString());
	}

	@Test
	public void setFromCodeSendsNothingAndCyclicWraps() {
		HWheelView wheel = hwheel();
		wheel.setCurrentItem(2, false, false);
		assertEquals(2, wheel.getCurrentItem());
		wheel.setCurrentItem(5, false, false);
		assertEquals("not cyclic: ignored", 2, wheel.getCurrentItem());
		wheel.setCyclic(true);
		wheel.setCurrentItem(3, false, false);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(-1, false, false);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[]", heard.toString());
	}

	@Test
	public void numericAdapterCountsAndFormats() {
		NumericWheelAdapter mins = new NumericWheelAdapter(app, 0, 59, "%02d");
		assertEquals(60, mins.getItemsCount());
		assertEquals("05", mins.getItemText(5));
		assertNull(mins.getItemText(60));
		assertEquals("23", new NumericWheelAdapter(app, 0, 23).getItemText(23));
	}

	@Test
	public void tapOnTimePickerRowBelowWrapsToFirstMinute() {
		View picker = LayoutInflater.from(app).inflate(R.layout.dialog_time_picker, null);
		WheelView mins = (WheelView) picker.findViewById(R.id.wheel_mins);
		mins.setViewAdapter(new NumericWheelAdapter(app, 0, 59, "%02d"));
		mins.setCyclic(true);
		mins.setCurrentItem(59);
		mins.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		layout(mins, 80, 200);
		touch(mins, MotionEvent.ACTION_DOWN, 40, 140, 0);
		touch(mins, MotionEvent.ACTION_UP, 40, 140, 50);
		assertEquals(0, mins.getCurrentItem());
	}

	@Test
	public void fridgeSeekBarsEndAtTheLastLevelsUsdkDataKnows() {
		View fridge = LayoutInflater.from(app).inflate(R.layout.device_fridge, null);
		UsdkData data = UsdkData.getInstance();
		// One step further throws IndexOutOfBoundsException in UsdkData.
		data.getFridgeColdCommond(((SeekBar) fridge.findViewById(R.id.sk_cold_storge)).getMax());
		data.getFridgeFreezeCommond(((SeekBar) fridge.findViewById(R.id.sk_freeze)).getMax());
		data.getFridgeMutativeCommond(((SeekBar) fridge.findViewById(R.id.sk_mutative)).getMax());
		assertEquals(9, ((SeekBar) fridge.findViewById(R.id.sk_freeze)).getMax());
	}
}
