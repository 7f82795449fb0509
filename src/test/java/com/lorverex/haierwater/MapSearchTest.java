/*
 * Opens the water-quality map from the logged-out home with the phone moved to Qingdao, then
 * checks the community markers, the nearest community and the search from province to city to
 * community. map() marks the guide and overlay as seen and waits until the nearest community's
 * name is filled. shandongCities() walks the province list to Shandong and waits for the city
 * list, and touch() taps the side bar at a letter. marks() reads the on-screen markers into a
 * sorted list, so the checks do not depend on the order the markers were added in.
 */
package com.lorverex.haierwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lorverex.util.SharedGuiUtil;
import com.lorverex.util.SideBar;
import com.lorverex.util.SortAdapter;
import com.lorverex.util.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The water-quality map from the logged-out home, and its province / city / community search. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
	AppHost host;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		host = new AppHost();
	}

	/** The logged-out home (its guide and overlay already seen) opens the map; the phone is in Qingdao. */
	private MapActivity map() {
		SharedGuiUtil.SaveGuideString(host.app);
		// Both flags are saved before the launch, so the logged-out home shows neither its guide
		// nor its overlay and the click reaches the map frame.
		SharedGuiUtil.SaveGuiString(host.app, "UnHomeActivity");
		host.launch(UnHomeActivity.class, null);
		host.click("FrameLayoutid");
		assertTrue(host.current() instanceof MapActivity);
		// Longitude comes first, then latitude, then the city name.
		host.moveTo(120.38, 36.07, "青岛");
		// A filled name means the nearest community has been found for the new position.
		assertTrue(host.runUntil(10000, () -> text(R.id.nameid).length() > 0));
		return (MapActivity) host.current();
	}

	/** From the map's search button to Shandong's city list. */
	private ListView shandongCities() {
		host.click("searchmapid");
		ListView provinces = (ListView) host.current().findViewById(R.id.lv);
		int shandong = 0;
		while (!provinces.getItemAtPosition(shandong).equals("山东省")) {
			shandong++;
		}
		provinces.performItemClick(null, shandong, shandong);
		// The search button must be enabled as well, which shows the city list has loaded and not
		// only that the screen is open.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof SearchCityActivity
				&& host.current().findViewById(R.id.searchxiaoqu).isEnabled()));
		return (ListView) host.current().findViewById(R.id.country_lvcountry);
	}

	/** Touches the side bar at a letter. */
	private void touch(String letter) {
		SideBar bar = (SideBar) host.current().findViewById(R.id.sidrbar);
		// Aims at the middle of the letter's band; for example, with a 540-pixel bar and 27
		// letters each band is 20 pixels, so index 2 gives y = 2.5 × 20 = 50.
		float y = (Arrays.asList(SideBar.letters).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.letters.length;
		// A down and an up at the same point make one tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		host.run(100);
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	private static List<String> marks(AMap aMap) {
		List<String> marks = new ArrayList<String>();
		for (Marker marker : aMap.getMapScreenMarkers()) {
			if (marker.getTitle() != null) { // not the user's own dot
				marks.add(marker.getTitle() + " " + marker.getSnippet());
			}
		}
		// Sorted so the assertions do not depend on the order in which markers were added.
		Collections.sort(marks);
		return marks;
	}

	@Test
	public void mapMarksTheWaterQualityAroundTheUser() {
		MapActivity map = map();
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		assertEquals(36.07, aMap.getMyLocation().getLatitude(), 0.001);
		// Zoomed out to level 3, so every community marker is inside the screen that
		// getMapScreenMarkers covers.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
		List<String> marks = marks(aMap);
		assertEquals("[山景小区 TDS 160, 海景花园 TDS 85, 长安小区 TDS 320]", marks.toString()); // 长安小区's reply says 320.5
		// With a known position the location panel is shown and the no-location view is hidden.
		assertEquals(View.VISIBLE, map.findViewById(R.id.location_layout).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.no_location).getVisibility());
		assertEquals("海景花园", text(R.id.nameid)); // the nearest
		assertEquals("85", text(R.id.tdsid));
	}

	@Test
	public void searchFindsACommunityAndShowsItOnTheMap() {
		MapActivity map = map();
		ListView list = shandongCities();
		assertEquals("青岛", text(R.id.cur_city));
		SortAdapter adapter = (SortAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> cities = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			cities.add(((SortModel) adapter.getItem(i)).getName());
		}
		// The adapter's order, without the list's header row.
		assertEquals("[滨州, 德州, 济南, 临沂, 青岛, 日照, 泰安, 潍坊, 威海, 烟台, 淄博]", cities.toString());
		touch("Q");
		// 青岛 is at index 4 in the adapter; the header row adds one, so the list position is 5.
		assertEquals(5, list.getFirstVisiblePosition()); // the header row, then 青岛
		// The first visible child is the 青岛 row, and clicking it picks the city.
		list.getChildAt(0).performClick();
		((EditText) host.current().findViewById(R.id.search_input)).setText("景");
		host.click("searchxiaoqu");

		assertTrue(host.runUntil(10000, () -> host.current() instanceof SearchJieguoActivity
				&& ((ListView) host.current().findViewById(R.id.lv)).getCount() == 2));
		host.run(100);
		ListView results = (ListView) host.current().findViewById(R.id.lv);
		// Each row gives its name and its address.
		assertEquals("[海景花园, 市南区海景路1号, 山景小区, 崂山区山景路8号]", AppHost.texts(results).toString());
		results.performItemClick(null, 1, 1);
		// The result returns to the same MapActivity; a stack of two shows that the search screens
		// were closed.
		assertTrue(host.runUntil(10000, () -> host.current() == map));
		assertEquals(2, host.stack.size());
		assertEquals("山景小区", text(R.id.nameid));
		assertEquals("160", text(R.id.tdsid));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		LatLng target = aMap.getCameraPosition().target;
		// The camera centres on the chosen community's coordinates.
		assertEquals(36.11, target.latitude, 0.001);
		assertEquals(120.47, target.longitude, 0.001);
		assertTrue(marks(aMap).contains("山景小区 TDS 160"));
	}

	@Test
	public void searchWithoutCommunityNameOrCityStaysWithItsToast() {
		map();
		ListView list = shandongCities();
		// With neither a name nor a city the toast asks for both.
		host.click("searchxiaoqu");
		assertEquals("请输入小区名称并选择小区所在城市", ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) host.current().findViewById(R.id.search_input);
		input.setText("景");
		host.click("searchxiaoqu");
		assertEquals("请选择小区所在城市", ShadowToast.getTextOfLatestToast());
		// The name is cleared before a city is picked, so only the missing name is left to report.
		input.setText("");
		touch("Q");
		list.getChildAt(0).performClick();
		host.click("searchxiaoqu");
		assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
		host.run(200);
		// After every refused search the city screen is still open.
		assertTrue(host.current() instanceof SearchCityActivity);
	}
}
