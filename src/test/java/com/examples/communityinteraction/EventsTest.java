/*
 * Drives the events list screen (DoingActivity) and the event form (HdReleaseActivity) under
 * Robolectric against the server that TestSupport starts, then checks the result both on screen
 * and in Store's "events" collection. Most tests set user id "1", build the list with events(),
 * which waits until the adapter holds as many rows as Store has events, and then switch tabs, tap
 * rows or fill the form. The three tabs share one ListView, so the adapter's class tells which tab
 * is showing. The media provider from PostsTest is registered so that camera captures can resolve
 * a file URI.
 */
package com.examples.communityinteraction;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.Store;

import com.android.volley.toolbox.NetworkImageView;
import com.examples.contentdisplayframe.PostsTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Community events against the stand-in server: the three lists, publish, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventsTest {

	/**
	 * The application object that the screens read. setUp gives it a display name, and each test
	 * sets the user id before it builds a screen.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		// Starts the server before anything else, because every screen built below loads from it.
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Published events must carry this name, as publishAnEventWithItsTimes checks in the
		// stored record.
		app.setName("张明");
		// Starts with storage mounted, because the form refuses to submit otherwise;
		// formChecksAndPhotos removes it to see that message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the media provider, so the camera flow can turn its output path into a URI.
		Robolectric.setupContentProvider(PostsTest.MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * All three tabs use this one ListView; only the adapter class and its row count change.
	 */
	private static ListAdapter adapter(Activity activity) {
		return ((ListView) activity.findViewById(R.id.doing_lv_data)).getAdapter();
	}

	/**
	 * Serves as the condition for await, so both the adapter class and the row count must match.
	 * isInstance is false for a null adapter, so an unbound list never passes.
	 */
	private static boolean listed(Activity activity, Class<?> kind, int rows) {
		return kind.isInstance(adapter(activity)) && adapter(activity).getCount() == rows;
	}

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.doing_lv_data);
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible position. A row that is not laid out gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until all of Store's events are listed by DoingAdapter, so later reads see a fully
	 * bound list.
	 */
	private static DoingActivity events() throws Exception {
		DoingActivity activity = Robolectric.buildActivity(DoingActivity.class).setup().get();
		assertTrue(await(() -> listed(activity, DoingAdapter.class, Store.all("events").size())));
		return activity;
	}

	/**
	 * Switches to the tab for the member's own events and waits for DoingAdaptertwo to hold
	 * exactly the events whose userid is "1".
	 */
	private static void mine(DoingActivity activity) throws Exception {
		activity.findViewById(R.id.doing_tv_wdfb).performClick();
		assertTrue(await(() -> listed(activity, DoingAdaptertwo.class, Store.where("events", "userid", "1").size())));
	}

	@Test
	public void allMineAndJoinedThenOpenOne() throws Exception {
		app.setUserid("1");
		DoingActivity activity = events();
		// Finds rows by aid rather than by position, because the listing order comes from the
		// server.
		for (int i = 0; i < adapter(activity).getCount(); i++) {
			String aid = ((DoingEntity) adapter(activity).getItem(i)).getAid();
			if (aid.equals("1")) {
				// Event 1 must show the in-progress label and one sign-up. Event 3 below must show
				// the closed label.
				assertEquals("进行中", text(row(activity, i), R.id.doit_tv_jxz));
				assertEquals("已报名：1人", text(row(activity, i), R.id.doit_tv_bms));
			}
			if (aid.equals("3")) {
				assertEquals("已截止", text(row(activity, i), R.id.doit_tv_jxz));
			}
		}
		// a row shown again for an event without photos shows the default picture, not the last one's
		ListView list = activity.findViewById(R.id.doing_lv_data);
		// After the loop, each index holds the last row of its kind: shown is a row with pictures,
		// bare a row without.
		int shown = -1, bare = -1;
		for (int i = 0; i < adapter(activity).getCount(); i++) {
			if (((DoingEntity) adapter(activity).getItem(i)).getImg().isEmpty()) bare = i; else shown = i;
		}
		// Keeps this row's image view, so the same view can be checked after it is rebound to
		// another event.
		NetworkImageView picture = row(activity, shown).findViewById(R.id.do_iv_img);
		((DoingEntity) adapter(activity).getItem(bare)).setSite(""); // posted without a place
		// Passes a pictured row's view as convertView for the bare event, the way ListView
		// recycles views. The adapter must clear the URL, blank the address and fall back to the
		// mrtp drawable.
		View reused = row(activity, shown);
		adapter(activity).getView(bare, reused, list);
		assertNull(picture.getImageURL());
		assertEquals("", text(reused, R.id.doit_tv_dz));
		assertEquals(R.drawable.mrtp, shadowOf(picture.getDrawable()).getCreatedFromResId());
		mine(activity);
		activity.findViewById(R.id.doing_tv_wdcy).performClick();
		// The joined tab uses DoingAdapterthree and lists two events for user 1.
		assertTrue(await(() -> listed(activity, DoingAdapterthree.class, 2)));
		assertEquals("会员企业参观交流", text(row(activity, 1), R.id.doit_tv_bt));

		((ListView) activity.findViewById(R.id.doing_lv_data)).performItemClick(row(activity, 1), 1, 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.WebViewActivity", page.getComponent().getClassName());
		assertEquals("活动发布详情页", page.getStringExtra("title"));
		assertEquals(CommonConnection.HDFBXQYPATH + "1&userid=1", page.getStringExtra("www"));
		assertEquals(page.getStringExtra("www"), page.getStringExtra("wwwnull"));
		assertEquals("1", page.getStringExtra("articleid"));
		// Fetches the page from the server, to show that the built address serves the event's
		// detail.
		try (InputStream in = new URL(page.getStringExtra("www")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("会员企业参观交流"));
		}
	}

	@Test
	public void publishingNeedsALogin() throws Exception {
		// setUp sets no user id, so tapping publish asks the member to log in instead of opening
		// the form.
		DoingActivity activity = events();
		activity.findViewById(R.id.doing_tv_fb).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未登录，是否登录？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted to the main looper before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.HomeActivity", login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("choose"));
	}

	/** Picks the time now in the date picker. */
	private static void pick(Activity activity, int label) {
		// Opens the picker by tapping its label and confirms the preset time; the label then shows
		// it as yyyy-MM-dd HH:mm.
		activity.findViewById(label).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishAnEventWithItsTimes() throws Exception {
		app.setUserid("1");
		DoingActivity activity = events();
		activity.findViewById(R.id.doing_tv_fb).performClick();
		// Robolectric only records the started activity, so the form is built separately below.
		assertEquals(HdReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		HdReleaseActivity form = Robolectric.buildActivity(HdReleaseActivity.class).setup().get();
		((EditText) form.findViewById(R.id.hdre_et_title)).setText("新活动：读书会");
		((EditText) form.findViewById(R.id.hdre_et_data)).setText("一起读书交流");
		((EditText) form.findViewById(R.id.hdre_et_dz)).setText("太原市图书馆");
		((EditText) form.findViewById(R.id.hdre_et_xers)).setText("15");
		// Adds one captured photo, which the stored record later shows as one entry in imgs.
		PostsTest.camera(form, R.id.hdre_iv_add);
		form.findViewById(R.id.hdre_tv_tj).performClick();
		// With no times picked, submitting stops at the time check.
		assertEquals("时间不能为空！", ShadowToast.getTextOfLatestToast());

		pick(form, R.id.hdre_tv_stime);
		pick(form, R.id.hdre_tv_mtime);
		String start = text(form.getWindow().getDecorView(), R.id.hdre_tv_stime);
		assertTrue(start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		form.findViewById(R.id.hdre_tv_tj).performClick();
		// Waits for the success dialog that PostsTest.saved recognises, then checks each field the
		// form sent.
		assertTrue(await(PostsTest::saved));
		JsonObject event = Store.first("events", "title", "新活动：读书会");
		assertEquals("1", Store.str(event, "userid"));
		assertEquals("张明", Store.str(event, "name"));
		assertEquals("太原市图书馆", Store.str(event, "site"));
		assertEquals("15", Store.str(event, "number"));
		assertEquals(start, Store.str(event, "sdate"));
		assertEquals(text(form.getWindow().getDecorView(), R.id.hdre_tv_mtime), Store.str(event, "edate"));
		assertEquals(1, event.getAsJsonArray("imgs").size());
		// Confirming the success dialog leads back to the events list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DoingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void formChecksAndPhotos() throws Exception {
		app.setUserid("1");
		HdReleaseActivity form = Robolectric.buildActivity(HdReleaseActivity.class).setup().get();
		// The first photo preview stays GONE until a photo is actually read.
		ImageView first = form.findViewById(R.id.iv_addw1);
		// a gallery item the media store has no file for is not added
		form.findViewById(R.id.hdre_iv_add).performClick();
		// Item 1 of the source dialog picks from the gallery. The returned media URI has no file
		// behind it, because the registered provider answers queries with null, so nothing is
		// added.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(View.GONE, first.getVisibility());
		// a large square photo is read scaled down
		form.findViewById(R.id.hdre_iv_add).performClick();
		// Item 0 takes a photo. The test writes an 800×800 PNG at the requested output path, and
		// the preview must come back 100 pixels wide, a reduction of eight times.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(100, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

		pick(form, R.id.hdre_tv_stime);
		pick(form, R.id.hdre_tv_mtime);
		((EditText) form.findViewById(R.id.hdre_et_data)).setText("内容");
		((EditText) form.findViewById(R.id.hdre_et_dz)).setText("太原");
		((EditText) form.findViewById(R.id.hdre_et_xers)).setText("5");
		// Times, content, address and count are filled, but the title is empty, so the
		// completeness check fails.
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertEquals("请完善内容!", ShadowToast.getTextOfLatestToast());
		// without an SD card the loading dialog closes with the message
		((EditText) form.findViewById(R.id.hdre_et_title)).setText("标题");
		// With a title present, only removed storage stands in the way. The toast must appear and
		// the loading dialog must no longer be showing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertTrue(await(() -> "请确认插入sd卡".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** An event of member 1 with two photos, added to the server for one test. */
	private static JsonObject myEvent(String title) {
		JsonObject event = new JsonObject();
		event.addProperty("title", title);
		event.addProperty("userid", "1");
		event.addProperty("name", "张明");
		event.addProperty("content", "我的活动");
		event.addProperty("site", "太原");
		event.addProperty("number", "10");
		event.addProperty("sdate", "2030-02-01 09:00");
		event.addProperty("edate", "2030-01-20 18:00");
		event.addProperty("time", "2026-12-01 10:00");
		JsonArray imgs = new JsonArray();
		imgs.add("http://app-server.example/img/event_a.png");
		imgs.add("http://app-server.example/img/post_a.png");
		event.add("imgs", imgs);
		event.addProperty("img", "http://app-server.example/img/event_a.png");
		return Store.add("events", "aid", event);
	}

	@Test
	public void editMyEvent() throws Exception {
		app.setUserid("1");
		JsonObject event = myEvent("要修改的活动");
		DoingActivity activity = events();
		mine(activity);
		// The newly added event is expected as the first row of the own-events tab. Its menu item
		// 0 edits the event and passes the aid as articleid.
		row(activity, 0).findViewById(R.id.dos_iv_three).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Store.str(event, "aid"), edit.getStringExtra("articleid"));

		// Builds the form from the edit intent, so it must prefill the stored title and start
		// time.
		HdReleaseActivity form = Robolectric.buildActivity(HdReleaseActivity.class, edit).setup().get();
		EditText title = form.findViewById(R.id.hdre_et_title);
		assertEquals("要修改的活动", title.getText().toString());
		assertEquals("2030-02-01 09:00", text(form.getWindow().getDecorView(), R.id.hdre_tv_stime));
		title.setText("修改后的活动");
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertTrue(await(PostsTest::saved));
		assertEquals("修改后的活动", Store.str(event, "title"));
		// Saving an edit that touched no photos keeps both stored pictures.
		assertEquals(2, event.getAsJsonArray("imgs").size());
	}

	@Test
	public void deleteMyEvent() throws Exception {
		app.setUserid("1");
		String aid = Store.str(myEvent("要删除的活动"), "aid");
		DoingActivity activity = events();
		mine(activity);
		row(activity, 0).findViewById(R.id.dos_iv_three).performClick();
		// Item 1 of the same row menu deletes the event. After the toast, Store must no longer
		// hold its aid.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Store.first("events", "aid", aid));
	}
}
