/*
 * Logs in through the home screen by typing a number and password and clicking login. On success
 * it checks MyApplication's session fields and the started MainActivity intent; on refusal it
 * checks the toast. setUp starts the server and opens HomeActivity with choose set to "1" before
 * each test.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in through HomeActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity activity;
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("choose", "1")).setup().get();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private void logIn(String number, String pwd) {
		((EditText) activity.findViewById(R.id.home_et_number)).setText(number);
		((EditText) activity.findViewById(R.id.home_et_pwd)).setText(pwd);
		activity.findViewById(R.id.home_bt_login).performClick();
	}

	@Test
	public void rightPasswordFillsTheSessionAndOpensTheHomeScreen() throws Exception {
		// A good login fills the user id, name and gid on MyApplication; the id is awaited because
		// the reply comes later.
		logIn("13800000001", "123456");
		assertTrue(await(() -> app.getUserid() != null));
		assertEquals("张明", app.getName());
		assertEquals("2", app.getGid());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.renlevo.activity.MainActivity", next.getComponent().getClassName());
		// MainActivity gets the credentials as typed, in the extras number and pwd.
		assertEquals("13800000001", next.getStringExtra("number"));
		assertEquals("123456", next.getStringExtra("pwd"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		logIn("10002", "000000");
		assertTrue(await(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast())));
		// A refused login leaves the user id null.
		assertNull(app.getUserid());
	}

	@Test
	public void emptyFieldSendsNothing() {
		// The empty password is caught before sending: the toast is there at once without await,
		// and no activity starts.
		logIn("10002", "");
		assertEquals("账号与密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
