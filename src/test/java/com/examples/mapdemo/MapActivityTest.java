/*
 * Robolectric tests drive MapActivity against the local server that TestSupport starts, and take
 * the expected distributor rows from Store so that assertions follow the server's data. The helper
 * fix pushes a GPS location through the shadow LocationManager, then drains the main looper so
 * location listeners run before the caller asserts. The helper tapPin clicks one child of the
 * MapView and returns the popup that Robolectric saw shown last. The tests cover the pin popup's
 * detail and route buttons, search, the map controls, the radar screen and the login prompt for a
 * guest, reading started activities from the shadow's queue in the order they were started.
 */
package com.examples.mapdemo;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.priroto.StrategicDetailActivity;
import com.priroto.StrategicDistributionActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import appserver.Store;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The distributors' map: pins, popup, details and navigation, search, controls and the radar. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * The application the activities see; tests set its userid and name before building a screen
	 * to make the user a member or a guest.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		// The server must be running before any activity is set up, because the screens request
		// their data as soon as they are created.
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** A location fix from the device's GPS. */
	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(30);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Draining the main looper delivers the simulated location to registered listeners now,
		// instead of at some later point in the test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps pin i: the popup it opens. */
	private PopupWindow tapPin(MapView map, int i) {
		// Pin i is the i-th child of the MapView, so this relies on pins being added in the order
		// of the rows; the assertion fails if tapping showed no popup.
		map.getChildAt(i).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void aPinPerDistributorOpensItsDetailOrTheWayThereFromTheLocationFix() throws Exception {
		// The controller is kept, not only the activity, so the test can later pause, stop,
		// restart and resume the same screen.
		ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).setup();
		MapActivity activity = screen.get();
		MapView map = (MapView) activity.findViewById(R.id.bmapview);
		// One pin is expected per distributor with cityid 140000, and the count is awaited because
		// the pins come from an asynchronous request.
		List<JsonObject> rows = Store.where("distributors", "cityid", "140000");
		assertTrue(await(() -> map.getChildCount() == rows.size()));
		// no fix yet: the way there waits for one
		tapPin(map, 5).getContentView().findViewById(R.id.btn_take_photo).performClick();
		assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Without a fix the route button only shows a toast and starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// the device's location is asked for only while the map shows
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// After pause and stop, no GPS request may remain registered; restart and resume must
		// register it again, or the fix below would never arrive.
		screen.pause().stop();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		screen.restart().resume();
		fix(37.8706, 112.5489);

		// The popup of pin 2 is titled with the company of row 2, so pin order and row order must
		// match.
		PopupWindow popup = tapPin(map, 2);
		assertEquals(Store.str(rows.get(2), "company"),
				((TextView) popup.getContentView().findViewById(R.id.pop_tv_title)).getText().toString());
		// btn_pick_photo dismisses the popup and opens the detail, passing mid and content from
		// the same row.
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertFalse(popup.isShowing());
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StrategicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Store.str(rows.get(2), "mid"), detail.getStringExtra("mid"));
		assertEquals(Store.str(rows.get(2), "content"), detail.getStringExtra("content"));

		// Once a fix exists, the same button starts an ACTION_VIEW route whose origin begins with
		// the fix, latlng:37.8706,112.5489, and whose destination uses the row's y as latitude and
		// its x as longitude; only the part before the first "|" is checked.
		tapPin(map, 5).getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent navigation = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		Uri route = navigation.getData();
		assertTrue(route.getQueryParameter("origin").startsWith("latlng:37.8706,112.5489|"));
		assertTrue(route.getQueryParameter("destination").startsWith(
				"latlng:" + rows.get(5).get("y").getAsDouble() + "," + rows.get(5).get("x").getAsDouble() + "|"));
	}

	@Test
	public void searchListsDistributorsAndTheControlsSwitchTheMap() throws Exception {
		// A member with a name is set because the radar near the end of this test needs both,
		// whereas a guest gets a login prompt instead.
		app.setUserid("1");
		app.setName("张明");
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.etSearch)).setText("成都");
		// Searching opens the ll_popupLayoutss panel, and the server is expected to return exactly
		// one row for this term.
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_popupLayoutss).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.lv_business);
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("成都天府商贸有限公司", ((TextView) row.findViewById(R.id.tv_business)).getText().toString());
		// Clicking that row starts an activity with mid "6", the server's id for it.
		list.performItemClick(row, 0, 0);
		assertEquals("6", shadowOf(activity).getNextStartedActivity().getStringExtra("mid"));

		MapView map = (MapView) activity.findViewById(R.id.bmapview);
		activity.findViewById(R.id.web_iv_bobo).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.map_rl_top).getVisibility());
		// the traffic button keeps its own state whatever 播播 did
		ImageView traffic = (ImageView) activity.findViewById(R.id.map_iv_sslk);
		// A single tap must set the shishilukuang drawable, checked through the resource id that
		// the shadow records for the drawable.
		traffic.performClick();
		assertEquals(R.drawable.shishilukuang, shadowOf(traffic.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.map_tv_distribution).performClick();
		assertEquals(StrategicDistributionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.map_iv_choosetx).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.map_ll_list).getVisibility());
		// The map's starting colour is read first, so the test can check that customicon changes
		// it and defaulticon brings back that exact value.
		int normal = ((ColorDrawable) map.getBackground()).getColor();
		activity.findViewById(R.id.customicon).performClick();
		assertNotEquals(normal, ((ColorDrawable) map.getBackground()).getColor());
		activity.findViewById(R.id.defaulticon).performClick();
		assertEquals(normal, ((ColorDrawable) map.getBackground()).getColor());

		activity.findViewById(R.id.map_iv_fj).performClick();
		// Only the intent is captured here; RadarDemo is then built from it so it receives the
		// same extras.
		Intent radar = shadowOf(activity).getNextStartedActivity();
		assertEquals(RadarDemo.class.getName(), radar.getComponent().getClassName());
		RadarDemo radarScreen = Robolectric.buildActivity(RadarDemo.class, radar).setup().get();
		// The fix is sent after the radar is set up, so its label shows the user's name followed
		// by latitude and longitude lines.
		fix(37.8706, 112.5489);
		String shown = ((TextView) radarScreen.findViewById(R.id.radar_tv_location)).getText().toString();
		assertTrue(shown, shown.startsWith("张明 的位置：\n纬度 37.8706\n经度 112.5489"));
	}

	@Test
	public void guestIsAskedToLogInForTheRadar() {
		// A null userid is the guest case: the radar button asks to log in instead of starting
		// RadarDemo.
		app.setUserid(null);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		activity.findViewById(R.id.map_iv_fj).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未登录，是否登录？", shadowOf(login).getMessage().toString());
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is drained so that whatever the positive button posted has run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.HomeActivity", next.getComponent().getClassName());
		// HomeActivity is compared by class name, and choose "1" is the extra it is expected to
		// receive.
		assertEquals("1", next.getStringExtra("choose"));
	}
}
