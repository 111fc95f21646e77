package com.examples.communityinteraction;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.Store;

import com.examples.contentdisplayframe.PostsTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Community events against the stand-in server: the three lists, publish, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventsTest {

	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setName("张明");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(PostsTest.MediaScanner.class, MediaStore.AUTHORITY);
	}

	private static ListAdapter adapter(Activity activity) {
		return ((ListView) activity.findViewById(R.id.doing_lv_data)).getAdapter();
	}

	private static boolean listed(Activity activity, Class<?> kind, int rows) {
		return kind.isInstance(adapter(activity)) && adapter(activity).getCount() == rows;
	}

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.doing_lv_data);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static DoingActivity events() throws Exception {
		DoingActivity activity = Robolectric.buildActivity(DoingActivity.class).setup().get();
		assertTrue(await(() -> listed(activity, DoingAdapter.class, Store.all("events").size())));
		return activity;
	}

	private static void mine(DoingActivity activity) throws Exception {
		activity.findViewById(R.id.doing_tv_wdfb).performClick();
		assertTrue(await(() -> listed(activity, DoingAdaptertwo.class, Store.where("events", "userid", "1").size())));
	}

	@Test
	public void allMineAndJoinedThenOpenOne() throws Exception {
		app.setUserid("1");
		DoingActivity activity = events();
		for (int i = 0; i < adapter(activity).getCount(); i++) {
			String aid = ((DoingEntity) adapter(activity).getItem(i)).getAid();
			if (aid.equals("1")) {
				assertEquals("进行中", text(row(activity, i), R.id.doit_tv_jxz));
				assertEquals("已报名：1人", text(row(activity, i), R.id.doit_tv_bms));
			}
			if (aid.equals("3")) {
				assertEquals("已截止", text(row(activity, i), R.id.doit_tv_jxz));
			}
		}
		mine(activity);
		activity.findViewById(R.id.doing_tv_wdcy).performClick();
		assertTrue(await(() -> listed(activity, DoingAdapterthree.class, 2)));
		assertEquals("会员企业参观交流", text(row(activity, 1), R.id.doit_tv_bt));

		((ListView) activity.findViewById(R.id.doing_lv_data)).performItemClick(row(activity, 1), 1, 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.WebViewActivity", page.getComponent().getClassName());
		assertEquals("活动发布详情页", page.getStringExtra("title"));
		assertEquals(CommonConnection.HDFBXQYPATH + "1&userid=1", page.getStringExtra("www"));
		assertEquals(page.getStringExtra("www"), page.getStringExtra("wwwnull"));
		assertEquals("1", page.getStringExtra("articleid"));
		try (InputStream in = new URL(page.getStringExtra("www")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("会员企业参观交流"));
		}
	}

	@Test
	public void publishingNeedsALogin() throws Exception {
		DoingActivity activity = events();
		activity.findViewById(R.id.doing_tv_fb).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未登录，是否登录？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.HomeActivity", login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("choose"));
	}

	/** Picks the time now in the date picker. */
	private static void pick(Activity activity, int label) {
		activity.findViewById(label).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishAnEventWithItsTimes() throws Exception {
		app.setUserid("1");
		DoingActivity activity = events();
		activity.findViewById(R.id.doing_tv_fb).performClick();
		assertEquals(HdReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		HdReleaseActivity form = Robolectric.buildActivity(HdReleaseActivity.class).setup().get();
		((EditText) form.findViewById(R.id.hdre_et_title)).setText("新活动：读书会");
		((EditText) form.findViewById(R.id.hdre_et_data)).setText("一起读书交流");
		((EditText) form.findViewById(R.id.hdre_et_dz)).setText("太原市图书馆");
		((EditText) form.findViewById(R.id.hdre_et_xers)).setText("15");
		PostsTest.camera(form, R.id.hdre_iv_add);
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertEquals("时间不能为空！", ShadowToast.getTextOfLatestToast());

		pick(form, R.id.hdre_tv_stime);
		pick(form, R.id.hdre_tv_mtime);
		String start = text(form.getWindow().getDecorView(), R.id.hdre_tv_stime);
		assertTrue(start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertTrue(await(PostsTest::saved));
		JsonObject event = Store.first("events", "title", "新活动：读书会");
		assertEquals("1", Store.str(event, "userid"));
		assertEquals("张明", Store.str(event, "name"));
		assertEquals("太原市图书馆", Store.str(event, "site"));
		assertEquals("15", Store.str(event, "number"));
		assertEquals(start, Store.str(event, "sdate"));
		assertEquals(text(form.getWindow().getDecorView(), R.id.hdre_tv_mtime), Store.str(event, "edate"));
		assertEquals(1, event.getAsJsonArray("imgs").size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DoingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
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
		row(activity, 0).findViewById(R.id.dos_iv_three).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Store.str(event, "aid"), edit.getStringExtra("articleid"));

		HdReleaseActivity form = Robolectric.buildActivity(HdReleaseActivity.class, edit).setup().get();
		EditText title = form.findViewById(R.id.hdre_et_title);
		assertEquals("要修改的活动", title.getText().toString());
		assertEquals("2030-02-01 09:00", text(form.getWindow().getDecorView(), R.id.hdre_tv_stime));
		title.setText("修改后的活动");
		form.findViewById(R.id.hdre_tv_tj).performClick();
		assertTrue(await(PostsTest::saved));
		assertEquals("修改后的活动", Store.str(event, "title"));
		assertEquals(2, event.getAsJsonArray("imgs").size());
	}

	@Test
	public void deleteMyEvent() throws Exception {
		app.setUserid("1");
		String aid = Store.str(myEvent("要删除的活动"), "aid");
		DoingActivity activity = events();
		mine(activity);
		row(activity, 0).findViewById(R.id.dos_iv_three).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Store.first("events", "aid", aid));
	}
}
