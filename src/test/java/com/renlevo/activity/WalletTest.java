/*
 * Tests the wallet screens against users 1 and 2 already held in the Store. logIn copies a user
 * row into the session, and the tests then compare Store balances and withdrawal rows before and
 * after each request. Helpers read view texts, flatten list rows into strings, read or answer the
 * latest dialog and compute expected balances. withdrawal opens the form with the member's current
 * balance as its money extra.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet: balance, voucher account, withdrawal password, withdrawals and e-voucher payment. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The session a log in gives the member. */
	private JsonObject logIn(String userid) {
		JsonObject user = Store.first("users", "userid", userid);
		app.setUserid(userid);
		app.setName(Store.str(user, "name"));
		app.setPhone(Store.str(user, "phone"));
		app.setHeadimg(Store.str(user, "headimg"));
		app.setVoucher(Store.str(user, "voucher"));
		app.setWithdraw_pass(Store.str(user, "withdraw_pass"));
		return user;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Each row's texts joined. */
	private static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Depth-first concatenation with no separator, which is why the expected row strings run their
	 * fields together.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; String.valueOf keeps a null message from throwing.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void enterPassword(String pwd) {
		// The password dialog's view is a single EditText; the text is typed, then the positive
		// button submits it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(pwd);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String voucher(String userid) {
		return Store.str(Store.first("users", "userid", userid), "voucher");
	}

	/**
	 * Locale.ROOT keeps the decimal point a dot. For example, 50.00 minus 10 gives 40.00; a
	 * negative price adds, as used for the merchant's credit.
	 */
	private static String minus(String money, double price) {
		return String.format(Locale.ROOT, "%.2f", Double.parseDouble(money) - price);
	}

	private ApplicationWithdrawalActivity withdrawal() {
		// The form gets user 2's current stored balance, which the over-balance check compares
		// against.
		Intent intent = new Intent().putExtra("money", voucher("2"));
		return Robolectric.buildActivity(ApplicationWithdrawalActivity.class, intent).setup().get();
	}

	private static JsonObject lastWithdrawal(String userid) {
		// Takes the last of the rows Store.where returns as the newest withdrawal.
		List<JsonObject> rows = Store.where("withdrawals", "userid", userid);
		return rows.get(rows.size() - 1);
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void walletShowsTheBalanceAndOpensItsScreens() throws Exception {
		logIn("2");
		MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// The balance label must match the stored voucher in this exact format.
		assertTrue(await(() -> ("￥:" + voucher("2") + "元").equals(text(activity, R.id.mywall_tv_ye))));
		activity.findViewById(R.id.vou_iv_one).performClick();
		assertEquals(VoucherssActivity.class.getName(), next(activity));
		activity.findViewById(R.id.vou_iv_one2).performClick();
		assertEquals(ElectronicVouchersActivity.class.getName(), next(activity));
		activity.findViewById(R.id.myall_iv_two1).performClick();
		assertEquals("com.zxing.activity.CaptureActivity", next(activity));
	}

	@Test
	public void voucherAccountShowsTotalsAndTheFourHistories() throws Exception {
		logIn("2");
		VoucherssActivity activity = Robolectric.buildActivity(VoucherssActivity.class).setup().get();
		assertTrue(await(() -> ("￥:" + voucher("2") + "元").equals(text(activity, R.id.vou_tv_zong))));
		assertEquals("领取代金券总额￥:200.00元", text(activity, R.id.vou_tv_ze1));
		assertTrue(rows(activity, R.id.vou_lv_data).contains("2016-03-02 09:20明远商贸收取了200.00元"));
		assertTrue(rows(activity, R.id.vou_lv_datas).contains("2016-03-04 14:10您收取了张明30.00元"));
		assertTrue(rows(activity, R.id.vou_lv_data1).contains("2016-03-05 15:30您向明远商贸支出了50.00元"));
		assertTrue(rows(activity, R.id.vou_lv_datas1).contains("您于2016-03-08 11:00以支付宝方式提现了100.00元已到账"));
	}

	@Test
	public void memberWithoutPasswordSetsOneAndThenWithdraws() throws Exception {
		logIn("1");
		// The string false marks a member with no withdrawal password, which makes the withdrawal
		// icon ask to set one.
		app.setWithdraw_pass("false");
		ActivityController<VoucherssActivity> account = Robolectric.buildActivity(VoucherssActivity.class).setup();
		account.get().findViewById(R.id.vou_iv_tx).performClick();
		assertEquals("您尚未设置密码，是否设置？", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SetWithdrawalsPasswordActivity.class.getName(), next(account.get()));

		SetWithdrawalsPasswordActivity set = Robolectric.buildActivity(SetWithdrawalsPasswordActivity.class).setup().get();
		// A wrong login password must be refused before the new withdrawal password is accepted.
		type(set, R.id.set_et_pwd, "000000");
		type(set, R.id.set_et_new, "135790");
		set.findViewById(R.id.set_bt_submit).performClick();
		assertTrue(await(() -> "登录密码错误！".equals(ShadowToast.getTextOfLatestToast())));
		type(set, R.id.set_et_pwd, "123456");
		set.findViewById(R.id.set_bt_submit).performClick();
		// The screen closes once the server accepts, and the new password lands in both the
		// session and the Store.
		assertTrue(await(set::isFinishing));
		assertEquals("135790", app.getWithdraw_pass());
		assertEquals("135790", Store.str(Store.first("users", "userid", "1"), "withdraw_pass"));

		// Cycles the account screen back to resumed, as on return from the password screen; the
		// same tap now opens the withdrawal form.
		account.pause().stop().restart().start().resume();
		account.get().findViewById(R.id.vou_iv_tx).performClick();
		assertEquals(ApplicationWithdrawalActivity.class.getName(), next(account.get()));
	}

	@Test
	public void withdrawToAlipayIsRecordedAndLowersTheBalance() throws Exception {
		logIn("2");
		String before = voucher("2");
		ApplicationWithdrawalActivity activity = withdrawal();
		type(activity, R.id.appli_et_test1, "李华");
		type(activity, R.id.appli_et_test2, "lihua@alipay.example");
		type(activity, R.id.appli_et_test3, "10");
		activity.findViewById(R.id.appli_iv_tx).performClick();
		// User 2's withdrawal password, copied into the session by logIn.
		enterPassword("888888");
		assertTrue(await(() -> "已提交成功，待后台处理...".equals(dialogMessage())));
		assertEquals(minus(before, 10), voucher("2"));
		JsonObject row = lastWithdrawal("2");
		assertEquals("支付宝", Store.str(row, "bank_card_class"));
		assertEquals("lihua@alipay.example", Store.str(row, "bank_card_number"));
		// The price is stored with two decimals even though 10 was typed.
		assertEquals("10.00", Store.str(row, "price"));
	}

	@Test
	public void withdrawalIsRefusedOnEmptyFieldsTooMuchOrAWrongPassword() throws Exception {
		logIn("2");
		int before = Store.where("withdrawals", "userid", "2").size();
		ApplicationWithdrawalActivity activity = withdrawal();
		type(activity, R.id.appli_et_test1, "李华");
		type(activity, R.id.appli_et_test2, "lihua@alipay.example");
		// The amount field is still empty, so the toast comes from a local check and no request is
		// sent.
		activity.findViewById(R.id.appli_iv_tx).performClick();
		assertEquals("数据不能为空！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.appli_et_test3, "99999");
		activity.findViewById(R.id.appli_iv_tx).performClick();
		assertEquals("您的余额不足！", ShadowToast.getTextOfLatestToast());
		// Over the balance no password dialog opens at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(activity, R.id.appli_et_test3, "10");
		activity.findViewById(R.id.appli_iv_tx).performClick();
		enterPassword("111111");
		assertTrue(await(() -> "密码错误，是否找回？".equals(dialogMessage())));
		// A wrong password must add no withdrawal row.
		assertEquals(before, Store.where("withdrawals", "userid", "2").size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SetWithdrawalsPasswordActivity.class.getName(), next(activity));
	}

	@Test
	public void withdrawToABankCard() throws Exception {
		logIn("2");
		String before = voucher("2");
		ApplicationWithdrawalActivity activity = withdrawal();
		// This icon switches to the bank card form, whose fields and submit button differ from the
		// first form's.
		activity.findViewById(R.id.appay_iv_yhk).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.appli_ll_two).getVisibility());
		type(activity, R.id.appli_et_test4, "李华");
		type(activity, R.id.appli_et_test5, "中国银行");
		type(activity, R.id.appli_et_test6, "6222000011112222");
		type(activity, R.id.appli_et_test7, "5");
		activity.findViewById(R.id.appay_iv_submit).performClick();
		enterPassword("888888");
		assertTrue(await(() -> "已提交成功，待后台处理...".equals(dialogMessage())));
		assertEquals(minus(before, 5), voucher("2"));
		JsonObject row = lastWithdrawal("2");
		assertEquals("中国银行", Store.str(row, "bank_card_class"));
		assertEquals("6222000011112222", Store.str(row, "bank_card_number"));
	}

	@Test
	public void withdrawalRecordsListWhatTheServerHolds() throws Exception {
		logIn("2");
		CheckwithdrawalsrecordActivity activity = Robolectric.buildActivity(CheckwithdrawalsrecordActivity.class).setup().get();
		int held = Store.where("withdrawals", "userid", "2").size();
		// Waits until the list shows as many rows as the Store holds for the member, then checks
		// the first one.
		assertTrue(await(() -> rows(activity, R.id.check_lv_txlist).size() == held));
		assertEquals("2016-03-08 11:00￥:100.00元已到账", rows(activity, R.id.check_lv_txlist).get(0));
	}

	@Test
	public void eVoucherScreenShowsThePaymentCodeAndTheHistory() throws Exception {
		logIn("2");
		ElectronicVouchersActivity activity = Robolectric.buildActivity(ElectronicVouchersActivity.class).setup().get();
		WebView code = (WebView) activity.findViewById(R.id.ele_iv_two);
		// The payment code page and the history come from separate replies, so both are awaited
		// together.
		assertTrue(await(() -> shadowOf(code).getLastLoadedUrl() != null
				&& !rows(activity, R.id.ele_lv_txlist).isEmpty()));
		assertEquals("http://app-server.example/api/e_voucher_code.php?userid=2", shadowOf(code).getLastLoadedUrl());
		assertEquals("李华", text(activity, R.id.ele_tv_qkm));
		List<String> rows = rows(activity, R.id.ele_lv_txlist);
		assertTrue(rows.contains("2016-03-02 09:20您收入了：200.00元"));
		assertTrue(rows.contains("2016-03-05 15:30明远商贸向您收取了50.00元"));
		assertTrue(rows.contains("2016-03-08 11:00您转出了：100.00元"));
	}

	@Test
	public void merchantChargeIsApprovedAndPaidWithThePin() throws Exception {
		logIn("2");
		JsonObject charge = new JsonObject();
		charge.addProperty("userid", "2");
		charge.addProperty("merchant_userid", "1");
		charge.addProperty("price", "20.00");
		charge.addProperty("e_voucher", "1");
		// A pending charge on user 2 from merchant 1; the screen finds it only after its code page
		// has loaded.
		Store.add("charges", "chgid", charge);
		ElectronicVouchersActivity screen = Robolectric.buildActivity(ElectronicVouchersActivity.class).setup().get();
		WebView code = (WebView) screen.findViewById(R.id.ele_iv_two);
		assertTrue(await(() -> shadowOf(code).getLastLoadedUrl() != null));
		// Advancing the clock lets the screen's delayed check for charges run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(await(() -> "明远商贸正在向您收取20.00元，是否同意支付？".equals(dialogMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(screen).getNextStartedActivity();
		// The confirm screen is told the merchant and the amount through these extras.
		assertEquals("1", pay.getStringExtra("sjuserid"));
		assertEquals("20.00", pay.getStringExtra("price"));

		String payer = voucher("2");
		String merchant = voucher("1");
		ConfirmPaymentActivity confirm = Robolectric.buildActivity(ConfirmPaymentActivity.class, pay).setup().get();
		type(confirm, R.id.mEdt_num, "888888");
		confirm.findViewById(R.id.con_ib_confirm).performClick();
		assertTrue(await(() -> "支付成功！".equals(dialogMessage())));
		assertEquals(minus(payer, 20), voucher("2"));
		// A negative price in minus adds, so the merchant is expected 20 higher.
		assertEquals(minus(merchant, -20), voucher("1"));
		// Paying must also record a push for the merchant.
		assertTrue(await(() -> Store.first("pushes", "jpush", "1") != null));

		// A crafted intent over the balance; the payer's balance must stay as it was after the
		// first payment.
		Intent tooMuch = new Intent().putExtra("sjuserid", "1").putExtra("price", "99999");
		ConfirmPaymentActivity again = Robolectric.buildActivity(ConfirmPaymentActivity.class, tooMuch).setup().get();
		type(again, R.id.mEdt_num, "888888");
		again.findViewById(R.id.con_ib_confirm).performClick();
		assertTrue(await(() -> "您的余额不足，无法支付！".equals(dialogMessage())));
		assertEquals(minus(payer, 20), voucher("2"));
	}

	@Test
	public void recordsAndAccountCloseTheirLoadingDialogWhenNoReplyComes() throws Exception {
		// logged out: no request is sent
		Robolectric.buildActivity(CheckwithdrawalsrecordActivity.class).setup();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the server fails the request
		logIn("2");
		String records = CommonConnection.XTJLPATH, account = CommonConnection.WDQBPATH;
		// Both static paths go to a missing address and are restored in finally, since later tests
		// share them.
		CommonConnection.XTJLPATH = CommonConnection.WDQBPATH = AppServer.BASE + "missing";
		try {
			Robolectric.buildActivity(CheckwithdrawalsrecordActivity.class).setup();
			// Taken right after setup, while the loading dialog is still the latest one shown.
			Dialog recordsLoading = ShadowDialog.getLatestDialog();
			assertTrue(await(() -> !recordsLoading.isShowing()));
			Robolectric.buildActivity(VoucherssActivity.class).setup();
			Dialog accountLoading = ShadowDialog.getLatestDialog();
			assertTrue(await(() -> !accountLoading.isShowing()));
		} finally {
			CommonConnection.XTJLPATH = records;
			CommonConnection.WDQBPATH = account;
		}
	}

	private static void tap(View view) {
		// Sends real down and up touch events instead of performClick; the view posts its click on
		// up, and the idle runs it.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmTappedTwiceBeforeTheReplyPaysOnce() throws Exception {
		logIn("2");
		String payer = voucher("2");
		Intent pay = new Intent().putExtra("sjuserid", "1").putExtra("price", "1.00");
		ConfirmPaymentActivity confirm = Robolectric.buildActivity(ConfirmPaymentActivity.class, pay).setup().get();
		type(confirm, R.id.mEdt_num, "888888");
		// Both taps land before any reply; settle then waits for every request, so a second
		// payment would already show in the balance.
		tap(confirm.findViewById(R.id.con_ib_confirm));
		tap(confirm.findViewById(R.id.con_ib_confirm));
		assertTrue(await(() -> "支付成功！".equals(dialogMessage())));
		TestSupport.settle();
		assertEquals(minus(payer, 1), voucher("2"));
	}
}
