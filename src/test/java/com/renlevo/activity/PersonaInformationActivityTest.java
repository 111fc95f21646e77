/*
 * Tests the profile screens, each against a member of its own. setUp adds a user row to Store and
 * copies its fields into MyApplication the way a login would. The tests check the displayed
 * fields, the avatar flow of pick, crop and upload, and edits that a later real login through
 * HomeActivity reads back. They also cover a phone change that is refused for a number already
 * taken, and avatar failures: a 404, missing storage and unwritable storage. cropAvatar runs the
 * avatar dialog, the gallery result and the crop result in that order.
 */
package com.renlevo.activity;

import static com.renlevo.activity.TestSupport.await;
import static com.renlevo.activity.WebViewActivityTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Store;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member's profile: view, avatar, edit and phone, each on a member of its own. */
@RunWith(RobolectricTestRunner.class)
public class PersonaInformationActivityTest {

	/**
	 * A static counter, so each setUp in the run builds a different phone number.
	 */
	private static int members;
	private MyApplication app;
	/**
	 * The Store row itself; the tests read it after requests to see what the server wrote.
	 */
	private JsonObject member;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// a member of this test's own, logged in as the login screen would
		member = new JsonObject();
		// Worked example: the first setUp gives 1390000 followed by 1000, i.e. 13900001000, and
		// the next gives 13900001001.
		member.addProperty("phone", "1390000" + (1000 + members++));
		member.addProperty("password", "112233");
		member.addProperty("name", "王芳");
		member.addProperty("gid", "4");
		member.addProperty("headimg", "http://app-server.example/img/head.png");
		member.addProperty("company", "芳华商行");
		member.addProperty("position", "店长");
		member.addProperty("city", "晋中");
		member.addProperty("qq", "20001");
		member.addProperty("wechat", "wangfang");
		member.addProperty("e_mail", "wangfang@example.com");
		Store.add("users", "userid", member);
		// userid is only known after Store.add has filled it in.
		app.setUserid(Store.str(member, "userid"));
		app.setGid("4");
		app.setName("王芳");
		app.setPhone(Store.str(member, "phone"));
		app.setHeadimg("http://app-server.example/img/head.png");
		app.setCompany("芳华商行");
		app.setPosition("店长");
		app.setCity("晋中");
		app.setQq("20001");
		app.setWechat("wangfang");
		app.setE_mail("wangfang@example.com");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsTheSessionAndTheGrade() {
		PersonaInformationActivity activity = Robolectric.buildActivity(PersonaInformationActivity.class).setup().get();
		assertEquals("王芳", text(activity, R.id.per_tv_name));
		assertEquals(app.getPhone(), text(activity, R.id.per_tv_sjb));
		assertEquals("芳华商行", text(activity, R.id.per_tv_sjc));
		assertEquals("wangfang@example.com", text(activity, R.id.per_tv_email));
		Bitmap badge = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.pers_iv_gid)).getDrawable()).getBitmap();
		// Grade 4 from the session must pick the ve drawable; the shadow records which resource
		// the bitmap was decoded from.
		assertEquals(R.drawable.ve, shadowOf(badge).getCreatedFromResId());
	}

	@Test
	public void pickedAvatarIsUploadedAndServedBack() throws Exception {
		// With storage mounted the crop can be saved and uploaded, unlike in the unmounted case
		// further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonaInformationActivity activity = Robolectric.buildActivity(PersonaInformationActivity.class).setup().get();
		activity.findViewById(R.id.per_iv_tx).performClick();
		// Item 1 of the avatar dialog is the gallery choice, as the ACTION_PICK check confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with a content URI makes the activity start the crop screen, whose
		// intent is popped next.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		// The crop returns its bitmap in the data extra, which is what the activity saves and
		// uploads.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(await(() -> "修改成功，需重新登录刷新！".equals(latestDialogMessage())));
		String headimg = Store.str(member, "headimg");
		assertTrue(headimg.startsWith("http://app-server.example/upload/"));
		// what the server serves as the new avatar is the member's cropped picture
		BufferedImage served = ImageIO.read(new URL(headimg));
		assertEquals(300, served.getWidth());
		java.awt.Color middle = new java.awt.Color(served.getRGB(150, 150));
		assertTrue(middle.getGreen() > 240 && middle.getRed() < 16 && middle.getBlue() < 16);
	}

	@Test
	public void editedFieldsReachTheServerAndTheNextLogin() throws Exception {
		EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		assertEquals("芳华商行", text(activity, R.id.per_et_sjc));
		((EditText) activity.findViewById(R.id.per_et_sjc)).setText("芳华百货");
		((EditText) activity.findViewById(R.id.per_et_qq)).setText("20002");
		activity.findViewById(R.id.pers_iv_tj).performClick();
		assertTrue(await(() -> "修改成功，下次登录自动刷新！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("芳华百货", Store.str(member, "company"));
		assertEquals("20002", Store.str(member, "qq"));
		assertEquals("王芳", Store.str(member, "name"));
		// the toast's next login
		app.setUserid(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.home_et_number)).setText(Store.str(member, "phone"));
		((EditText) home.findViewById(R.id.home_et_pwd)).setText("112233");
		home.findViewById(R.id.home_bt_login).performClick();
		assertTrue(await(() -> app.getUserid() != null));
		// These values come from the server's login reply, not from the earlier session.
		assertEquals("芳华百货", app.getCompany());
		assertEquals("20002", app.getQq());
	}

	@Test
	public void phoneIsChangedUnlessAnotherMemberHasIt() throws Exception {
		EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		// The phone field opens the change screen; its intent is passed on so that screen starts
		// as it would in the app.
		profile.findViewById(R.id.per_tv_sjb).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		UnbundlingActivity activity = Robolectric.buildActivity(UnbundlingActivity.class, intent).setup().get();
		String old = app.getPhone();
		((EditText) activity.findViewById(R.id.unb_et_phone)).setText("13800000001");
		activity.findViewById(R.id.unb_bt_tj).performClick();
		assertTrue(await(() -> "该手机号已被使用！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(old, Store.str(member, "phone"));
		assertEquals(old, app.getPhone());
		((EditText) activity.findViewById(R.id.unb_et_phone)).setText("13911112222");
		activity.findViewById(R.id.unb_bt_tj).performClick();
		assertTrue(await(() -> "手机号修改成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("13911112222", Store.str(member, "phone"));
		assertEquals("13911112222", app.getPhone());
		// On success the screen closes itself.
		assertTrue(activity.isFinishing());
	}

	/** Picks a picture and returns a green 300x300 crop of it, as the gallery and the crop would. */
	private static void cropAvatar(PersonaInformationActivity activity) {
		activity.findViewById(R.id.per_iv_tx).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void failedAvatarUploadClosesTheLoadingDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonaInformationActivity activity = Robolectric.buildActivity(PersonaInformationActivity.class).setup().get();
		String path = CommonConnection.XGTXPATH;
		// A static path shared with later tests; pointing it at a missing path makes the server
		// answer 404, and the finally block restores it whatever happens.
		CommonConnection.XGTXPATH = AppServer.BASE + "missing";
		try {
			cropAvatar(activity);
			assertTrue(await(() -> "连接异常404".equals(ShadowToast.getTextOfLatestToast())));
			// The failed upload must still dismiss the loading dialog.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			CommonConnection.XGTXPATH = path;
		}
		// Without mounted storage the crop is not saved, so a toast appears instead of an upload.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		cropAvatar(activity);
		assertTrue(await(() -> "请确认插入sd卡".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void avatarThatCannotBeSavedIsNotUploaded() throws Exception {
		// the storage folder lies under a plain file, so nothing can be written there
		File file = File.createTempFile("storage", null);
		file.deleteOnExit();
		// A directory under a plain file can never be created, so saving the crop fails before any
		// upload.
		ShadowEnvironment.setExternalStorageDirectory(file.toPath().resolve("sd"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonaInformationActivity activity = Robolectric.buildActivity(PersonaInformationActivity.class).setup().get();
		cropAvatar(activity);
		assertTrue(await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("http://app-server.example/img/head.png", Store.str(member, "headimg"));
		// full storage: the file opens, but compress can't write it (the next ten seconds' names lead to /dev/full)
		Path full = Files.createTempDirectory("full");
		full.toFile().deleteOnExit();
		ShadowEnvironment.setExternalStorageDirectory(full);
		// Makes one link for each millisecond of the next ten seconds, 10000 in all, each pointing
		// to /dev/full. A name taken from the current millisecond then opens, but every write to
		// it fails.
		for (long now = System.currentTimeMillis(), t = now; t < now + 10000; t++) {
			Files.createSymbolicLink(full.resolve("img" + t + ".jpg"), Paths.get("/dev/full")).toFile().deleteOnExit();
		}
		// Clears the first failure's toast so the await below cannot pass on it.
		ShadowToast.reset();
		cropAvatar(activity);
		assertTrue(await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("http://app-server.example/img/head.png", Store.str(member, "headimg"));
	}
}
