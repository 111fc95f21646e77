/*
 * Robolectric tests of the good-projects list YearOffActivity and its form YearOffAddActivity
 * against the test server, reusing the popup, photo, preview and deadline helpers from
 * DradaniaActivityTest. The list's header title reflects the chosen category, sort or status. Each
 * menu pick is followed by a wait for the server's new list, and rows are compared with the
 * projects table in Store. A saved form is confirmed in an alert dialog rather than a toast, which
 * saved() checks.
 */
package com.dratatec.popupwindowdemo;

import static com.dradania.DradaniaActivityTest.pick;
import static com.dradania.DradaniaActivityTest.pickDeadline;
import static com.dradania.DradaniaActivityTest.pickPhoto;
import static com.dradania.DradaniaActivityTest.previewWidth;
import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** Good projects: the list, its category, sort and status menus, my projects, add, edit, delete and the page. */
@RunWith(RobolectricTestRunner.class)
public class YearOffActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static YearOffActivity open() throws Exception {
		// Opens the list with no extras and waits for its first adapter.
		YearOffActivity activity = Robolectric.buildActivity(YearOffActivity.class).setup().get();
		assertTrue(await(() -> list(activity).getAdapter() != null));
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.year_lv_data);
	}

	private static View row(Activity activity, int position) {
		ListView list = list(activity);
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			titles.add(((TextView) row(activity, i).findViewById(R.id.year_tv_title)).getText().toString());
		}
		return titles;
	}

	private static List<String> titles(List<JsonObject> rows) {
		List<String> titles = new ArrayList<>();
		rows.forEach(row -> titles.add(Store.str(row, "title")));
		return titles;
	}

	/** Opens a menu and picks an entry, then waits for the list the server sends. */
	private static void choose(Activity activity, int menu, int listId, int position) throws Exception {
		// Same wait as in DradaniaActivityTest: it ends only when the reply sets a new adapter
		// object.
		Object before = list(activity).getAdapter();
		activity.findViewById(menu).performClick();
		pick(listId, position);
		assertTrue(await(() -> list(activity).getAdapter() != before));
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.year_iv_title)).getText().toString();
	}

	private static boolean saved() {
		// There is no latest alert dialog before one has been shown, hence the null check; the
		// form's success is read from the dialog's message.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "操作成功，等待后台审核！".equals(shadowOf(dialog).getMessage());
	}

	private static void logIn() {
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
	}

	/**
	 * A project of user 1 in category 6, with twelve fields set to 1, a target of 1000 and no
	 * images. Tests read the pid from the returned row and check it after edits.
	 */
	private static JsonObject own(String title) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "plan", "profit", "team", "status", "financing_e", "favour", "audit", "audits",
				"sell_shares", "minimum_investment", "bank_card", "participation" }) {
			row.addProperty(key, "1");
		}
		row.addProperty("userid", "1");
		row.addProperty("class_id", "6");
		row.addProperty("title", title);
		row.addProperty("edate", "2031-01-01");
		row.addProperty("financing_s", "1000");
		row.addProperty("img", "");
		row.add("imgs", new JsonArray());
		return Store.add("projects", "pid", row);
	}

	@Test
	public void listAndACategory() throws Exception {
		YearOffActivity activity = open();
		assertEquals(titles(Store.all("projects")), titles(activity));
		View first = row(activity, 0);
		// The first row shows its funded share as 40% and a company name taken from the server's
		// data.
		assertEquals("40%", ((TextView) first.findViewById(R.id.year_tv_bfb)).getText().toString());
		assertEquals("明远商贸", ((TextView) first.findViewById(R.id.year_tv_xxjt)).getText().toString());

		// Category entry 1 is class_id 2; entries map to class_id position + 1, just as entry 4
		// (文化) is saved as class_id 5 in addThenEditKeepsTheCategory.
		choose(activity, R.id.year_tv_one, R.id.lv_pop_list, 1);
		assertEquals("好项目发布(农业)", title(activity));
		assertEquals(titles(Store.where("projects", "class_id", "2")), titles(activity));
	}

	@Test
	public void sortAndStatusWorkForAGuestAndSeeShowsMyProjects() throws Exception {
		String pid = Store.str(own("三人关注的项目"), "pid");
		// Three follows by user 2 make the new project rank first under sort entry 1.
		for (int i = 0; i < 3; i++) {
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", "2");
			follow.addProperty("kind", "pid");
			follow.addProperty("id", pid);
			Store.add("follows", "fid", follow);
		}
		YearOffActivity guest = open();
		// Sort entry 0 shows 有机小米基地 first and names the sort in the header.
		choose(guest, R.id.year_tv_two, R.id.lv_pop_list, 0);
		assertEquals("好项目发布(最多支持)", title(guest));
		assertEquals("有机小米基地", titles(guest).get(0));
		choose(guest, R.id.year_tv_two, R.id.lv_pop_list, 1);
		assertEquals("三人关注的项目", titles(guest).get(0));
		// Status entries 1 and 0 split the projects: 社区便利店连锁 appears only under the first and
		// 智能灌溉系统 only under the second.
		choose(guest, R.id.year_tv_three, R.id.lv_pop_list, 1);
		assertEquals("好项目发布(已完成)", title(guest));
		assertTrue(titles(guest).contains("社区便利店连锁"));
		assertTrue(!titles(guest).contains("智能灌溉系统"));
		choose(guest, R.id.year_tv_three, R.id.lv_pop_list, 0);
		assertTrue(titles(guest).contains("智能灌溉系统"));
		assertTrue(!titles(guest).contains("社区便利店连锁"));

		// After logging in, item 1 of the add menu lists only user 1's projects, each with its
		// edit icon shown.
		logIn();
		YearOffActivity member = open();
		choose(member, R.id.year_iv_add, R.id.pup_list, 1);
		assertEquals(titles(Store.where("projects", "userid", "1")), titles(member));
		assertEquals(View.VISIBLE, row(member, 0).findViewById(R.id.year_iv_bj).getVisibility());
	}

	@Test
	public void addThenEditKeepsTheCategory() throws Exception {
		logIn();
		YearOffActivity list = open();
		list.findViewById(R.id.year_iv_add).performClick();
		pick(R.id.pup_list, 0);
		YearOffAddActivity form = Robolectric.buildActivity(YearOffAddActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The form sends a request when it opens, and its 联网成功 toast is awaited before the fields
		// are filled.
		assertTrue(await(() -> "联网成功".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) form.findViewById(R.id.yadd_et_title)).setText("乡村民宿");
		((EditText) form.findViewById(R.id.yadd_et_rzje)).setText("90000");
		((EditText) form.findViewById(R.id.yadd_et_bfb)).setText("10");
		((EditText) form.findViewById(R.id.yadd_et_zdje)).setText("3000");
		((EditText) form.findViewById(R.id.yadd_et_syjh)).setText("改造十间老屋");
		((EditText) form.findViewById(R.id.yadd_et_yljh)).setText("房费分成");
		((EditText) form.findViewById(R.id.yadd_et_xmtd)).setText("两位店主");
		form.findViewById(R.id.yearadd_tv_sort).performClick();
		// Category entry 4 sets the label to 文化 and is later saved as class_id 5.
		pick(R.id.lv_pop_list, 4);
		assertEquals("文化", ((TextView) form.findViewById(R.id.yearadd_tv_sort)).getText().toString());
		pickPhoto(form, R.id.yadd_iv_addim);
		assertTrue(previewWidth(form, R.id.iv_saddw1) <= 125);
		pickDeadline(form, R.id.yadd_tv_jzsj);
		// Success shows a dialog whose positive button, once the main looper is idled, returns to
		// YearOffActivity.
		form.findViewById(R.id.yearadd_ib_fb).performClick();
		assertTrue(await(YearOffActivityTest::saved));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(YearOffActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JsonObject saved = Store.first("projects", "title", "乡村民宿");
		// The form saves only the date part of the picked deadline, together with class_id, owner
		// and one image.
		assertEquals("5", Store.str(saved, "class_id"));
		assertEquals("2030-06-15", Store.str(saved, "edate"));
		assertEquals("1", Store.str(saved, "userid"));
		assertEquals(1, saved.getAsJsonArray("imgs").size());

		YearOffActivity again = open();
		// Item 0 of the row menu opens the same form in edit mode, already filled, since the title
		// is checked without waiting.
		row(again, titles(again).indexOf("乡村民宿")).findViewById(R.id.year_iv_bj).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		YearOffAddActivity edit = Robolectric.buildActivity(YearOffAddActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		EditText title = (EditText) edit.findViewById(R.id.yadd_et_title);
		assertEquals("乡村民宿", title.getText().toString());
		title.setText("乡村民宿二期");
		edit.findViewById(R.id.yearadd_ib_fb).performClick();
		// the form's own answer, after the row's menu, says the server has stored the whole edit
		assertTrue(await(YearOffActivityTest::saved));
		// saved is the stored row object, so it shows the edit: the new title, the same class_id
		// and the one image kept.
		assertEquals("乡村民宿二期", Store.str(saved, "title"));
		assertEquals("5", Store.str(saved, "class_id"));
		assertEquals(1, saved.getAsJsonArray("imgs").size());
	}

	@Test
	public void aSubmitAfterAFailedOneSendsOnlyItsOwnPhotos() throws Exception {
		// a member the server doesn't know: it refuses the first submit
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("999");
		// The form is opened directly, without the list's intent.
		YearOffAddActivity form = Robolectric.buildActivity(YearOffAddActivity.class).setup().get();
		((EditText) form.findViewById(R.id.yadd_et_title)).setText("两次提交的项目");
		pickPhoto(form, R.id.yadd_iv_addim);
		pickPhoto(form, R.id.yadd_iv_addim);
		pickDeadline(form, R.id.yadd_tv_jzsj);
		form.findViewById(R.id.yearadd_ib_fb).performClick();
		// User 999 makes the server refuse the submit, which the form reports as 发布失败~.
		assertTrue(await(() -> "发布失败~".equals(ShadowToast.getTextOfLatestToast())));
		// Tapping the first preview opens its menu; item 0 is chosen before another photo is added
		// and the user logs in.
		form.findViewById(R.id.iv_saddw1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickPhoto(form, R.id.yadd_iv_addim);
		logIn();
		form.findViewById(R.id.yearadd_ib_fb).performClick();
		assertTrue(await(YearOffActivityTest::saved));
		// The stored project must hold exactly one image, although three photos were picked in
		// total.
		assertEquals(1, Store.first("projects", "title", "两次提交的项目").getAsJsonArray("imgs").size());
	}

	@Test
	public void aGalleryItemWithoutAFileAddsNoPhoto() throws Exception {
		YearOffAddActivity form = Robolectric.buildActivity(YearOffAddActivity.class).setup().get();
		// The first pick adds a real photo; the second returns a URI whose file doesn't exist, so
		// Gallery answers with an empty cursor.
		pickPhoto(form, R.id.yadd_iv_addim);
		form.findViewById(R.id.yadd_iv_addim).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/none.jpg")));
		// pList is read directly: it still holds one photo, and the second preview slot stays
		// hidden.
		assertEquals(1, form.pList.size());
		assertEquals(View.GONE, form.findViewById(R.id.iv_saddw2).getVisibility());
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnEntry() throws Exception {
		// A project with an empty title and an empty img field, the case where a reused row view
		// must not keep an earlier row's text or image.
		own("");
		YearOffActivity activity = open();
		View reused = row(activity, 0);
		// Row 0's view is passed as the convertView for the empty project, as a ListView does when
		// it scrolls, so whatever row 0 set must be overwritten or cleared.
		list(activity).getAdapter().getView(titles(activity).indexOf(""), reused, list(activity));
		assertEquals("", ((TextView) reused.findViewById(R.id.year_tv_title)).getText().toString());
		// A null image URL shows the NetworkImageView was reset rather than left pointing at row
		// 0's picture.
		assertNull(((NetworkImageView) reused.findViewById(R.id.year_niv_top)).getImageURL());
	}

	@Test
	public void deleteRemovesMyProject() throws Exception {
		JsonObject mine = own("要删除的项目");
		logIn();
		YearOffActivity list = open();
		row(list, titles(list).indexOf("要删除的项目")).findViewById(R.id.year_iv_bj).performClick();
		// Item 1 of the row menu deletes: a progress toast appears at once, the success toast
		// follows the reply, and then the row is gone from Store and the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("正在删除中...", ShadowToast.getTextOfLatestToast());
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Store.first("projects", "pid", Store.str(mine, "pid")));
		assertTrue(await(() -> !titles(list).contains("要删除的项目")));
	}

	@Test
	public void openingARowShowsItsPage() throws Exception {
		logIn();
		YearOffActivity list = open();
		// The logged-in user id 1 ends the page address, where a guest gets 0 in the crowdfunding
		// test.
		list(list).performItemClick(row(list, 0), 0, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals("com.renlevo.activity.WebViewActivity", page.getComponent().getClassName());
		assertEquals("好项目发布详情页", page.getStringExtra("title"));
		assertEquals("1", page.getStringExtra("articleid"));
		assertEquals("pid", page.getStringExtra("what"));
		assertEquals("智能灌溉系统", page.getStringExtra("texttitle"));
		assertEquals(CommonConnection.HXHXQYPATH + "1&userid=1", page.getStringExtra("www"));
		// The address is fetched from the test server to check that the page names the project.
		try (InputStream in = new URL(page.getStringExtra("www")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("智能灌溉系统"));
		}
	}
}
