/*
 * Builds the about screen with Robolectric and checks that the version TextView shows the expected
 * label text.
 */
package com.renlevo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 关于我们 shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

	@Test
	public void showsTheVersion() {
		// setup runs create, start and resume, so the layout is inflated before the view lookup.
		AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
		assertEquals("版本号：1.0", ((TextView) activity.findViewById(R.id.abou_tv_bb)).getText().toString());
	}
}
