/*
 * Checks the launched-by-me hub. Each entry view starts the member's own list screen with the
 * right target and extras. The event and project lists, built from the intents the hub starts,
 * must show exactly the ids Store holds for user 1. A logged-out tap only toasts. shown reads item
 * ids from the adapter through a caller-given mapper, and mine reads the same ids from Store, so
 * the two sets compare directly.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import appserver.Store;

import com.dratatec.popupwindowdemo.YearOffActivity;
import com.dratatec.popupwindowdemo.YearOffEntity;
import com.examples.communityinteraction.DoingActivity;
import com.examples.communityinteraction.DoingEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我发起的 opens the member's own lists, and asks to log in first. */
@RunWith(RobolectricTestRunner.class)
public class IlaunchedActivityTest {

	@Test
	public void opensTheMembersOwnLists() {
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
		IlaunchedActivity activity = Robolectric.buildActivity(IlaunchedActivity.class).setup().get();
		activity.findViewById(R.id.ilau_tv_zc).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.dradania.DradaniaActivity", next.getComponent().getClassName());
		// The zc entry passes the list path constant and choose as int 1.
		assertEquals(CommonConnection.WDZCLBPATH, next.getStringExtra("path"));
		assertEquals(1, next.getIntExtra("choose", 0));
		// The ht entry starts the publishers screen; only its class is checked.
		activity.findViewById(R.id.ilau_tv_ht).performClick();
		assertEquals("com.examples.contentdisplayframe.MyPublishersActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The ids of the rows the list shows; empty while it has none. */
	private static Set<String> shown(Activity activity, int list, Function<Object, String> id) {
		Set<String> ids = new HashSet<>();
		ListAdapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
		// A null adapter gives an empty set, so await keeps polling until rows arrive; each item
		// goes through id because each list holds its own entity type.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ids.add(id.apply(adapter.getItem(i)));
		}
		return ids;
	}

	private static Set<String> mine(String table, String id) {
		Set<String> ids = new HashSet<>();
		// Collects the id column of every row owned by member 1, so the expected set follows
		// whatever Store holds.
		Store.where(table, "userid", "1").forEach(row -> ids.add(Store.str(row, id)));
		return ids;
	}

	@Test
	public void eventsAndProjectsListTheMembersOwnRows() throws Exception {
		TestSupport.startServer();
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
		IlaunchedActivity activity = Robolectric.buildActivity(IlaunchedActivity.class).setup().get();
		activity.findViewById(R.id.ilau_tv_hd).performClick();
		// The intent the hub started is fed to the built activity, so the list screen gets the
		// same extras as in the app.
		Activity events = Robolectric.buildActivity(DoingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Set equality needs the exact ids: a missing own row or another member's row both fail,
		// while order and duplicates are ignored.
		assertTrue(await(() -> shown(events, R.id.doing_lv_data, row -> ((DoingEntity) row).getAid()).equals(mine("events", "aid"))));
		activity.findViewById(R.id.ilau_tv_xm).performClick();
		Activity projects = Robolectric.buildActivity(YearOffActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(await(() -> shown(projects, R.id.year_lv_data, row -> ((YearOffEntity) row).getPid()).equals(mine("projects", "pid"))));
	}

	@Test
	public void loggedOutAsksToLogIn() {
		// No user id is set here; Robolectric gives each test a fresh application, so the first
		// test's login does not carry over.
		IlaunchedActivity activity = Robolectric.buildActivity(IlaunchedActivity.class).setup().get();
		activity.findViewById(R.id.ilau_tv_ht).performClick();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
