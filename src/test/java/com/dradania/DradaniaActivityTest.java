/*
 * Robolectric tests of the crowdfunding and charity lists that DradaniaActivity shows, run against
 * the test server whose tables Store reads and writes directly. Each test seeds rows through
 * Store, opens the list with the intent one of the two home icons sends, drives it through its
 * filter and add/see popups, and compares what is shown with the server's rows.
 * YearOffActivityTest imports pick, pickPhoto, previewWidth and pickDeadline, so their steps serve
 * both forms. Replies arrive asynchronously, so most checks poll with await.
 */
package com.dradania;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** Crowdfunding and charity: the lists, their filters, my items, add, edit, delete and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class DradaniaActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts the server before it seeds its own rows.
		TestSupport.startServer();
	}

	/** The intents of the two home icons (MainActivity main_iv_aaa and main_iv_ccc). */
	static Intent crowdfunding() {
		// Path, table name, title, id key and class-list address all travel as extras, so one
		// activity class serves both lists; only the values differ from charity().
		return new Intent().putExtra("path", CommonConnection.WDZCLBPATH).putExtra("data", "crowdfunding")
				.putExtra("title", "我的众筹").putExtra("articleid", "cid")
				.putExtra("classchoose", CommonConnection.WDZCCLASSPATH);
	}

	static Intent charity() {
		return new Intent().putExtra("path", CommonConnection.CSGSLBPATH).putExtra("data", "charity")
				.putExtra("title", "慈善公社").putExtra("classchoose", CommonConnection.CSGSCLASSPATH)
				.putExtra("articleid", "chid");
	}

	private static DradaniaActivity open(Intent intent) throws Exception {
		DradaniaActivity activity = Robolectric.buildActivity(DradaniaActivity.class, intent).setup().get();
		// The list's adapter is set only once the first reply arrives, so open waits for it before
		// it returns.
		assertTrue(await(() -> list(activity).getAdapter() != null));
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.all_lv_data);
	}

	private static View row(Activity activity, int position) {
		ListView list = list(activity);
		// Builds a fresh row view for the position with no view to reuse, so each call reflects
		// that row's data alone.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<>();
		// Reads every title through the adapter rather than the ListView's children, so rows that
		// are not laid out on screen are counted too.
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			titles.add(text(row(activity, i), R.id.all_tv_title));
		}
		return titles;
	}

	private static List<String> titles(List<JsonObject> rows) {
		// Titles of Store rows in Store order, to compare with the list's own order.
		List<String> titles = new ArrayList<>();
		rows.forEach(row -> titles.add(Store.str(row, "title")));
		return titles;
	}

	/** Picks an entry of the popup last shown (a filter menu or the add/see menu). */
	public static void pick(int listId, int position) {
		// Robolectric keeps the popup window shown last; its content holds the list with listId,
		// which is lv_pop_list for a filter menu and pup_list for the add/see menu.
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(listId);
		// performItemClick needs a row view, so one is built from the popup's adapter for the same
		// position.
		popup.performItemClick(popup.getAdapter().getView(position, null, popup), position, position);
	}

	/** Waits for the list to be replaced by the next reply. */
	private static void awaitNewList(Activity activity, Runnable action) throws Exception {
		// The adapter object is captured first, and the wait ends only when a different one is
		// set. This relies on each reply installing a new adapter; a reply that refreshed the old
		// adapter in place would let the await time out and fail the assertion.
		Object before = list(activity).getAdapter();
		action.run();
		assertTrue(await(() -> list(activity).getAdapter() != before));
	}

	/**
	 * Adds a row owned by userid, with a target of 1000, one reward and no images, to table under
	 * the id key. Tests read the new id from the returned row, and later assertions on it, as in
	 * editFillsTheFormFromTheServerAndStoresTheChange, rely on it being the same object the server
	 * updates.
	 */
	private static JsonObject own(String table, String id, String userid, String title) {
		JsonObject row = new JsonObject();
		row.addProperty("userid", userid);
		row.addProperty("title", title);
		row.addProperty("financing_s", "1000");
		row.addProperty("content", "内容");
		row.addProperty("edate", "2031-01-01 10:00");
		row.addProperty("timeid", "1700000000");
		row.addProperty("img", "");
		row.add("imgs", new com.google.gson.JsonArray());
		// A single reward, so an edit that keeps the rewards leaves back with size 1.
		row.add("back", JsonParser.parseString("[{\"back_content\":\"谢卡\",\"price\":\"5\"}]"));
		return Store.add(table, id, row);
	}

	/**
	 * Tests treat user id 1 as logged in; without it the add entry asks for a login instead of
	 * opening the form.
	 */
	private static void logIn() {
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
	}

	@Test
	public void bothHomeIconsListTheServersRows() throws Exception {
		DradaniaActivity funding = open(crowdfunding());
		assertEquals("我的众筹", ((TextView) funding.findViewById(R.id.alldi_tv_title)).getText().toString());
		// Titles must match Store.all in both content and order, and the first crowdfunding row is
		// shown as still raising money.
		assertEquals(titles(Store.all("crowdfunding")), titles(funding));
		assertEquals("正在筹款中", text(row(funding, 0), R.id.all_tv_zt));

		DradaniaActivity charity = open(charity());
		assertEquals(titles(Store.all("charity")), titles(charity));
	}

	@Test
	public void sortAndStatusFiltersShowWhatTheServerComputes() throws Exception {
		// three payments of 400 yuan (held in fen) and three follows on a new charity with a 1000 yuan target
		String chid = Store.str(own("charity", "chid", "2", "乡村图书馆"), "chid");
		// Each pass adds one payment of 40000 fen and one follow by user 1 on the new charity.
		// After three passes it holds 120000 fen, which is 1200 yuan, against a 1000 yuan target,
		// and it has three followers.
		for (int i = 0; i < 3; i++) {
			JsonObject pay = new JsonObject();
			pay.addProperty("userid", "1");
			pay.addProperty("kind", "chid");
			pay.addProperty("id", chid);
			pay.addProperty("money", "40000");
			Store.add("payments", "payid", pay);
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", "1");
			follow.addProperty("kind", "chid");
			follow.addProperty("id", chid);
			Store.add("follows", "fid", follow);
		}
		DradaniaActivity activity = open(charity());

		// Sort entry 0 must put the new charity first, shown as ￥1200元 and 1200 / 1000 = 120%.
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.all_ll_two).performClick();
			pick(R.id.lv_pop_list, 0);
		});
		assertEquals("最多支持", ((TextView) activity.findViewById(R.id.all_tv_two)).getText().toString());
		assertEquals("乡村图书馆", titles(activity).get(0));
		assertEquals("￥1200元", text(row(activity, 0), R.id.all_tv_price));
		assertEquals("120%", text(row(activity, 0), R.id.all_tv_bfl));

		// Sort entry 1 must also rank the new charity first.
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.all_ll_two).performClick();
			pick(R.id.lv_pop_list, 1);
		});
		assertEquals("乡村图书馆", titles(activity).get(0));

		// Status entry 1 resets the sort label to 默认排序 and keeps only completed items: the new
		// charity, past 100%, appears, and 冬衣送暖 doesn't.
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.all_ll_three).performClick();
			pick(R.id.lv_pop_list, 1);
		});
		assertEquals("已完成筹款", ((TextView) activity.findViewById(R.id.all_tv_three)).getText().toString());
		assertEquals("默认排序", ((TextView) activity.findViewById(R.id.all_tv_two)).getText().toString());
		assertTrue(titles(activity).containsAll(List.of("乡村图书馆", "助学午餐")));
		assertTrue(!titles(activity).contains("冬衣送暖"));

		// Status entry 0 is the complement in these checks: 冬衣送暖 is back and both completed items
		// are gone.
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.all_ll_three).performClick();
			pick(R.id.lv_pop_list, 0);
		});
		assertTrue(titles(activity).contains("冬衣送暖"));
		assertTrue(!titles(activity).contains("助学午餐"));
		assertTrue(!titles(activity).contains("乡村图书馆"));
	}

	@Test
	public void seeShowsOnlyMyItemsAlsoAfterARefresh() throws Exception {
		// An item of user 1 whose deadline has passed. The see list must still include it after a
		// status filter was picked first, because the list is compared with all of user 1's rows.
		own("crowdfunding", "cid", "1", "已结束的众筹").addProperty("edate", "2001-01-01 10:00");
		logIn();
		DradaniaActivity activity = open(crowdfunding());
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.all_ll_three).performClick();
			pick(R.id.lv_pop_list, 0);
		});
		// Entry 1 of the add/see popup shows only the logged-in user's items, each with its edit
		// icon visible.
		awaitNewList(activity, () -> {
			activity.findViewById(R.id.alldi_iv_fh).performClick();
			pick(R.id.pup_list, 1);
		});
		assertEquals(titles(Store.where("crowdfunding", "userid", "1")), titles(activity));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.all_iv_bj).getVisibility());
		// A refresh must keep the see mode rather than reload the full list.
		awaitNewList(activity, activity::onRefresh);
		assertEquals(titles(Store.where("crowdfunding", "userid", "1")), titles(activity));
	}

	@Test
	public void addNeedsALoginAndADeadlineThenSavesRewardsAndPhotosAndTheFiltersStillWork() throws Exception {
		// A guest who chooses add gets the login prompt instead of the form.
		DradaniaActivity guest = open(crowdfunding());
		guest.findViewById(R.id.alldi_iv_fh).performClick();
		pick(R.id.pup_list, 0);
		assertEquals("您未登录，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		logIn();
		DradaniaActivity list = open(crowdfunding());
		list.findViewById(R.id.alldi_iv_fh).performClick();
		pick(R.id.pup_list, 0);
		// Adding opens AllmyEditorActivity with WDZCBJPATH as its path; editing elsewhere uses
		// WDZCBJXGPATH.
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(CommonConnection.WDZCBJPATH, form.getStringExtra("path"));
		AllmyEditorActivity editor = Robolectric.buildActivity(AllmyEditorActivity.class, form).setup().get();

		((EditText) editor.findViewById(R.id.alled_et_titledata)).setText("社区菜园");
		((EditText) editor.findViewById(R.id.alled_et_yuan)).setText("2000");
		((EditText) editor.findViewById(R.id.alled_et_data)).setText("一起种菜");
		// The add button brings up the second reward's fields, xx2 and szje2, which are filled
		// next.
		editor.findViewById(R.id.alled_iv_add).performClick();
		((EditText) editor.findViewById(R.id.allet_et_xx1)).setText("蔬菜一篮");
		((EditText) editor.findViewById(R.id.alled_et_szje1)).setText("30");
		((EditText) editor.findViewById(R.id.allet_et_xx2)).setText("认领一垄");
		((EditText) editor.findViewById(R.id.alled_et_szje2)).setText("200");
		// The photo is added with the w4 button but shown in the first slot, w1, and the
		// 1000-pixel photo is shown at most 125 pixels wide.
		pickPhoto(editor, R.id.alled_iv_w4);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.alled_iv_w1).getVisibility());
		assertTrue(previewWidth(editor, R.id.alled_iv_w1) <= 125);

		// The first submit has no deadline and is refused with a toast; the second, made after a
		// deadline is picked, succeeds.
		editor.findViewById(R.id.alled_iv_submit).performClick();
		assertEquals("时间不能为空！", ShadowToast.getTextOfLatestToast());
		pickDeadline(editor, R.id.alled_tv_chooes);
		editor.findViewById(R.id.alled_iv_submit).performClick();
		assertTrue(await(() -> "操作成功，等待后台审核！".equals(ShadowToast.getTextOfLatestToast())));

		// The stored row must hold user 1, the deadline with its time, both rewards in entry order
		// with their prices as strings, and one image whose img address serves non-empty bytes.
		JsonObject saved = Store.first("crowdfunding", "title", "社区菜园");
		assertEquals("1", Store.str(saved, "userid"));
		assertEquals("2030-06-15 10:30", Store.str(saved, "edate"));
		assertEquals("[{\"back_content\":\"蔬菜一篮\",\"price\":\"30\"},{\"back_content\":\"认领一垄\",\"price\":\"200\"}]",
				saved.get("back").toString());
		assertEquals(1, saved.getAsJsonArray("imgs").size());
		try (InputStream photo = new URL(Store.str(saved, "img")).openStream()) {
			assertTrue(photo.readAllBytes().length > 0);
		}

		// the list it reopens keeps its filters
		DradaniaActivity reopened = open(shadowOf(editor).getNextStartedActivity());
		awaitNewList(reopened, () -> {
			reopened.findViewById(R.id.all_ll_three).performClick();
			pick(R.id.lv_pop_list, 0);
		});
		assertTrue(titles(reopened).contains("社区菜园"));
	}

	/** The phone's gallery: a content URI content://gallery/<path> whose _data column is that path, if it exists. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// A URI for a missing file gets an empty cursor, which
			// aGalleryItemWithoutAFileAddsNoPhoto uses to check that no photo is added.
			if (new File(uri.getPath()).exists()) {
				cursor.addRow(new Object[] { uri.getPath() });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks a photo from the gallery through the form's chooser. */
	public static void pickPhoto(Activity form, int addId) throws Exception {
		// Marks external storage as mounted and registers Gallery under the authority gallery, so
		// the content URI built below resolves to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// A real 1000 x 1000 JPEG at quality 90 is written to the cache dir, so the file exists
		// for Gallery and is large enough that the preview has to scale it down.
		File photo = new File(form.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		form.findViewById(addId).performClick();
		// Entry 1 of the add dialog is the gallery choice; the form then starts an ACTION_PICK for
		// a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The pick is also recorded as a plain started activity; taking it off here lets a test's
		// later getNextStartedActivity return what the form starts after submitting.
		shadowOf(form).getNextStartedActivity();
		// photo.getPath() is absolute and starts with a slash, so the URI's path is the file path
		// itself, which Gallery returns as the DATA value.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery" + photo.getPath())));
	}

	/** The width of the preview a picked photo shows. */
	public static int previewWidth(Activity form, int previewId) {
		// The cast to BitmapDrawable fails if the preview holds another kind of drawable, so call
		// this only after a photo was picked.
		return ((BitmapDrawable) ((ImageView) form.findViewById(previewId)).getDrawable()).getBitmap().getWidth();
	}

	/** Picks 2030-06-15 10:30 in the form's date and time dialog. */
	public static void pickDeadline(Activity form, int pickerId) {
		form.findViewById(pickerId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is a LinearLayout with the DatePicker as child 0 and the
		// TimePicker as child 1; month index 5 is June, because DatePicker counts months from
		// zero.
		LinearLayout pickers = (LinearLayout) shadowOf(dialog).getView();
		((DatePicker) pickers.getChildAt(0)).updateDate(2030, 5, 15);
		((android.widget.TimePicker) pickers.getChildAt(1)).setCurrentHour(10);
		((android.widget.TimePicker) pickers.getChildAt(1)).setCurrentMinute(30);
		// The positive button applies the choice, and idling the main looper runs the work it
		// posts before the caller goes on.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editFillsTheFormFromTheServerAndStoresTheChange() throws Exception {
		JsonObject mine = own("crowdfunding", "cid", "1", "旧标题");
		logIn();
		DradaniaActivity list = open(crowdfunding().putExtra("choose", 1));
		int position = titles(list).indexOf("旧标题");
		// Dialog item 0 from a row's edit icon opens the editor for that row, passing the row's id
		// as articleid.
		row(list, position).findViewById(R.id.all_iv_bj).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(Store.str(mine, "cid"), form.getStringExtra("articleid"));

		AllmyEditorActivity editor = Robolectric.buildActivity(AllmyEditorActivity.class, form).setup().get();
		EditText title = (EditText) editor.findViewById(R.id.alled_et_titledata);
		// The form loads the record from the server, so the title is awaited; amount, deadline and
		// first reward come from the same reply, and all_ll_hb stays hidden for this record.
		assertTrue(await(() -> "旧标题".equals(title.getText().toString())));
		assertEquals("1000", ((EditText) editor.findViewById(R.id.alled_et_yuan)).getText().toString());
		assertEquals("2031-01-01 10:00", ((TextView) editor.findViewById(R.id.alled_tv_chooes)).getText().toString());
		assertEquals("谢卡", ((EditText) editor.findViewById(R.id.allet_et_xx1)).getText().toString());
		assertEquals(View.GONE, editor.findViewById(R.id.all_ll_hb).getVisibility());

		title.setText("新标题");
		editor.findViewById(R.id.alled_iv_submit).performClick();
		// After the edit only the title has changed; the single reward is kept and not duplicated.
		assertTrue(await(() -> "操作成功，等待后台审核！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("新标题", Store.str(mine, "title"));
		assertEquals(1, mine.getAsJsonArray("back").size());
	}

	@Test
	public void anEditSentBeforeItsRecordLoadsIsSavedAndARecordWithoutRewardsLoads() throws Exception {
		JsonObject mine = own("crowdfunding", "cid", "1", "没有回报的众筹");
		// The record is stored with an empty rewards array, the case that the second opening of
		// the form checks.
		mine.add("back", new com.google.gson.JsonArray());
		logIn();
		// the record's request waits until the edit is sent
		CountDownLatch gate = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time, so this task, blocked on the latch, holds back
		// every later task on that executor until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		Intent form = new Intent().putExtra("titles", "我的众筹编辑页").putExtra("choose", "cid")
				.putExtra("articleid", Store.str(mine, "cid")).putExtra("path", CommonConnection.WDZCBJXGPATH);
		AllmyEditorActivity editor = Robolectric.buildActivity(AllmyEditorActivity.class, form).setup().get();
		EditText title = (EditText) editor.findViewById(R.id.alled_et_titledata);
		try {
			title.setText("先改的标题");
			pickDeadline(editor, R.id.alled_tv_chooes);
			editor.findViewById(R.id.alled_iv_submit).performClick();
			assertTrue(await(() -> "操作成功，等待后台审核！".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals("先改的标题", Store.str(mine, "title"));
		} finally {
			// The latch is released in finally, so a failed assertion can't leave the executor
			// blocked for the tests that follow.
			gate.countDown();
		}
		// Once the latch is released the record loads and reports 联网成功; the title must still read
		// the edited text afterwards.
		assertTrue(await(() -> "联网成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("先改的标题", title.getText().toString());
		// opened again, the record without rewards loads before any submit
		EditText again = Robolectric.buildActivity(AllmyEditorActivity.class, form).setup().get()
				.findViewById(R.id.alled_et_titledata);
		assertTrue(await(() -> "先改的标题".equals(again.getText().toString())));
	}

	@Test
	public void deleteRemovesMyItem() throws Exception {
		JsonObject mine = own("charity", "chid", "1", "要删除的慈善");
		logIn();
		DradaniaActivity list = open(charity());
		int position = titles(list).indexOf("要删除的慈善");
		row(list, position).findViewById(R.id.all_iv_bj).performClick();
		// Item 1 of the row menu deletes. A toast shows at once, the success toast follows the
		// reply, and then the row disappears from both Store and the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("慈善活动正在删除...", ShadowToast.getTextOfLatestToast());
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Store.first("charity", "chid", Store.str(mine, "chid")));
		assertTrue(await(() -> !titles(list).contains("要删除的慈善")));
	}

	@Test
	public void openingARowShowsItsPayPage() throws Exception {
		DradaniaActivity list = open(crowdfunding());
		// Row 0 is the server's first crowdfunding item, titled 山区小学图书角, with id 1.
		list(list).performItemClick(row(list, 0), 0, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals("com.renlevo.activity.WebViewPayActivity", page.getComponent().getClassName());
		assertEquals("我的众筹详情页", page.getStringExtra("title"));
		assertEquals("1", page.getStringExtra("articleid"));
		assertEquals("cid", page.getStringExtra("what"));
		assertEquals("1456794000", page.getStringExtra("timeid"));
		assertEquals("山区小学图书角", page.getStringExtra("texttitle"));
		// No user is logged in, so the detail address ends in userid=0.
		assertEquals(CommonConnection.WDZCXQPATH + "1&userid=0", page.getStringExtra("www"));
		String html;
		try (InputStream in = new URL(page.getStringExtra("www")).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html.contains("山区小学图书角"));
		// The page embeds the reward list as HTML-escaped JSON, so its quotes appear as &quot;.
		assertTrue(html.contains("{&quot;price&quot;:&quot;1000&quot;,&quot;content&quot;:&quot;感谢信一封&quot;}"));
		assertNotNull(Robolectric.buildActivity(com.renlevo.activity.WebViewPayActivity.class, page).setup().get());
	}
}
