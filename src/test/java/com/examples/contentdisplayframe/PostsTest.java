/*
 * Exercises member posts under Robolectric against the server that TestSupport starts: the paged
 * list with its carousel and search, the popup menu, the post editor, the own-posts screen, and
 * edit and delete, checking Store's "posts" records. posts() waits for a first page of five rows,
 * and pullUp and pullDown send synthetic touch sequences to the swipe container to load the next
 * page or reload. Pictures are produced by camera() and take(), which copy a fixture file to the
 * path the capture intent names. MediaScanner, camera and saved are public and EventsTest uses
 * them too.
 */
package com.examples.contentdisplayframe;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.landalix.mytoolkit.AutoViewPager;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MainActivityTest;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import javax.imageio.ImageIO;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Member posts against the stand-in server: browse, search, open, write, my posts, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostsTest {

	/**
	 * Base address of the server's pictures. myPost and urls build picture addresses from it, and
	 * shown matches only the file name.
	 */
	private static final String IMG = "http://app-server.example/img/";
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider whose call answers the camera flow with a file URI for the given
		// path.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	private ContentDisplayFrameActivity posts() throws Exception {
		ContentDisplayFrameActivity activity = Robolectric.buildActivity(ContentDisplayFrameActivity.class).setup().get();
		// The first page holds five posts; later pages are also checked against a count of five or
		// ten.
		assertTrue(await(() -> rows(activity) == 5));
		return activity;
	}

	private static int rows(Activity activity) {
		ListView list = activity.findViewById(R.id.busi_lv_data);
		// Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list is
		// bound.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.busi_lv_data);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void drag(View view, float from, float to) {
		// All three events share the down time t. The move and up come 50 ms apart at x = 100,
		// with a single move step from the start y to the end y.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Pull up at the end of the list: the next page comes after 1.5 s. */
	private static void pullUp(Activity activity) {
		// Drags upward from y 900 to 300, then advances the main looper by the 1.5 s the load is
		// delayed, so the next page is requested before callers wait.
		drag(activity.findViewById(R.id.swipes_container), 900, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	private static void pullDown(Activity activity) {
		// Drags downward from y 10 to 1500 to reload the first page. Nothing is idled here;
		// callers wait for the row count.
		drag(activity.findViewById(R.id.swipes_container), 10, 1500);
	}

	private static int total() {
		return Store.all("posts").size();
	}

	/** The current page's dot is dot_blur, the others dot_focus. */
	private static void assertDots(AutoViewPager carousel) {
		// Child 0 of the carousel is its ViewPager and child 1 the row of dots. Each dot's
		// resource id is read back through its shadow drawable.
		int current = ((ViewPager) carousel.getChildAt(0)).getCurrentItem();
		LinearLayout dots = (LinearLayout) carousel.getChildAt(1);
		for (int i = 0; i < dots.getChildCount(); i++) {
			int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == current ? R.drawable.dot_blur : R.drawable.dot_focus, dot);
		}
	}

	@Test
	public void browsePagesWithTheCarousel() throws Exception {
		ActivityController<ContentDisplayFrameActivity> screen = Robolectric.buildActivity(ContentDisplayFrameActivity.class).setup();
		ContentDisplayFrameActivity activity = screen.get();
		assertTrue(await(() -> rows(activity) == 5));
		AutoViewPager carousel = activity.findViewById(R.id.viewPager);
		assertEquals(View.VISIBLE, carousel.getVisibility());
		// There is one dot per carousel entry in Store.
		assertEquals(Store.all("push_carousel").size(), ((LinearLayout) carousel.getChildAt(1)).getChildCount());
		assertDots(carousel);
		ViewPager pager = (ViewPager) carousel.getChildAt(0);
		// 1 minus the current page switches between pages 0 and 1, so the dots must follow a page
		// change.
		pager.setCurrentItem(1 - pager.getCurrentItem());
		assertDots(carousel);

		pullUp(activity);
		// Pages hold five rows, so one pull up shows ten rows, or all posts when fewer exist:
		// seven posts give 7, twelve give 10.
		assertTrue(await(() -> rows(activity) == Math.min(total(), 10)));
		pullDown(activity);
		// A pull down drops the loaded pages back to the first five.
		assertTrue(await(() -> rows(activity) == 5));
		// the carousel's timer thread ends with the screen
		assertEquals(1, MainActivityTest.timers(carousel));
		// Destroying the screen must end the carousel's timer thread, which is counted through
		// MainActivityTest.timers.
		screen.pause().stop().destroy();
		assertTrue(await(() -> MainActivityTest.timers(carousel) == 0));
	}

	@Test
	public void searchReplacesTheLoadedPages() throws Exception {
		ContentDisplayFrameActivity activity = posts();
		// an empty box sends nothing: the reload that follows still lists pages, not search hits
		activity.findViewById(R.id.btnSearch).performClick();
		pullDown(activity);
		assertTrue(await(() -> rows(activity) == 5));
		pullUp(activity);
		assertTrue(await(() -> rows(activity) == Math.min(total(), 10)));

		((EditText) activity.findViewById(R.id.etSearch)).setText("特产");
		// Typing shows the clear-text icon.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivDeleteText).getVisibility());
		activity.findViewById(R.id.btnSearch).performClick();
		// The keyword matches exactly one post, which replaces the loaded pages.
		assertTrue(await(() -> rows(activity) == 1));
		assertEquals("大同特产直供", ((TextView) row(activity, 0).findViewById(R.id.item_tv_title)).getText().toString());
	}

	@Test
	public void openAPostShowsItsPage() throws Exception {
		ContentDisplayFrameActivity activity = posts();
		ListView list = activity.findViewById(R.id.busi_lv_data);
		Botton1Entity first = (Botton1Entity) list.getAdapter().getItem(0);
		// Tapping row 0 opens WebViewActivity with HYHTXQYPATH plus the puid, "puid" as what, and
		// the first QR image as imppath.
		list.performItemClick(row(activity, 0), 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.WebViewActivity", page.getComponent().getClassName());
		assertEquals(CommonConnection.HYHTXQYPATH + first.getPuid(), page.getStringExtra("www"));
		assertEquals("puid", page.getStringExtra("what"));
		assertEquals(first.getQr_img().get(0), page.getStringExtra("imppath"));
		try (InputStream in = new URL(page.getStringExtra("www")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(first.getTitle()));
		}
	}

	@Test
	public void aPostWithoutQrImageSharesNone() throws Exception {
		// The empty QR array is set on the stored record itself, so the server lists the post
		// without QR images. The finally block removes the post again.
		JsonObject post = myPost("没有二维码的帖子");
		post.add("qr_img", new JsonArray());
		try {
			ContentDisplayFrameActivity activity = posts();
			ListView list = activity.findViewById(R.id.busi_lv_data);
			// Row 0 is the new post and row 1 an older one with QR images; only the older one
			// passes an imppath.
			list.performItemClick(row(activity, 1), 1, 1);
			assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("imppath") != null);
			list.performItemClick(row(activity, 0), 0, 0);
			assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("imppath"));
		} finally {
			Store.remove("posts", "puid", Store.str(post, "puid"));
		}
	}

	@Test
	public void anEmptyFirstPage() throws Exception {
		List<JsonObject> all = Store.all("posts");
		// Keeps the records and their puids, so all posts can be removed and then put back after
		// the test.
		String[] puids = all.stream().map(post -> Store.str(post, "puid")).toArray(String[]::new);
		Arrays.asList(puids).forEach(puid -> Store.remove("posts", "puid", puid));
		try {
			ContentDisplayFrameActivity activity = Robolectric.buildActivity(ContentDisplayFrameActivity.class).setup().get();
			// With no posts, the carousel must still show and the loading dialog must close; a
			// pull up then leaves zero rows.
			assertTrue(await(() -> activity.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			pullUp(activity);
			assertEquals(0, rows(activity));
		} finally {
			for (int i = 0; i < puids.length; i++) {
				// Store.add assigns a new puid, so each record gets its old puid back afterwards,
				// keeping other tests' ids valid.
				Store.add("posts", "puid", all.get(i)).addProperty("puid", puids[i]);
			}
		}
	}

	/** The carousel's pictures as the server sends them (the carousel of an earlier test still shows them). */
	private static JsonArray carousel() {
		JsonArray img = new JsonArray();
		// Collects the carousel picture addresses in Store's order, the same list the server
		// sends.
		Store.all("push_carousel").forEach(picture -> img.add(Store.str(picture, "img")));
		return img;
	}

	@Test
	public void aReplyWithoutPostsKeepsItsCarousel() {
		// A null reply gives no posts.
		assertTrue(Botton1Entity.jxJson(null).isEmpty());
		JsonArray img = carousel();
		img.add(1);
		// The reply holds only the carousel pictures plus a number. It yields no posts, and the
		// static picture list must still match the server's carousel count rather than that count
		// plus one.
		assertTrue(Botton1Entity.jxJson("{\"img\":" + img + "}").isEmpty());
		assertEquals(carousel().size(), Botton1Entity.getImgs().size());
	}

	/** Opens the menu and taps its item. */
	private static void menu(Activity activity, int item) {
		// The share icon opens a popup whose list is found through the latest popup window. Item 0
		// adds a post and item 1 opens the member's own posts.
		activity.findViewById(R.id.busi_iv_fx).performClick();
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pup_list);
		menu.performItemClick(null, item, 0);
	}

	@Test
	public void addingAPostNeedsALogin() throws Exception {
		ContentDisplayFrameActivity activity = posts();
		menu(activity, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未登录，是否登录？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.HomeActivity", login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("choose"));
	}

	/** The device's media scanner, which the camera intent asks for the picture file's URI. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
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

	/** Plays the camera: the picture it takes is written where the screen asked. */
	public static void camera(Activity activity, int target) throws Exception {
		activity.findViewById(target).performClick();
		take(activity);
	}

	private static void take(Activity activity) throws Exception {
		// Item 0 of the source dialog chooses the camera. The fixture picture is copied over the
		// EXTRA_OUTPUT file, and the result comes back with RESULT_OK and no data, so the screen
		// must read the file it named.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(Paths.get("stubs/server/img/post_a.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private static ContentEditorActivity editor(String title) {
		// Fills the title, both QR captions and the body but adds no pictures; each test adds the
		// pictures it needs.
		ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.cont_et_zt)).setText(title);
		((EditText) editor.findViewById(R.id.cont_et_appewm)).setText("扫码下载APP");
		((EditText) editor.findViewById(R.id.cont_et_gzhewm)).setText("关注公众号");
		((EditText) editor.findViewById(R.id.cont_et_data)).setText("新帖子的内容");
		return editor;
	}

	public static boolean saved() {
		// True only while the latest alert dialog is showing the success message, so await callers
		// in both test classes stop at a completed send.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && "操作成功，等待后台审核！".equals(shadowOf(dialog).getMessage());
	}

	private static List<JsonObject> titled(String title) {
		return Store.where("posts", "title", title);
	}

	@Test
	public void writeAPostWithItsPictures() throws Exception {
		app.setUserid("1");
		ContentDisplayFrameActivity activity = posts();
		menu(activity, 0);
		assertEquals(ContentEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ContentEditorActivity editor = editor("新帖：二维码和图片");
		// Two QR captures and two content pictures (cont_iv_hdim is tapped twice) must be stored
		// as two imgs and two qr_img entries.
		camera(editor, R.id.cont_iv_app);
		camera(editor, R.id.cont_iv_gzh);
		camera(editor, R.id.cont_iv_hdim);
		camera(editor, R.id.cont_iv_hdim);
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		assertTrue(await(PostsTest::saved));
		JsonObject post = titled("新帖：二维码和图片").get(0);
		assertEquals("1", Store.str(post, "userid"));
		assertEquals("扫码下载APP", Store.str(post, "textone"));
		assertEquals("关注公众号", Store.str(post, "texttwo"));
		assertEquals(2, post.getAsJsonArray("imgs").size());
		JsonArray qr = post.getAsJsonArray("qr_img");
		assertEquals(2, qr.size());
		// The stored QR address must serve a non-empty file, which shows the upload reached the
		// server.
		try (InputStream in = new URL(qr.get(1).getAsString()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// Confirming the success dialog returns to the posts list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ContentDisplayFrameActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPostWithOnlyItsQrImagesIsSent() throws Exception {
		app.setUserid("1");
		ContentEditorActivity editor = editor("新帖：只有二维码");
		camera(editor, R.id.cont_iv_app);
		camera(editor, R.id.cont_iv_gzh);
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		assertTrue(await(PostsTest::saved));
		// With both QR images and no content pictures, the post is still sent, and with an empty
		// imgs array.
		assertEquals(0, titled("新帖：只有二维码").get(0).getAsJsonArray("imgs").size());
	}

	@Test
	public void aMissingQrImageIsRefused() throws Exception {
		app.setUserid("1");
		ContentEditorActivity editor = editor("新帖：缺一张二维码");
		camera(editor, R.id.cont_iv_app);
		camera(editor, R.id.cont_iv_hdim);
		// a post without a body is refused first
		((EditText) editor.findViewById(R.id.cont_et_data)).setText("");
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		assertEquals("标题，内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.cont_et_data)).setText("新帖子的内容");
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		// With only the app QR image present, the send stops at the QR check.
		assertTrue(await(() -> "两张二维码不能为空！".equals(ShadowToast.getTextOfLatestToast())));
		// nothing reaches the server
		assertFalse(await(() -> !titled("新帖：缺一张二维码").isEmpty()));
	}

	private static boolean loading() {
		// Any latest dialog counts, which covers the loading dialog shown while sending.
		return ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void aFailedSendClosesItsDialogAndLeavesNothingBehind() throws Exception {
		app.setUserid("1");
		// the post is deleted elsewhere while it is edited, and its first QR image is gone
		String puid = Store.str(myPost("已被删除的帖子"), "puid");
		Store.remove("posts", "puid", puid);
		Intent edit = new Intent(app, ContentEditorActivity.class).putExtra("strTs", "已被删除的帖子").putExtra("data", "我的帖子")
				.putExtra("articleid", puid).putExtra("apptwoimg", IMG + "qr_gone.png").putExtra("gzhtwoimg", IMG + "qr_b.png");
		ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
		// The picture slot opens a dialog first. Its positive button is answered, then a photo is
		// taken.
		editor.findViewById(R.id.cont_iv_hdim).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		take(editor);
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		// The failed send must show its toast and close the loading dialog.
		assertTrue(await(() -> "失败~".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(loading());

		// the next post takes none of those pictures, and a missing SD card is reported
		ContentEditorActivity next = editor("新帖：不带上次的图片");
		camera(next, R.id.cont_iv_app);
		camera(next, R.id.cont_iv_gzh);
		// The fresh editor has its two QR images, so only unmounted storage blocks the send. The
		// toast must appear and the loading dialog must close.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		next.findViewById(R.id.cont_iv_bobo).performClick();
		assertTrue(await(() -> "请确认插入sd卡".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(loading());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		next.findViewById(R.id.cont_iv_bobo).performClick();
		assertTrue(await(PostsTest::saved));
		// After remounting, the post is stored with no content pictures, so none of the failed
		// editor's photo carried over.
		assertEquals(0, titled("新帖：不带上次的图片").get(0).getAsJsonArray("imgs").size());
	}

	@Test
	public void aLargeSquarePictureIsScaledDown() throws Exception {
		File square = File.createTempFile("square", ".png");
		ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", square);
		// Both bounds are 300, so the 1200×1200 square must come back 300 pixels wide, a quarter
		// of its size.
		assertEquals(300, ContentEditorActivity.compressImageFromFile(square.getPath(), 300.0f, 300.0f).getWidth());
	}

	/** A post of member 1 with pictures, added to the server for one test. */
	private static JsonObject myPost(String title) {
		JsonObject post = new JsonObject();
		post.addProperty("title", title);
		post.addProperty("userid", "1");
		post.addProperty("time", "2026-12-01 10:00");
		post.addProperty("content", "我的帖子");
		post.addProperty("textone", "APP");
		post.addProperty("texttwo", "公众号");
		post.addProperty("good", 0);
		post.addProperty("look", 0);
		post.addProperty("share", 0);
		JsonArray qr = new JsonArray();
		qr.add(IMG + "qr_a.png");
		qr.add(IMG + "qr_b.png");
		post.add("qr_img", qr);
		JsonArray imgs = new JsonArray();
		imgs.add(IMG + "post_b.png");
		post.add("imgs", imgs);
		post.addProperty("img", IMG + "post_b.png");
		return Store.add("posts", "puid", post);
	}

	private static MyPublishersActivity myPosts() throws Exception {
		MyPublishersActivity activity = Robolectric.buildActivity(MyPublishersActivity.class).setup().get();
		// Waits until the own-posts list holds exactly Store's posts of user 1.
		assertTrue(await(() -> rows(activity) == Store.where("posts", "userid", "1").size()));
		return activity;
	}

	@Test
	public void myPostsListsOnlyMine() throws Exception {
		app.setUserid("1");
		ContentDisplayFrameActivity activity = posts();
		menu(activity, 1);
		assertEquals(MyPublishersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MyPublishersActivity mine = myPosts();
		assertEquals("我的发布", ((TextView) mine.findViewById(R.id.busi_tv_title)).getText().toString());
		ListView list = mine.findViewById(R.id.busi_lv_data);
		// Every row belongs to user 1 and shows its edit icon.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals("1", ((BottonsEntity) list.getAdapter().getItem(i)).getUserid());
			assertEquals(View.VISIBLE, row(mine, i).findViewById(R.id.cdf_iv_bj).getVisibility());
		}
	}

	/** A post of member 1 as the lists' reply gives it, with as many pictures and QR images as asked. */
	private static String post(String title, int count, int pictures, int qr) {
		// puid is the picture count, so the three posts built here get puids 3, 1 and 0. count is
		// written as a string into good, look and share.
		return "{\"puid\":\"" + pictures + "\",\"title\":\"" + title + "\",\"userid\":\"1\",\"time\":\"\",\"content\":\"" + title
				+ "\",\"good\":\"" + count + "\",\"look\":\"" + count + "\",\"share\":\"" + count + "\",\"textone\":\"\",\"texttwo\":\"\","
				+ "\"img\":" + urls("post", pictures) + ",\"qr_img\":" + urls("qr", qr) + "}";
	}

	private static String urls(String name, int count) {
		JsonArray urls = new JsonArray();
		for (int i = 0; i < count; i++) {
			// For example, urls("qr", 2) gives IMG + "qr0.png" and IMG + "qr1.png".
			urls.add(IMG + name + i + ".png");
		}
		return urls.toString();
	}

	@Test
	public void aReusedRowAndItsEditShowOnlyItsOwnPost() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The second and third posts have empty titles, and replace turns each value "0" into "",
		// counts included, so those rows have nothing to show.
		String reply = "{\"bsty_push\":[" + post("三张图的帖子", 5, 3, 2) + "," + post("", 0, 1, 1).replace("\"0\"", "\"\"") + ","
				+ post("", 0, 0, 0).replace("\"0\"", "\"\"") + "],\"url\":[],\"img\":" + carousel() + ",\"have\":1}";
		MyCDFBaseAdapter all = new MyCDFBaseAdapter(activity);
		all.bindUserId("1");
		all.addAll(Botton1Entity.jxJson(reply));
		MyCDFBasesAdapter mine = new MyCDFBasesAdapter(activity);
		// The own-posts adapter takes the user id together with the posts.
		mine.addAll(BottonsEntity.jxJson(reply), "1");
		for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[] { all, mine }) {
			View view = null;
			// The same view goes back in as convertView for each row, so anything the previous row
			// left behind would fail the checks.
			for (int i = 0; i < 3; i++) {
				view = adapter.getView(i, view, new ListView(activity));
				for (int id : new int[] { R.id.item_tv_title, R.id.item_tv_data, R.id.item_tv_dz, R.id.item_tv_fx, R.id.item_tv_yd }) {
					// Only row 0 has text in its title, content, address, share and read fields.
					assertEquals(i == 0, ((TextView) view.findViewById(id)).getText().length() > 0);
				}
				// Rows 0 and 1 have at least one picture and so an image URL; row 2 has none.
				assertEquals(i < 2, ((com.android.volley.toolbox.NetworkImageView) view.findViewById(R.id.item_iv_img)).getImageURL() != null);
				view.findViewById(R.id.cdf_iv_bj).performClick();
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
				Intent edit = shadowOf(activity).getNextStartedActivity();
				// Row i has 3, 1 or 0 pictures and 2 - i QR images. Each missing dataimg,
				// apptwoimg or gzhtwoimg extra must be null, not the previous row's value.
				int pictures = new int[] { 3, 1, 0 }[i], qr = 2 - i;
				for (int k = 0; k < 3; k++) {
					assertEquals(k < pictures ? IMG + "post" + k + ".png" : null, edit.getStringExtra("dataimg" + (k + 1)));
				}
				assertEquals(qr > 0 ? IMG + "qr0.png" : null, edit.getStringExtra("apptwoimg"));
				assertEquals(qr > 1 ? IMG + "qr1.png" : null, edit.getStringExtra("gzhtwoimg"));
			}
		}
	}

	/** The preview shows the downloaded picture: its bitmap was decoded from the file of that name. */
	private static boolean shown(Activity activity, int preview, String name) {
		Drawable drawable = ((ImageView) activity.findViewById(preview)).getDrawable();
		// A preview with no bitmap yet means its download has not finished.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return false;
		}
		String file = shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromPath();
		return file != null && file.endsWith("/" + name);
	}

	@Test
	public void editMyPost() throws Exception {
		app.setUserid("1");
		JsonObject post = myPost("要修改的帖子");
		MyPublishersActivity mine = myPosts();
		row(mine, 0).findViewById(R.id.cdf_iv_bj).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(mine).getNextStartedActivity();
		// The edit intent carries the title as strTs.
		assertEquals("要修改的帖子", edit.getStringExtra("strTs"));

		ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
		EditText title = editor.findViewById(R.id.cont_et_zt);
		assertEquals("要修改的帖子", title.getText().toString());
		// the post's pictures are all downloaded into the editor before they can be sent again
		assertTrue(await(() -> shown(editor, R.id.cone_iv_appa, "qr_a.png")
				&& shown(editor, R.id.cont_iv_gzha, "qr_b.png") && shown(editor, R.id.cont_iv_saddw1, "post_b.png")));
		// Only the title changes before sending.
		title.setText("修改后的帖子");
		editor.findViewById(R.id.cont_iv_bobo).performClick();
		assertTrue(await(PostsTest::saved));
		assertEquals("修改后的帖子", Store.str(post, "title"));
		// The content picture keeps its server address, while the second QR image comes back as an
		// upload address.
		assertEquals(IMG + "post_b.png", post.getAsJsonArray("imgs").get(0).getAsString());
		assertTrue(post.getAsJsonArray("qr_img").get(1).getAsString().contains("/upload/"));
	}

	@Test
	public void deleteMyPost() throws Exception {
		app.setUserid("1");
		String puid = Store.str(myPost("要删除的帖子"), "puid");
		ContentDisplayFrameActivity activity = posts();
		// The new post is expected as row 0 of the main list. Its menu item 1 deletes it, and
		// Store must then no longer hold its puid.
		row(activity, 0).findViewById(R.id.cdf_iv_bj).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Store.first("posts", "puid", puid));
	}
}
