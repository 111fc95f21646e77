/*
 * Drives WebViewPayActivity on charity article 902 and the PayActivity it starts, reusing the menu
 * and bridge helpers from WebViewActivityTest. setUp only starts the server and sets no user id,
 * so each test decides on login by calling setUserid before open(), and the login check can be
 * seen first. A pay request enters through the jsInterface bridge, an amount dialog turns it into
 * a PayActivity intent, and the pay answer intent is handed to WXPayEntryActivity by hand.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static com.renlevo.activity.WebViewActivityTest.fromPage;
import static com.renlevo.activity.WebViewActivityTest.latestDialogMessage;
import static com.renlevo.activity.WebViewActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import appserver.Store;

import com.google.gson.JsonObject;
import com.renlevo.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay page of a charity: pay through PayActivity and WeChat's stand-in, and follow. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPayActivityTest {

	private static final String WWW = CommonConnection.CSGSXQPATH + "902&userid=1";
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private WebViewPayActivity open() {
		return open(WWW);
	}

	/**
	 * The what extra, chid, is the kind the follow is stored under, and texttitle begins the
	 * shared text.
	 */
	private WebViewPayActivity open(String www) {
		Intent intent = new Intent().putExtra("title", "慈善公社详情页").putExtra("articleid", "902")
				.putExtra("www", www).putExtra("what", "chid").putExtra("texttitle", "助学");
		return Robolectric.buildActivity(WebViewPayActivity.class, intent).setup().get();
	}

	/** What the page's pay button calls, on the bridge's thread. */
	private static void pageAsksToPay(WebViewPayActivity page, String json) throws Exception {
		WebView web = (WebView) page.findViewById(R.id.video_webview);
		// The bridge registered as jsInterface gets the JSON exactly as the page sends it, with
		// price and content fields.
		fromPage(() -> ((WebViewPayActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("jsInterface")).invokeMethod(json));
	}

	private static void giveAmount(String amount) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void donationGoesToWeChatPayWhichAnswersUnpaidAndNothingIsRecorded() throws Exception {
		app.setUserid("1");
		WebViewPayActivity page = open();
		assertEquals(WWW, shadowOf((WebView) page.findViewById(R.id.video_webview)).getLastLoadedUrl());
		pageAsksToPay(page, "{\"price\":\"无私捐助\",\"content\":\"助学捐款\"}");
		giveAmount("5");
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		// An entered amount of 5 is passed on as 500, a hundred times the amount, while
		// PayActivity shows it as 5.00.
		assertEquals("500", intent.getStringExtra("price"));
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertEquals("￥:5.00", ((TextView) pay.findViewById(R.id.pay_tv_price)).getText().toString());
		// PayActivity keeps the order in static fields: article 902, price 500, an empty timeid
		// and the page title as strTs.
		assertEquals("902", PayActivity.articleid);
		assertEquals("500", PayActivity.price);
		assertEquals("", PayActivity.timeid);
		assertEquals("慈善公社详情页", PayActivity.strTs);
		pay.findViewById(R.id.pay_bt_pay).performClick();
		// Pressing pay starts the answer activity straight away, with type 5 and error code -2,
		// not the 0 that WXPayEntryActivityTest uses for a made payment.
		Intent answer = shadowOf(pay).getNextStartedActivity();
		assertEquals("com.renlevo.activity.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
		assertEquals(5, answer.getIntExtra(WXAPIFactory.EXTRA_TYPE, 0));
		assertEquals(-2, answer.getIntExtra(WXAPIFactory.EXTRA_ERRCODE, 0));
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// With no toast and no payments row for 902, this answer must leave nothing recorded.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(Store.first("payments", "id", "902"));
	}

	@Test
	public void payNeedsLoginAndAWholeAmount() throws Exception {
		WebViewPayActivity page = open();
		pageAsksToPay(page, "{\"price\":\"无私捐助\",\"content\":\"助学捐款\"}");
		// Without a user id the pay request stops at the login question.
		assertEquals("您未登录，是否登录？", latestDialogMessage());
		app.setUserid("1");
		page = open();
		pageAsksToPay(page, "{\"price\":\"无私捐助\",\"content\":\"助学捐款\"}");
		// An amount with a decimal point is refused with a toast, and no PayActivity is started.
		giveAmount("5.5");
		assertEquals("请正确输入金额，不允许空或小数点！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void followOnACharityPage() throws Exception {
		app.setUserid("1");
		menu(open(), 1);
		assertTrue(await(() -> "关注成功！".equals(latestDialogMessage())));
		JsonObject follow = Store.first("follows", "id", "902");
		assertEquals("chid", Store.str(follow, "kind"));
		assertEquals("1", Store.str(follow, "userid"));
	}

	@Test
	public void sharesThePageOfALinkWithoutUserid() {
		// The page is opened without &userid=1, and the shared link must still get &isshare=1
		// appended.
		WebViewPayActivity page = open(CommonConnection.CSGSXQPATH + "902");
		menu(page, 0);
		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("助学 " + CommonConnection.CSGSXQPATH + "902&isshare=1", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
