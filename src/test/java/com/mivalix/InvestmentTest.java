/*
 * A single test walks through the investment screens: it reads the grid in
 * InvestmentMissionAcivity, builds InvestmentDetailAcivity from the intent that a grid click
 * starts, and then builds InvWebViewActivity from a project click. Each screen is built from the
 * intent that the shadow of the previous screen captured, and each expected value is read from the
 * server's invest rows in Store. The helper text reads a TextView, and page returns the last
 * loadDataWithBaseURL call that the shadow WebView recorded.
 */
package com.mivalix;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlevo.activity.InvWebViewActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import appserver.Store;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/** Investments: the investors' grid, an investor's detail with the projects, a project's page. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static LoadDataWithBaseURL page(View view, int id) {
		return shadowOf((WebView) view.findViewById(id)).getLastLoadDataWithBaseURL();
	}

	@Test
	public void investorsGridDetailWithProjectsAndAProjectsPage() throws Exception {
		// The server is started and a member is set before the grid requests its data.
		TestSupport.startServer();
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
		List<JsonObject> investors = Store.all("invest");
		InvestmentMissionAcivity list = Robolectric.buildActivity(InvestmentMissionAcivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.inv_gv_data);
		// The grid must list every investor row, awaited because the data arrives asynchronously.
		assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == investors.size()));
		JsonObject investor = investors.get(2);
		// A null convertView makes the adapter inflate a new cell for position 2, which is
		// compared with investor 2.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals(Store.str(investor, "name"), text(cell, R.id.head_tv_name));
		assertEquals(Store.str(investor, "company"), text(cell, R.id.head_tv_more));

		// The click passes position 2 and id 2, and the detail screen is expected to open for that
		// same investor.
		grid.performItemClick(cell, 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(InvestmentDetailAcivity.class.getName(), next.getComponent().getClassName());
		InvestmentDetailAcivity detail = Robolectric.buildActivity(InvestmentDetailAcivity.class, next).setup().get();
		// The decor view gives the helpers a root from which every view of the detail screen can
		// be found by id.
		View screen = detail.getWindow().getDecorView();
		assertEquals("姓名：" + Store.str(investor, "name"), text(screen, R.id.gr_tv_name));
		assertEquals("联系电话：" + Store.str(investor, "phone"), text(screen, R.id.gr_tv_zw));
		// enterprise_profile and personal_experience are loaded as HTML exactly as stored; page
		// casts gr_tv_grjldata to WebView.
		assertEquals("text/html", page(screen, R.id.grea_wv_data).mimeType);
		assertEquals(Store.str(investor, "enterprise_profile"), page(screen, R.id.grea_wv_data).data);
		assertEquals(Store.str(investor, "personal_experience"), page(screen, R.id.gr_tv_grjldata).data);

		// The projects come from the investor row's "list" array, and the detail's title list must
		// show all of them.
		JsonArray projects = investor.getAsJsonArray("list");
		ListView titles = (ListView) detail.findViewById(R.id.inv_lv_title);
		assertTrue(await(() -> titles.getAdapter() != null && titles.getAdapter().getCount() == projects.size()));
		View title = titles.getAdapter().getView(1, null, titles);
		JsonObject project = projects.get(1).getAsJsonObject();
		assertEquals(Store.str(project, "title"), text(title, R.id.invtitle_tv_title));

		// Project 1 opens InvWebViewActivity, which loads that project's content.
		titles.performItemClick(title, 1, 1);
		Intent projectPage = shadowOf(detail).getNextStartedActivity();
		assertEquals(InvWebViewActivity.class.getName(), projectPage.getComponent().getClassName());
		InvWebViewActivity web = Robolectric.buildActivity(InvWebViewActivity.class, projectPage).setup().get();
		assertEquals(Store.str(project, "content"), page(web.getWindow().getDecorView(), R.id.invweb_wv_data).data);
	}
}
