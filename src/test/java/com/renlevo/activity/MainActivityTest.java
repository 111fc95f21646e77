/*
 * Drives MainActivity under Robolectric against the AppServer that TestSupport starts. Each test
 * seeds rows through Store before building the screen, and tearDown removes them only after settle
 * has drained every pending request. Helpers put a session straight into MyApplication, set up the
 * activity, read view texts and pop the class of the next started activity. Server replies are
 * waited for with await, which idles the main looper until a condition holds. The ticker helper
 * also moves the looper clock forward, and timers finds a view's live inner threads by reflection.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import appserver.Store;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;
import com.landalix.mytoolkit.BannerView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen against the stand-in server (issue 9, jobs 1 to 8). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The Robolectric application cast to MyApplication; the session setters called on it are what
	 * the screens read back.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// Settling first keeps a reply to this test's requests from arriving after its rows are
		// gone or during the next test; the removals then drop, by field value, the rows jobs 1 to
		// 3 add.
		TestSupport.settle();
		Store.remove("version", "android", "9.9");
		Store.remove("events", "title", "读书会");
		Store.remove("posts", "title", "新品推介");
	}

	/**
	 * Sets the session as a login would, without a request. The gid here is the grade shown in job
	 * 2, and number and pwd are the values job 5 expects in the cart URL.
	 */
	private void logIn() {
		app.setUserid("1");
		app.setGid("2");
		app.setName("张明");
		app.setHeadimg("http://app-server.example/img/head.png");
		app.setNumber("13800000001");
		app.setPwd("123456");
	}

	/**
	 * Store.add fills in the row's id field on this same object, which is why job 3 can read the
	 * aid back from it after adding.
	 */
	private static JsonObject row(String title, String userid) {
		JsonObject row = new JsonObject();
		row.addProperty("title", title);
		row.addProperty("userid", userid);
		return row;
	}

	private MainActivity home() {
		// setup() runs the activity through create, start and resume and makes it visible, so its
		// first requests are already sent on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String next(MainActivity activity) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started screens in order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Lets the news ticker run until it shows the title. */
	private boolean tickerShows(MainActivity activity, String title) throws Exception {
		return await(() -> {
			// await's own idle() only runs messages already due; advancing the clock one second
			// per poll lets the ticker's delayed rotation reach the seeded title.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return title.equals(text(activity, R.id.bar_tv_activitytitle));
		});
	}

	@Test
	public void job1_loadsTheHomeLoggedOut() throws Exception {
		// The version row is what brings up the update prompt asserted below.
		JsonObject version = new JsonObject();
		version.addProperty("android", "9.9");
		Store.add("version", "vid", version);
		Store.add("events", "aid", row("读书会", "2"));
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = screen.get();
		// The third title comes from the server, so this waits for it; the other title and the ad
		// image are then read directly.
		assertTrue(await(() -> "好项目".equals(text(activity, R.id.main_tv_title3))));
		assertEquals("会员互推", text(activity, R.id.main_tv_title1));
		assertEquals("http://app-server.example/img/ad.png", ((NetworkImageView) activity.findViewById(R.id.main_niv_one)).getImageURL());
		BannerView banner = activity.findViewById(R.id.main_viewPagerb);
		assertEquals(2, banner.getChildCount());
		// The grid is filled by a separate reply, so its tile count needs its own wait.
		assertTrue(await(() -> ((GridView) activity.findViewById(R.id.main_gv_data)).getCount() == 4));
		assertTrue(tickerShows(activity, "读书会"));
		assertEquals("马上登录！", text(activity, R.id.menu_tv_nowlog));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(update).getMessage().toString());
		// one timer thread per banner, even when started again; it ends with the screen
		banner.start();
		// Calling start again on a banner that is already running must not add a second timer
		// thread.
		assertEquals(1, timers(banner));
		screen.pause().stop().destroy();
		// The thread ends on its own after destroy, so the count is polled rather than read once.
		assertTrue(await(() -> timers(banner) == 0));
	}

	/** The live timer threads of a carousel view (its inner SendMessageThread). */
	public static long timers(View view) {
		// Scans every thread in the JVM. Inner-class threads hold their outer instance in the
		// synthetic field this$0; a thread whose own class lacks it throws and counts as no match.
		// Only live threads whose outer instance is this exact view are counted.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> {
			try {
				Field outer = thread.getClass().getDeclaredField("this$0");
				outer.setAccessible(true);
				return thread.isAlive() && outer.get(thread) == view;
			} catch (ReflectiveOperationException e) {
				return false;
			}
		}).count();
	}

	@Test
	public void job2_showsTheMemberAndTheBadges() throws Exception {
		logIn();
		Store.add("posts", "puid", row("新品推介", "2"));
		// Counted after the add, so the new post is included; it is every post not written by
		// userid 1, the member logIn sets, and the badge must show this count.
		long others = Store.all("posts").stream().filter(post -> !"1".equals(Store.str(post, "userid"))).count();
		MainActivity activity = home();
		assertEquals("张明", text(activity, R.id.menu_tv_qing));
		assertEquals("当前会员等级：2", text(activity, R.id.menu_tv_nowlog));
		assertEquals(app.getHeadimg(), ((CircleImage) activity.findViewById(R.id.main_iv_bobo)).getImageURL());
		// The badge stays hidden until the reply arrives, so visibility is the signal that its
		// text is ready.
		assertTrue(await(() -> activity.findViewById(R.id.main_tv_tx_d).getVisibility() == View.VISIBLE));
		assertEquals(String.valueOf(others), text(activity, R.id.main_tv_tx_d));
	}

	@Test
	public void job3_opensAnAdATileAndANewsItem() throws Exception {
		logIn();
		JsonObject event = Store.add("events", "aid", row("读书会", "2"));
		MainActivity activity = home();
		assertTrue(await(() -> ((GridView) activity.findViewById(R.id.main_gv_data)).getCount() == 4));
		// The second ad opens a web page whose URL and title travel as the www and title extras.
		activity.findViewById(R.id.main_niv_two).performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://app-server.example/api/cs/charity.php?chid=1", ad.getStringExtra("www"));
		assertEquals("详情页", ad.getStringExtra("title"));

		GridView grid = (GridView) activity.findViewById(R.id.main_gv_data);
		// Position 1 is the grid's second tile; the view argument may be null because only the
		// position and id are used by the click.
		grid.performItemClick(null, 1, 1);
		Intent tile = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://app-server.example/api/ad.php?id=2", tile.getStringExtra("www"));
		assertEquals("企业展示详情页", tile.getStringExtra("title"));
		assertEquals("12", tile.getStringExtra("img12"));

		// The title must be on the ticker first, since the click opens whichever event is showing.
		assertTrue(tickerShows(activity, "读书会"));
		activity.findViewById(R.id.bar_tv_activitytitle).performClick();
		Intent news = shadowOf(activity).getNextStartedActivity();
		String aid = Store.str(event, "aid");
		assertEquals(WebViewActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("活动发布详情页", news.getStringExtra("title"));
		assertEquals("aid", news.getStringExtra("what"));
		assertEquals(aid, news.getStringExtra("articleid"));
		// The detail URL is the path constant, then the event's id, then the logged-in userid from
		// logIn.
		assertEquals(CommonConnection.HDXQYPATH + aid + "&userid=1", news.getStringExtra("www"));
	}

	@Test
	public void job4_featureIconsOpenTheirScreens() {
		MainActivity activity = home();
		// ids and screens are parallel arrays, matched by index; two different icons lead to the
		// same class.
		int[] ids = {R.id.main_iv_c, R.id.main_iv_d, R.id.main_iv_aa, R.id.main_iv_bb, R.id.main_iv_cc, R.id.main_iv_dd,
				R.id.main_iv_aaa, R.id.main_iv_bbb, R.id.main_iv_ccc};
		String[] screens = {"com.examples.mapdemo.MapActivity", "com.examples.contentdisplayframe.ContentDisplayFrameActivity",
				"com.cdobusinessschool.CEOBusinessSchoolActivity", "com.examples.communityinteraction.DoingActivity",
				"com.dratatec.popupwindowdemo.YearOffActivity", "com.mivalix.InvestmentMissionAcivity", "com.dradania.DradaniaActivity",
				"com.brivotra.GreatcoffeeAllianceAcivity", "com.dradania.DradaniaActivity"};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(screens[i], next(activity));
		}
		// This test never logs in, so this icon only shows a toast. The assertNull works because
		// the loop above has already popped every earlier intent.
		activity.findViewById(R.id.main_iv_ddd).performClick();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.main_iv_a).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("choose"));
	}

	@Test
	public void job5_slideMenuEntriesOpenTheirScreens() {
		logIn();
		MainActivity activity = home();
		SlideMenu menu = (SlideMenu) activity.findViewById(R.id.slide_menu);
		// Tapping the avatar opens the slide menu, so its entries below can be clicked.
		activity.findViewById(R.id.main_iv_bobo).performClick();
		assertFalse(menu.isMainScreenShowing());
		int[] ids = {R.id.menu_iv_head, R.id.menu_rl_one, R.id.menu_rl_two, R.id.menu_rl_three, R.id.menu_rl_four,
				R.id.menu_rl_fives, R.id.menu_iv_sz, R.id.menu_iv_bz};
		Class<?>[] screens = {PersonaInformationActivity.class, MyWatchlistActivity.class, MyContributionsActivity.class,
				IlaunchedActivity.class, com.dradania.DradaniaActivity.class, MyWalletActivity.class, SetupActivity.class,
				UsinghelpActivity.class};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(activity));
		}
		// started without extras (as from the launcher), the cart still logs in with the session
		activity.findViewById(R.id.menu_rl_six).performClick();
		// The cart URL is built from logIn's number and pwd.
		assertEquals(CommonConnection.WDGWCPATH + "username/13800000001/password/123456",
				shadowOf(activity).getNextStartedActivity().getStringExtra("www"));
	}

	@Test
	public void job6_exitClearsTheCacheAndEnds() throws Exception {
		MainActivity activity = home();
		// A file is put in the cache before exiting so its deletion can be checked.
		File cached = new File(activity.getCacheDir(), "img.jpg");
		cached.createNewFile();
		activity.findViewById(R.id.menu_tv_tc).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's positive button posts before the effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cached.exists());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void job7_aboutOpensFromTheHome() {
		// the screens' own contents: AboutusActivityTest, SetupActivityTest, UsinghelpActivityTest,
		// IlaunchedActivityTest, CEOBusinessSchoolActivityTest
		MainActivity activity = home();
		activity.findViewById(R.id.main_tv_gywm).performClick();
		assertEquals(AboutusActivity.class.getName(), next(activity));
	}

	@Test
	public void job8_scannerOpensFromHomeAndWallet() {
		logIn();
		MainActivity activity = home();
		activity.findViewById(R.id.main_iv_b).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zxing.activity.CaptureActivity", scan.getComponent().getClassName());
		// Building the scanner with the intent it was given checks that it can start from the home
		// screen.
		Robolectric.buildActivity(com.zxing.activity.CaptureActivity.class, scan).setup();
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		wallet.findViewById(R.id.myall_iv_two1).performClick();
		assertEquals("com.zxing.activity.CaptureActivity", shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}
}
