/*
 * Checks that the settings screen opens feedback and that clearing the cache deletes a cached file
 * and confirms with a toast.
 */
package com.renlevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 设置 opens the feedback screen and clears the cache. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Test
	public void opensFeedbackAndClearsTheCache() throws Exception {
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		activity.findViewById(R.id.setu_tv_yjfk).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		File cached = new File(activity.getCacheDir(), "img.jpg");
		cached.createNewFile();
		activity.findViewById(R.id.setu_tv_qchc).performClick();
		// Clearing is checked right after the click without waiting, so it must finish within the
		// click.
		assertFalse(cached.exists());
		assertEquals("缓存已清除！", ShadowToast.getTextOfLatestToast());
	}
}
