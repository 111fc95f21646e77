/*
 * Tests cover the distributor screens against the local server started before each test, with the
 * expected companies taken from Store. The helper awaitCompanies polls the business list until a
 * given company appears and returns every company shown at that moment, so callers can compare the
 * whole list. The helper openBeijingDetail picks the Beijing label on the entry screen, taps the
 * first row and returns the detail intent, which the detail and message tests use to build
 * StrategicDetailActivity. The tests check city picks and search, the provinces on each of seven
 * region screens, the detail's fields, posting and replying to messages as a member, and the login
 * prompt shown to a guest who replies.
 */
package com.priroto;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import appserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Distributors: the entry screen's cities and search, the region screens, the detail and its messages. */
@RunWith(RobolectricTestRunner.class)
public class StrategicDistributionTest {

	/**
	 * The tests set the userid and name on this application to choose between a member and a
	 * guest.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private static ListAdapter list(Activity activity) {
		return ((ListView) activity.findViewById(R.id.lv_business)).getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The companies the list shows, once it shows this one. */
	private static List<String> awaitCompanies(Activity activity, String company) throws Exception {
		// The list is rebuilt from scratch on each poll, so a poll never keeps rows from an
		// earlier one. The adapter is checked on every pass because it may still be null or be
		// replaced while the poll runs.
		ListView listView = (ListView) activity.findViewById(R.id.lv_business);
		List<String> companies = new ArrayList<String>();
		assertTrue(await(() -> {
			companies.clear();
			for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
				companies.add(text(listView.getAdapter().getView(i, null, listView), R.id.tv_business));
			}
			return companies.contains(company);
		}));
		return companies;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Picks 北京 on the entry screen and taps the first row: the Intent of the detail. */
	private Intent openBeijingDetail() throws Exception {
		StrategicDistributionActivity activity = Robolectric.buildActivity(StrategicDistributionActivity.class).setup().get();
		click(activity, R.id.city_tv_bjs);
		awaitCompanies(activity, "北京华商经贸有限公司");
		ListView listView = (ListView) activity.findViewById(R.id.lv_business);
		// The row is clicked by position with a null view; position 0 is expected to be the
		// Beijing distributor with mid 1.
		listView.performItemClick(null, 0, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void cityLabelsAndSearchListTheServersDistributorsAndARowOpensItsDetail() throws Exception {
		StrategicDistributionActivity activity = Robolectric.buildActivity(StrategicDistributionActivity.class).setup().get();
		// The panel that holds the result list; a city pick shows it.
		View popup = activity.findViewById(R.id.ll_popupLayoutss);
		click(activity, R.id.city_tv_bjs);
		assertEquals(Arrays.asList("北京华商经贸有限公司"), awaitCompanies(activity, "北京华商经贸有限公司"));
		assertEquals(View.VISIBLE, popup.getVisibility());
		// a second pick while the list shows only closes it
		click(activity, R.id.city_tv_xg);
		// The first tap on the second label only hides the panel, so a second tap is needed to
		// load that city's list.
		assertEquals(View.GONE, popup.getVisibility());
		click(activity, R.id.city_tv_xg);
		assertEquals(Arrays.asList("成都天府商贸有限公司"), awaitCompanies(activity, "成都天府商贸有限公司"));
		// btnBack closes the panel before the search, so the search reopens it.
		click(activity, R.id.btnBack);

		EditText search = (EditText) activity.findViewById(R.id.etSearch);
		search.setText("广东");
		click(activity, R.id.btnSearch);
		// The search term matches two distributors, and they must be listed in this order.
		assertEquals(Arrays.asList("广州珠江贸易有限公司", "深圳鹏城科技有限公司"),
				awaitCompanies(activity, "广州珠江贸易有限公司"));
		ListView listView = (ListView) activity.findViewById(R.id.lv_business);
		// Row 1's address is shown in tv_business_pay.
		assertEquals("深圳市南山区科技园南区", text(listView.getAdapter().getView(1, null, listView), R.id.tv_business_pay));

		// Row 1 opens the detail with mid "5" and that distributor's contact name.
		listView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StrategicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("mid"));
		assertEquals("林晓", detail.getStringExtra("name"));
	}

	@Test
	public void eachRegionScreenAsksForItsOwnProvinces() throws Exception {
		// Each entry holds a region activity, its province icons and the province names in the
		// same order, so icons[i] stands for provinces[i].
		Object[][] screens = {
				{ StrategicDistribution_xbActivity.class, new int[] { R.id.dist_iv_xnxj, R.id.dist_iv_xnqh, R.id.dist_iv_xngs, R.id.dist_iv_xnnx, R.id.dist_iv_xnsx },
						new String[] { "新疆维吾尔自治区", "青海省", "甘肃省", "宁夏自治区", "陕西省" } },
				{ StrategicDistribution_xnActivity.class, new int[] { R.id.dist_iv_xndqxz, R.id.dist_iv_xndqyn, R.id.dist_iv_xndqsc, R.id.dist_iv_xndqgz, R.id.dist_iv_xndqcq },
						new String[] { "西藏藏族自治区", "云南省", "四川省", "贵州省", "重庆市" } },
				{ StrategicDistribution_hbActivity.class, new int[] { R.id.dist_iv_hbnmg, R.id.dist_iv_hbsx, R.id.dist_iv_hbhb, R.id.dist_iv_hbbj, R.id.dist_iv_hbtj },
						new String[] { "内蒙古自治区", "山西省", "河北省", "北京市", "天津市" } },
				{ StrategicDistribution_dbActivity.class, new int[] { R.id.dist_iv_dbhlj, R.id.dist_iv_dbjl, R.id.dist_iv_dbln },
						new String[] { "黑龙江省", "吉林省", "辽宁省" } },
				{ StrategicDistribution_hzActivity.class, new int[] { R.id.dist_iv_hzhen, R.id.dist_iv_hzhb, R.id.dist_iv_hzhun, R.id.dist_iv_hzjx },
						new String[] { "河南省", "湖北省", "湖南省", "江西省" } },
				{ StrategicDistribution_hnActivity.class, new int[] { R.id.dist_iv_hngxs, R.id.dist_iv_hngds, R.id.dist_iv_hnfjs, R.id.dist_iv_hnhns, R.id.dist_iv_hntws },
						new String[] { "广西省", "广东省", "福建省", "海南省", "台湾省" } },
				{ StrategicDistribution_hdActivity.class, new int[] { R.id.dist_iv_hdsd, R.id.dist_iv_hdsh, R.id.dist_iv_hdzj, R.id.dist_iv_hdah, R.id.dist_iv_hnjs },
						new String[] { "山东省", "上海市", "浙江省", "安徽省", "江苏省" } } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
			int[] icons = (int[]) screen[1];
			String[] provinces = (String[]) screen[2];
			for (int i = 0; i < icons.length; i++) {
				// A province with no distributor gets a placeholder row, whose company is the
				// province name plus a suffix and whose other text fields are empty, added to
				// Store under the mid key. This way every icon has at least one expected company.
				if (Store.where("distributors", "province", provinces[i]).isEmpty()) {
					JsonObject row = new JsonObject();
					for (String key : new String[] { "log", "name", "phone", "site", "content", "img" }) {
						row.addProperty(key, "");
					}
					row.addProperty("company", provinces[i] + "分公司");
					row.addProperty("province", provinces[i]);
					row.addProperty("x", 110);
					row.addProperty("y", 30);
					Store.add("distributors", "mid", row);
				}
				// The expected companies are read after any insert, in Store's order, which the
				// list must match exactly.
				List<String> expected = new ArrayList<String>();
				for (JsonObject row : Store.where("distributors", "province", provinces[i])) {
					expected.add(Store.str(row, "company"));
				}
				click(activity, icons[i]);
				assertEquals(expected, awaitCompanies(activity, expected.get(0)));
				// A second click closes the panel, so the next icon's click opens it again instead
				// of only closing it.
				click(activity, icons[i]);
			}
		}
		Activity northEast = Robolectric.buildActivity(StrategicDistribution_dbActivity.class).setup().get();
		// The region title is checked on a new northeast screen.
		assertEquals("东北大区分公司名单", ((TextView) northEast.findViewById(R.id.busi_tv_titles)).getText().toString());
	}

	@Test
	public void detailShowsTheDistributor() throws Exception {
		// The detail is opened from the Beijing row, and its WebView must load the content of
		// distributor mid 1 as text/html.
		StrategicDetailActivity detail = Robolectric.buildActivity(StrategicDetailActivity.class, openBeijingDetail()).setup().get();
		assertEquals("北京华商经贸有限公司", ((TextView) detail.findViewById(R.id.st_tv_gsname)).getText().toString());
		assertEquals("北京华商经贸有限公司详情页", ((TextView) detail.findViewById(R.id.web_tv_bar)).getText().toString());
		assertEquals("负责人：王建国", ((TextView) detail.findViewById(R.id.st_tv_fzr)).getText().toString());
		assertEquals("联系电话：13900000001", ((TextView) detail.findViewById(R.id.st_tv_phone)).getText().toString());
		assertEquals("地址：北京市朝阳区建国路88号", ((TextView) detail.findViewById(R.id.st_tv_site)).getText().toString());
		android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.st_tv_data);
		assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
		assertEquals(Store.str(Store.first("distributors", "mid", "1"), "content"), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	private static ListView messages(Activity detail) {
		return (ListView) detail.findViewById(R.id.stra_lv_hf);
	}

	@Test
	public void memberPostsAMessageSeesMessagesWithRepliesAndReplies() throws Exception {
		// A member with a name is needed because the posted message is stored under that name.
		app.setUserid("1");
		app.setName("张明");
		StrategicDetailActivity detail = Robolectric.buildActivity(StrategicDetailActivity.class, openBeijingDetail()).setup().get();
		EditText message = (EditText) detail.findViewById(R.id.st_et_yj);
		message.setText("请问有哪些新品？");
		// After posting, the success toast is awaited, the input must be cleared, and Store must
		// hold the message under mid 1 with the member's name.
		click(detail, R.id.st_iv_tjly);
		assertTrue(await(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", message.getText().toString());
		JsonObject posted = Store.where("map_comments", "content", "请问有哪些新品？").get(0);
		assertEquals("1", Store.str(posted, "mid"));
		assertEquals("张明", Store.str(posted, "name"));

		// st_iv_look shows the message list and hides the input area.
		click(detail, R.id.st_iv_look);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.stra_ll_hf).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.st_ll_yj).getVisibility());
		ListView listView = messages(detail);
		// The count is taken after posting, so it includes the new message, which is expected to
		// be the last row at count - 1.
		int count = Store.where("map_comments", "mid", "1").size();
		assertTrue(await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == count));
		// The first message carries a nested list with its replies.
		View first = listView.getAdapter().getView(0, null, listView);
		assertEquals("请问周末营业吗？", text(first, R.id.leave_tv_data));
		ListView replies = (ListView) first.findViewById(R.id.leave_lv_hf);
		assertEquals("周末照常营业。", text(replies.getAdapter().getView(0, null, replies), R.id.leave_tv_data2));
		// the new message, without replies, in the recycled row of the first
		View second = listView.getAdapter().getView(count - 1, first, listView);
		assertEquals("张明", text(second, R.id.leave_tv_name));
		// A recycled row must have its nested reply list reset to no adapter when its message has
		// no replies; otherwise the replies of the first message would still show in it.
		assertEquals(null, ((ListView) second.findViewById(R.id.leave_lv_hf)).getAdapter());

		second.findViewById(R.id.leave_tv_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_comments)).setText("新品下周到店。");
		dialog.findViewById(R.id.btn_send).performClick();
		assertTrue(await(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast())));
		// The reply is stored with the cid of the message it answers.
		assertEquals(Store.str(posted, "cid"), Store.str(Store.where("map_replies", "content", "新品下周到店。").get(0), "cid"));
		// The row is rebuilt on each poll until the reloaded list shows the new reply nested under
		// the last message.
		assertTrue(await(() -> {
			View row = messages(detail).getAdapter().getView(count - 1, null, messages(detail));
			ListView nested = (ListView) row.findViewById(R.id.leave_lv_hf);
			return nested.getAdapter() != null && "新品下周到店。".equals(text(nested.getAdapter().getView(0, null, nested), R.id.leave_tv_data2));
		}));
	}

	@Test
	public void replyingAsksAGuestToLogIn() throws Exception {
		// A guest can open the reply dialog, but sending from it shows the login prompt.
		app.setUserid(null);
		StrategicDetailActivity guest = Robolectric.buildActivity(StrategicDetailActivity.class, openBeijingDetail()).setup().get();
		click(guest, R.id.st_iv_look);
		ListView listView = messages(guest);
		assertTrue(await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0));
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.leave_tv_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_comments)).setText("你好");
		dialog.findViewById(R.id.btn_send).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未登录，是否登录？", shadowOf(login).getMessage().toString());
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(guest).getNextStartedActivity();
		assertEquals("com.renlevo.activity.HomeActivity", next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("choose"));
		// Confirming the prompt goes to HomeActivity with choose "1", and the guest's reply is
		// never stored.
		assertTrue(Store.where("map_replies", "content", "你好").isEmpty());
	}
}
