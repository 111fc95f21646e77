package com.renlevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
		assertEquals(CommonConnection.WDZCLBPATH, next.getStringExtra("path"));
		assertEquals(1, next.getIntExtra("choose", 0));
		int[] ids = {R.id.ilau_tv_ht, R.id.ilau_tv_hd, R.id.ilau_tv_xm};
		String[] screens = {"com.examples.contentdisplayframe.MyPublishersActivity",
				"com.examples.communityinteraction.DoingActivity", "com.dratatec.popupwindowdemo.YearOffActivity"};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(screens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutAsksToLogIn() {
		IlaunchedActivity activity = Robolectric.buildActivity(IlaunchedActivity.class).setup().get();
		activity.findViewById(R.id.ilau_tv_ht).performClick();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
