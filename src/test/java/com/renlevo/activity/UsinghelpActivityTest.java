/*
 * Checks that the help screen shows a text mentioning cache clearing exactly once.
 */
package com.renlevo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 使用帮助 shows its help text. */
@RunWith(RobolectricTestRunner.class)
public class UsinghelpActivityTest {

	@Test
	public void showsTheHelpText() {
		UsinghelpActivity activity = Robolectric.buildActivity(UsinghelpActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the phrase, ignoring case, so one
		// view must hold it.
		activity.getWindow().getDecorView().findViewsWithText(found, "清除缓存", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
