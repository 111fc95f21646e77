/*
 * Checks that a successful pay answer makes WXPayEntryActivity record the payment on the server,
 * with its kind taken from the title PayActivity was started with. pay() opens PayActivity as the
 * pay page would and presses pay, then paid() builds the success intent for WXPayEntryActivity.
 * pay() must come first, since that intent carries only a type and an error code, so the amount,
 * article and title must come from PayActivity.
 */
package com.renlevo.activity.wxapi;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.Store;

import com.google.gson.JsonObject;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.PayActivity;
import com.renlevo.activity.R;
import com.renlevo.activity.TestSupport;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat Pay's answer that the payment is made (set by the test alone): the payment is recorded under its kind. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		((MyApplication) RuntimeEnvironment.getApplication()).setUserid("1");
	}

	/** Pays on PayActivity, as the pay page starts it. */
	private static void pay(String title, String articleid) {
		// These are the extras the pay page sends: the amount in hundredths, 500 for 5, and strTs,
		// the page title that decides the kind.
		Intent intent = new Intent().putExtra("price", "500").putExtra("articleid", articleid)
				.putExtra("content", "捐款").putExtra("strTs", title);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		pay.findViewById(R.id.pay_bt_pay).performClick();
	}

	/** WeChat's answer that the payment is made: this test sets it, the stand-in never does. */
	private static Intent paid() {
		// Type 5 with error code 0 is the successful answer.
		return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERRCODE, 0);
	}

	@Test
	public void paymentIsRecordedUnderItsKind() throws Exception {
		// The charity page title is recorded as kind chid, with money 500 and an empty timeid.
		pay("慈善公社详情页", "904");
		Robolectric.buildActivity(WXPayEntryActivity.class, paid()).setup();
		assertTrue(await(() -> "数据上传完成，请返回刷新！".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject payment = Store.first("payments", "id", "904");
		assertEquals("chid", Store.str(payment, "kind"));
		assertEquals("1", Store.str(payment, "userid"));
		assertEquals("500", Store.str(payment, "money"));
		assertEquals("", Store.str(payment, "timeid"));
		// The second title must lead to kind cid; its row is awaited instead of the toast, since
		// the toast left by the first payment would already match.
		pay("我的众筹详情页", "905");
		Robolectric.buildActivity(WXPayEntryActivity.class, paid()).setup();
		assertTrue(await(() -> Store.first("payments", "id", "905") != null));
		assertEquals("cid", Store.str(Store.first("payments", "id", "905"), "kind"));
	}
}
