/*
 * Robolectric test of the alliance screens against the test server. The first three alliance
 * members from Store fill the featured slots and the rest fill the grid. A grid click passes the
 * member's alid on, and the second featured slot opens a detail page that shows that member's
 * name, position, company and experience.
 */
package com.brivotra;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;

import appserver.Store;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alliance: three featured members, the grid of the others, a member's detail. */
@RunWith(RobolectricTestRunner.class)
public class GreatcoffeeAllianceTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void featuredMembersTheGridAndAMembersDetail() throws Exception {
		TestSupport.startServer();
		List<JsonObject> members = Store.all("alliance");
		GreatcoffeeAllianceAcivity alliance = Robolectric.buildActivity(GreatcoffeeAllianceAcivity.class).setup().get();
		View screen = alliance.getWindow().getDecorView();
		// The names arrive from the server asynchronously, so the test waits until the third slot
		// has text before it compares all three.
		assertTrue(await(() -> text(screen, R.id.gr_tv_three).length() > 0));
		assertEquals(Store.str(members.get(0), "name"), text(screen, R.id.gr_tv_one));
		assertEquals(Store.str(members.get(1), "name"), text(screen, R.id.gr_tv_two));
		assertEquals(Store.str(members.get(2), "name"), text(screen, R.id.gr_tv_three));
		assertEquals(View.VISIBLE, alliance.findViewById(R.id.grea_ll_two).getVisibility());

		// the grid starts after the three featured members
		GridView grid = (GridView) alliance.findViewById(R.id.great_gv_data);
		// The grid leaves out the featured members: with 10 members it holds 7 items.
		assertEquals(members.size() - 3, grid.getAdapter().getCount());
		// Grid position p shows member p + 3, so position size - 4 is the last member; with 10
		// members, position 6 shows member 9.
		View last = grid.getAdapter().getView(members.size() - 4, null, grid);
		assertEquals(Store.str(members.get(members.size() - 1), "name"), text(last, R.id.head_tv_name));
		grid.performItemClick(last, members.size() - 4, members.size() - 4);
		assertEquals(Store.str(members.get(members.size() - 1), "alid"),
				shadowOf(alliance).getNextStartedActivity().getStringExtra("alid"));

		// The second featured slot holds member 1, whose detail page is checked below.
		alliance.findViewById(R.id.grea_ll_two).performClick();
		Intent next = shadowOf(alliance).getNextStartedActivity();
		JsonObject member = members.get(1);
		GreatcoffeeDetailAcivity detail = Robolectric.buildActivity(GreatcoffeeDetailAcivity.class, next).setup().get();
		View page = detail.getWindow().getDecorView();
		assertEquals("姓名：" + Store.str(member, "name"), text(page, R.id.gr_tv_name));
		assertEquals("职位：" + Store.str(member, "position"), text(page, R.id.gr_tv_zw));
		assertEquals("公司：" + Store.str(member, "company"), text(page, R.id.gr_tv_gs));
		// The experience goes into the WebView through loadDataWithBaseURL, so the shadow's last
		// loaded data is compared instead of a text view.
		assertEquals(Store.str(member, "personal_experience"),
				shadowOf((WebView) detail.findViewById(R.id.gr_tv_grjldata)).getLastLoadDataWithBaseURL().data);
	}
}
