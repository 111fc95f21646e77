/*
 * Drives WebViewActivity and WebViewMallActivity under Robolectric against a local server started
 * by TestSupport, checking the loaded URL, the menu actions and the page's script bridge. Each
 * test starts from setUp, which logs in user 1 and opens WebViewActivity on article 901. The menu,
 * fromPage and latestDialogMessage helpers are static and package-visible, so
 * WebViewPayActivityTest reuses them. Server effects are read back through Store, and asynchronous
 * replies are polled with await before anything is asserted.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import appserver.Store;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Detail pages (share, follow, report) and the mall and cart pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * The page URL is the event-detail prefix with article 901 and user 1 appended; the share test
	 * expects the shared link to drop the userid part and carry isshare=1 instead.
	 */
	private static final String WWW = CommonConnection.HDXQYPATH + "901&userid=1";
	private WebViewActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server is started before each test so the activity's requests and the Store lookups
		// have something to reach.
		TestSupport.startServer();
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
		// an event page as the home screen and the watchlist open it: no wwwnull extra
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("title", "活动发布详情页").putExtra("articleid", "901").putExtra("what", "aid")
				.putExtra("texttitle", "读书会").putExtra("www", WWW);
		// setup() takes the activity through create, start and resume, so the WebView has already
		// been asked to load WWW when each test begins.
		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/** Opens the page's menu and picks an item: 0 share, 1 follow, 2 report. */
	static void menu(Activity page, int position) {
		// Tapping the menu icon shows a popup window, and Robolectric records the latest one on
		// the application's shadow, which is where the list is found.
		page.findViewById(R.id.web_iv_bobo).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pup_list);
		// The row view is built from the adapter so performItemClick gets a real row; the position
		// doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A page calls a script bridge: on its own thread, as WebView does. */
	static void fromPage(Runnable call) throws InterruptedException {
		// The call runs on its own thread and is joined, so anything it posts to the main looper
		// is already queued when idle() runs it, and the caller's assertions see its effect.
		Thread bridge = new Thread(call);
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String latestDialogMessage() {
		// Null is returned while no alert dialog has been shown, so await keeps polling instead of
		// throwing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void pageOpensAndSharesItsLinkWithoutTheUserid() throws Exception {
		WebView web = (WebView) activity.findViewById(R.id.video_webview);
		assertEquals(WWW, shadowOf(web).getLastLoadedUrl());
		menu(activity, 0);
		// the share is counted on the server: its loading dialog closes with the answer
		Dialog counting = ShadowDialog.getLatestDialog();
		assertTrue(await(() -> !counting.isShowing()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The expected text is the texttitle extra, a space, then the page URL with &userid=1
		// replaced by &isshare=1, the way OnekeyShare.show joins text and url.
		assertEquals("读书会 " + CommonConnection.HDXQYPATH + "901&isshare=1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void followIsHeldOnce() throws Exception {
		menu(activity, 1);
		// The first follow is answered with the success message and stored as a follows row keyed
		// by article 901, with the what extra, aid, as its kind.
		assertTrue(await(() -> "关注成功！".equals(latestDialogMessage())));
		JsonObject follow = Store.first("follows", "id", "901");
		assertEquals("1", Store.str(follow, "userid"));
		assertEquals("aid", Store.str(follow, "kind"));
		// A second follow of the same article must get the already-followed message and leave
		// exactly one row.
		menu(activity, 1);
		assertTrue(await(() -> "你已关注！".equals(latestDialogMessage())));
		assertEquals(1, Store.where("follows", "id", "901").size());
	}

	@Test
	public void reportReachesTheServerOnce() throws Exception {
		menu(activity, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		// ReportActivity is built from the very intent the page started, as the system would do.
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((EditText) report.findViewById(R.id.feed_et_data)).setText("虚假活动");
		report.findViewById(R.id.feed_iv_tj).performClick();
		assertTrue(await(() -> "反馈成功，谢谢！".equals(latestDialogMessage())));
		JsonObject held = Store.first("reports", "what_id", "901");
		assertEquals("1", Store.str(held, "userid"));
		assertEquals("aid", Store.str(held, "what"));
		assertEquals("虚假活动", Store.str(held, "content"));
		// A second submission is expected to be turned away with a toast rather than a dialog, and
		// the number of reports for 901 must stay at one.
		report.findViewById(R.id.feed_iv_tj).performClick();
		assertTrue(await(() -> "已反馈".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, Store.where("reports", "what_id", "901").size());
	}

	@Test
	public void mallAndCartOpenTheirUrlWithoutAMenu() {
		// Neither page below gets articleid or what extras; each must still load its URL, built
		// from a path prefix plus username and password segments, and hide the menu icon.
		String mall = CommonConnection.MALLPATH + "username/13800000001/password/123456";
		WebViewMallActivity shop = Robolectric.buildActivity(WebViewMallActivity.class,
				new Intent().putExtra("title", "联盟商城").putExtra("www", mall)).setup().get();
		assertEquals(mall, shadowOf((WebView) shop.findViewById(R.id.video_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, shop.findViewById(R.id.web_iv_bobo).getVisibility());
		String cart = CommonConnection.WDGWCPATH + "username/13800000001/password/123456";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("title", "我的购物车").putExtra("www", cart)).setup().get();
		assertEquals(cart, shadowOf((WebView) page.findViewById(R.id.video_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.web_iv_bobo).getVisibility());
	}

	@Test
	public void memberGoesOnlyToTheServersPages() {
		WebView web = (WebView) activity.findViewById(R.id.video_webview);
		// After the server page finishes loading, the activity is expected to have run the show()
		// script with user 1 and article 901 as the last URL.
		loaded(web, WWW);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show('1|901|"));
		// the user follows a link on the page to another site
		web.loadUrl("http://elsewhere.example/");
		loaded(web, "http://elsewhere.example/");
		assertEquals("http://elsewhere.example/", shadowOf(web).getLastLoadedUrl());
	}

	private static void loaded(WebView web, String url) {
		// Robolectric loads no pages, so the WebViewClient callbacks are called by hand and the
		// looper idled to run whatever they post.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savingAPictureThePageNoLongerHasSaysItFailed() throws Exception {
		// External storage is reported as mounted for the save attempt.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebView web = (WebView) activity.findViewById(R.id.video_webview);
		// The bridge is registered on the WebView under the name demo; it is fetched from the
		// shadow and called directly.
		WebViewActivity.JavascriptInterfaceimg bridge = (WebViewActivity.JavascriptInterfaceimg) shadowOf(web).getJavascriptInterface("demo");
		// An empty argument must show no dialog at all.
		fromPage(() -> bridge.invokeMethod(""));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// A quoted URL asks for confirmation; confirming fetches a picture the server no longer
		// has, so the failure message is awaited.
		fromPage(() -> bridge.invokeMethod("\"http://app-server.example/img/gone.png\""));
		assertEquals("是否保存图片？", latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "保存失败~".equals(latestDialogMessage())));
	}
}
