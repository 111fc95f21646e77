/*
 * Seeds Store with content rows and member 1's follows or payments, then opens the watchlist and
 * contributions screens. It checks their lists, the kind filter popup, unfollow, the intents that
 * rows start and the loading dialog when no reply comes. content adds a row to a content table,
 * and follow adds that row plus a follows entry pointing at it. titles renders each adapter row to
 * read its title view, and clickRow feeds such a rendered view into performItemClick. setUp starts
 * the server and sets user id 1 before each test; the last test clears the id and sets it again
 * itself.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;

import com.google.gson.JsonObject;
import com.solratro.PopItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My follows (all, counts, one kind, unfollow, open) and my contributions. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
	}

	/** Adds a content row to its table; gives its id. */
	private static String content(String kind, String table, String title) {
		// Every seeded row gets the same image URL and owner 2, so only the title and the returned
		// id tell rows apart.
		JsonObject content = new JsonObject();
		content.addProperty("title", title);
		content.addProperty("img", "http://app-server.example/img/head.png");
		content.addProperty("userid", "2");
		// Store.add stores the row in the table under the kind key and gives the row back, from
		// which that id is read.
		return Store.str(Store.add(table, kind, content), kind);
	}

	/** Adds a content row and member 1's follow of it; gives its id. */
	private static String follow(String kind, String table, String title) {
		String id = content(kind, table, title);
		JsonObject follow = new JsonObject();
		follow.addProperty("userid", "1");
		follow.addProperty("kind", kind);
		follow.addProperty("id", id);
		// The follows row pairs the kind with the content id, the same two fields the unfollow
		// test checks afterwards.
		Store.add("follows", "fid", follow);
		return id;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The row titles of a list. */
	private static List<String> titles(ListView list, int titleId) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter means the list is not filled yet and gives an empty list, so await keeps
		// polling instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView with a null convertView builds a fresh row, so titles come from rendered
			// views rather than from the data objects.
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(titleId)).getText().toString());
		}
		return titles;
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Counts member 1's follows of one kind straight from Store for the popup label, so the check
	 * holds whatever follows the store already holds.
	 */
	private static int held(String kind) {
		int n = 0;
		for (JsonObject follow : Store.where("follows", "userid", "1")) {
			n += kind.equals(Store.str(follow, "kind")) ? 1 : 0;
		}
		return n;
	}

	private MyWatchlistActivity watchlist(String... titles) throws Exception {
		MyWatchlistActivity activity = Robolectric.buildActivity(MyWatchlistActivity.class).setup().get();
		// Waits until every given title is among the rows; containsAll allows other rows that are
		// already in the store.
		assertTrue(await(() -> titles(list(activity, R.id.wat_lv_jl), R.id.wat_tv_title).containsAll(List.of(titles))));
		return activity;
	}

	@Test
	public void followsListAllThenCountsThenOneKind() throws Exception {
		String aid = follow("aid", "events", "关注的活动九");
		follow("pid", "projects", "关注的项目九");
		MyWatchlistActivity activity = watchlist("关注的活动九", "关注的项目九");
		ListView rows = list(activity, R.id.wat_lv_jl);
		int at = titles(rows, R.id.wat_tv_title).indexOf("关注的活动九");
		// The combined list shows each row with its item URL, which ends in the content id.
		assertEquals("http://app-server.example/api/activity/?aid=" + aid,
				((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.wat_tv_www)).getText().toString());

		// Tapping the kind label opens a popup that lists follow counts per kind; index 0 is
		// events and index 2 is projects.
		activity.findViewById(R.id.wat_tv_fl).performClick();
		assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) popup.getContentView().findViewById(R.id.pup_list);
		assertEquals("活动发布 (" + held("aid") + ")", ((PopItem) kinds.getAdapter().getItem(0)).name);
		assertEquals("好项目发布 (" + held("pid") + ")", ((PopItem) kinds.getAdapter().getItem(2)).name);

		// Picking events swaps in a WatchAdapter, so the wait checks both the adapter type and
		// non-empty rows; otherwise the old combined list could pass for the filtered one.
		clickRow(kinds, 0);
		assertTrue(await(() -> list(activity, R.id.wat_lv_jl).getAdapter() instanceof WatchAdapter
				&& !titles(list(activity, R.id.wat_lv_jl), R.id.wat_tv_title).isEmpty()));
		List<String> shown = titles(list(activity, R.id.wat_lv_jl), R.id.wat_tv_title);
		assertTrue(shown.contains("关注的活动九"));
		assertFalse(shown.contains("关注的项目九"));
		// After filtering, the label shows the chosen kind's name without the count.
		assertEquals("活动发布", ((TextView) activity.findViewById(R.id.wat_tv_fl)).getText().toString());
	}

	@Test
	public void unfollowRemovesTheFollowFromTheServer() throws Exception {
		String puid = follow("puid", "posts", "关注的互推十");
		MyWatchlistActivity activity = watchlist("关注的互推十");
		ListView rows = list(activity, R.id.wat_lv_jl);
		int at = titles(rows, R.id.wat_tv_title).indexOf("关注的互推十");
		// The delete icon is clicked on a freshly rendered row view, reaching the handler that
		// getView set on it.
		rows.getAdapter().getView(at, null, rows).findViewById(R.id.watc_iv_del).performClick();
		assertTrue(await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		// No follow of member 1 may still point at this post.
		for (JsonObject follow : Store.where("follows", "userid", "1")) {
			assertFalse("puid".equals(Store.str(follow, "kind")) && puid.equals(Store.str(follow, "id")));
		}
	}

	@Test
	public void followedItemOpensItsPageWithItsKind() throws Exception {
		String aid = follow("aid", "events", "关注的活动十一");
		String chid = follow("chid", "charity", "关注的慈善十一");
		MyWatchlistActivity activity = watchlist("关注的活动十一", "关注的慈善十一");
		ListView rows = list(activity, R.id.wat_lv_jl);

		// An event row opens WebViewActivity with the kind, the id, a detail-page title and the
		// URL with the user id appended.
		clickRow(rows, titles(rows, R.id.wat_tv_title).indexOf("关注的活动十一"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("aid", page.getStringExtra("what"));
		assertEquals(aid, page.getStringExtra("articleid"));
		assertEquals("活动发布详情页", page.getStringExtra("title"));
		assertEquals("http://app-server.example/api/activity/?aid=" + aid + "&userid=1", page.getStringExtra("www"));

		// A charity row opens WebViewPayActivity instead; each click starts just one activity, so
		// the queue is empty at the end.
		clickRow(rows, titles(rows, R.id.wat_tv_title).indexOf("关注的慈善十一"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("chid", pay.getStringExtra("what"));
		assertEquals(chid, pay.getStringExtra("articleid"));
		assertEquals("http://app-server.example/api/cs/charity.php?chid=" + chid + "&userid=1", pay.getStringExtra("www"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void contributionsListTheCharitiesAndTheTotal() throws Exception {
		String first = content("chid", "charity", "捐过的慈善甲");
		String second = content("chid", "charity", "捐过的慈善乙");
		// Three payments: two for the first charity (30 and 20) and one for the second (50).
		for (String[] paid : new String[][] {{first, "30"}, {first, "20"}, {second, "50"}}) {
			JsonObject payment = new JsonObject();
			payment.addProperty("userid", "1");
			payment.addProperty("kind", "chid");
			payment.addProperty("id", paid[0]);
			payment.addProperty("money", paid[1]);
			Store.add("payments", "payid", payment);
		}
		// The expected total sums every chid payment of member 1 in Store, formatted to two
		// decimals; with only these three it is ￥:100.00元.
		double total = 0;
		for (JsonObject payment : Store.where("payments", "userid", "1")) {
			total += "chid".equals(Store.str(payment, "kind")) ? Double.parseDouble(Store.str(payment, "money")) : 0;
		}
		String expected = "￥:" + String.format(Locale.ROOT, "%.2f", total) + "元";

		MyContributionsActivity activity = Robolectric.buildActivity(MyContributionsActivity.class).setup().get();
		TextView money = (TextView) activity.findViewById(R.id.mycon_tv_money);
		assertTrue(await(() -> expected.equals(money.getText().toString())));
		ListView rows = list(activity, R.id.mycon_lv_data);
		List<String> titles = titles(rows, R.id.wat_tv_titles);
		// The first charity was paid twice but must appear once, so the list is per charity, not
		// per payment.
		assertEquals(1, titles.stream().filter("捐过的慈善甲"::equals).count());
		assertTrue(titles.contains("捐过的慈善乙"));

		// Clicking a contribution opens the charity's pay page with the user id appended, as a
		// followed charity does.
		clickRow(rows, titles.indexOf("捐过的慈善甲"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("http://app-server.example/api/cs/charity.php?chid=" + first + "&userid=1", pay.getStringExtra("www"));
		assertEquals(first, pay.getStringExtra("articleid"));
		assertEquals("chid", pay.getStringExtra("what"));
	}

	@Test
	public void rowWithoutAnIdOpensItsPageButItsDeleteFails() throws Exception {
		follow("aid", "events", "关注的活动十二");
		MyWatchlistActivity activity = watchlist("关注的活动十二");
		ListView rows = list(activity, R.id.wat_lv_jl);
		int at = titles(rows, R.id.wat_tv_title).indexOf("关注的活动十二");
		// a row whose url has no "=", as the server may list it
		String page = AppServer.BASE + "api/bsty_about.php";
		((WatchTotalAdapter) rows.getAdapter()).getList().get(at).setUrl(page);
		// Opening uses that URL unchanged, while deleting the same row must report failure.
		clickRow(rows, at);
		assertEquals(page, shadowOf(activity).getNextStartedActivity().getStringExtra("www"));
		rows.getAdapter().getView(at, null, rows).findViewById(R.id.watc_iv_del).performClick();
		assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchlistAndContributionsCloseTheirLoadingDialogWhenNoReplyComes() throws Exception {
		// logged out: no request is sent
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid(null);
		// With no user id the screen toasts, and the loading dialog is already hidden when setup
		// returns, without any wait.
		Robolectric.buildActivity(MyWatchlistActivity.class).setup();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the server fails the request
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
		// Both paths are static fields shared by every test, so they are saved here and restored
		// in finally even when an assertion fails.
		String follows = CommonConnection.WDGZPATH, given = CommonConnection.WDJZPATH;
		// An unknown path makes the server fail both requests.
		CommonConnection.WDGZPATH = CommonConnection.WDJZPATH = AppServer.BASE + "missing";
		try {
			Robolectric.buildActivity(MyWatchlistActivity.class).setup();
			// The dialog is captured right after setup, then awaited until the failed request
			// hides it.
			Dialog followsLoading = ShadowDialog.getLatestDialog();
			assertTrue(await(() -> !followsLoading.isShowing()));
			Robolectric.buildActivity(MyContributionsActivity.class).setup();
			Dialog givenLoading = ShadowDialog.getLatestDialog();
			assertTrue(await(() -> !givenLoading.isShowing()));
		} finally {
			CommonConnection.WDGZPATH = follows;
			CommonConnection.WDJZPATH = given;
		}
	}
}
