/*
 * Drives the contact and feedback screens by filling their EditTexts and pressing the submit view.
 * Each test then either reads the toast for a refused input, or waits for the result dialog and
 * reads the stored row back from Store to confirm the server got the fields. setUp starts the
 * server before each test. Feedback first runs logged out, to check the login prompt and the
 * intent it starts, then again with a user id set on MyApplication, so the stored report carries
 * that id.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static com.renlevo.activity.WebViewActivityTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import appserver.Store;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact us and feedback: the message reaches the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactusActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Writes straight into a field found by view id; the cast fails if the id is not an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void messageReachesTheServer() throws Exception {
		ContactusActivity activity = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		type(activity, R.id.conta_et_name, "赵磊");
		type(activity, R.id.conta_et_lxdh, "13700000007");
		type(activity, R.id.conta_et_data, "想加盟咖啡联盟");
		activity.findViewById(R.id.conta_iv_tj).performClick();
		// The reply comes back later, so the dialog message is polled with await instead of read
		// at once.
		assertTrue(await(() -> "留言成功，我们将尽快与您联系！".equals(latestDialogMessage())));
		// The row is found by its content text, which only this test uses, and its other fields
		// must match what was typed.
		JsonObject contact = Store.first("contacts", "content", "想加盟咖啡联盟");
		assertEquals("赵磊", Store.str(contact, "name"));
		assertEquals("13700000007", Store.str(contact, "phone"));
	}

	@Test
	public void emptyFieldIsRefused() {
		ContactusActivity activity = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		type(activity, R.id.conta_et_name, "赵磊");
		// The first click leaves the phone empty and expects the phone-and-content message; the
		// second fills the phone, clears the name and expects the name message.
		type(activity, R.id.conta_et_data, "没有电话的留言");
		activity.findViewById(R.id.conta_iv_tj).performClick();
		assertEquals("手机号码与内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.conta_et_name, "");
		type(activity, R.id.conta_et_lxdh, "13700000007");
		activity.findViewById(R.id.conta_iv_tj).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackNeedsLoginAndReachesTheServer() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(activity, R.id.feed_et_data, "希望增加夜间模式");
		activity.findViewById(R.id.feed_iv_tj).performClick();
		assertEquals("您未登录不能反馈，是否登录？", latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled after the button click so any queued work runs before the next
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), login.getComponent().getClassName());
		// choose is sent as the string "1", the same extra HomeActivityTest passes when it opens
		// the login screen.
		assertEquals("1", login.getStringExtra("choose"));
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("2");
		// A new activity is built after the user id is set, so this submit runs in the logged-in
		// state.
		activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(activity, R.id.feed_et_data, "希望增加夜间模式");
		activity.findViewById(R.id.feed_iv_tj).performClick();
		assertTrue(await(() -> "反馈成功，谢谢！".equals(latestDialogMessage())));
		JsonObject report = Store.first("reports", "content", "希望增加夜间模式");
		assertEquals("2", Store.str(report, "userid"));
		assertNull(Store.str(report, "what"));
	}
}
