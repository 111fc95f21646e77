/*
 * Checks that each of the three course entries on the CEO business school screen starts
 * WebViewActivity with the fixed page title and its own course address from CommonConnection.
 */
package com.cdobusinessschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CEO商学院 opens its three course pages in the web view, whose menu it hides. */
@RunWith(RobolectricTestRunner.class)
public class CEOBusinessSchoolActivityTest {

	@Test
	public void opensTheThreeCoursePages() {
		CEOBusinessSchoolActivity activity = Robolectric.buildActivity(CEOBusinessSchoolActivity.class).setup().get();
		int[] ids = {R.id.ceo_tv_jx, R.id.ceo_tv_sy, R.id.ceo_tv_wd};
		String[] pages = {CommonConnection.CEOJXKCPATH, CommonConnection.CEOSYKCPATH, CommonConnection.CEOWDKCPATH};
		// ids and pages are parallel arrays, so the i-th entry must open the i-th address; each
		// click's intent is taken off the queue before the next click.
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("CEO商学院分页", next.getStringExtra("title"));
			assertEquals(pages[i], next.getStringExtra("www"));
		}
	}
}
