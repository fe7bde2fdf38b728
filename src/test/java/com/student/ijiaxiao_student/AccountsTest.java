/*
 * Robolectric tests that drive the account screens as a user would, by clicking views and typing
 * into fields. They then check the toasts, the screens opened next, the records in the test
 * server's JSON store and the user saved in MyApplication. The helpers at the top build the usual
 * routes: from the welcome screen to the main tabs, to the login screen, to the 我的 tab, and to the
 * info screen once it has loaded. Several tests start the app again with start() to check what the
 * saved login does on a later launch.
 */
package com.student.ijiaxiao_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.student.ijiaxiao_student.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs: register, log in, passwords, my info, avatar, feedback, about us, push. */
public class AccountsTest extends AppTestBase {

	/** The app's start as the launcher does it: the welcome screen goes on to the main tabs. */
	private static MainTabActivity start() {
		// Launched with ACTION_MAIN as the launcher does it; only after the welcome screen
		// finishes itself is the screen it started expected to be MainTabActivity.
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		idleUntil("the welcome screen to go on", welcome::isFinishing);
		return next(welcome, MainTabActivity.class);
	}

	private static LoginActivity loginScreen(MainTabActivity main) {
		// The login button on the main screen is the way in; that click must have started
		// LoginActivity.
		main.findViewById(R.id.login).performClick();
		return next(main, LoginActivity.class);
	}

	/** The 我的 tab's view. */
	private static View meTab(MainTabActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Tab index 2 is the 我的 tab. Its fragment appears under the tag "我的" only once the switch
		// has been processed, so the lookup waits for it before reading its view.
		idleUntil("the 我的 tab", () -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
		return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	private static MyInfoActivity myInfo(MainTabActivity main) {
		meTab(main).findViewById(R.id.lin_myinfo).performClick();
		MyInfoActivity info = next(main, MyInfoActivity.class);
		// The info screen hides its loading view once the getinfo answer is in, so callers get the
		// screen with its fetched fields filled in.
		idleUntil("getinfo", () -> info.findViewById(R.id.loading).getVisibility() == View.GONE);
		return info;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * ids and values are paired by position; values needs at least as many entries as ids.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
	}

	/**
	 * Tests add properties to the returned record and then expect the app's next request to see
	 * them.
	 */
	private static JsonObject user(String id) {
		return find("users", "xtyhid", id);
	}

	/**
	 * Gives -1 while the view holds no BitmapDrawable, so waits on a width keep polling until the
	 * loaded image has arrived.
	 */
	private static int bitmapWidth(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/**
	 * The user MyApplication keeps as logged in; its fields are what carries over into the next
	 * start.
	 */
	private static User.UserDateil saved() {
		return MyApplication.context().getLoginUser();
	}

	@Test
	public void registerChecksFieldsCreatesAccountAndRefusesUsedEmail() {
		LoginActivity login = loginScreen(start());
		click(login, R.id.login_regist);
		RegisterActivity reg = next(login, RegisterActivity.class);
		int[] form = { R.id.email, R.id.pass, R.id.confirm_pass, R.id.phone, R.id.wechat };
		// Each row holds the email, password, confirmation, phone and the toast it must give. The
		// rows hit one check each, in order: empty email, a password too short, a differing
		// confirmation, an email without @, and a phone number too short to match.
		String[][] bad = { { "", "111111", "111111", "", "请输入您的邮箱" },
				{ "zhao@example.com", "123", "123", "", "您输入密码过于简单" },
				{ "zhao@example.com", "111111", "222222", "", "您输入的密码不一致" },
				{ "zhao.example.com", "111111", "111111", "", "您输入的邮箱不正确" },
				{ "zhao@example.com", "111111", "111111", "1380000", "您输入的手机号码不正确" } };
		for (String[] f : bad) {
			fill(reg, form, f[0], f[1], f[2], f[3], "");
			click(reg, R.id.regist);
			// Each refusal is read at once with no wait, so these checks run on the device before
			// any request.
			assertEquals(f[4], toast());
		}
		// None of the refused forms reached the server, so the store still holds its three
		// starting users.
		assertEquals(3, server.db().getAsJsonArray("users").size());

		fill(reg, form, "zhao@example.com", "111111", "111111", "13900000001", "zhao_wx");
		click(reg, R.id.regist);
		idleUntil("the account", reg::isFinishing);
		// The new account takes the next id after the three starting users.
		JsonObject u = user("4");
		assertEquals("zhao@example.com", u.get("email").getAsString());
		assertEquals("13900000001", u.get("xtsjhm").getAsString());
		// xtyhlx 5 is the type the server gives this new account, and the later login reports it
		// as the login type.
		assertEquals("5", u.get("xtyhlx").getAsString());

		login = next(reg, LoginActivity.class);
		click(login, R.id.login_regist);
		reg = next(login, RegisterActivity.class);
		fill(reg, form, "zhao@example.com", "222222", "222222", "", "");
		click(reg, R.id.regist);
		// The same email is refused by the server, and the user count stays at four.
		idleUntilToast("该邮箱已被注册");
		assertEquals(4, server.db().getAsJsonArray("users").size());

		login("zhao@example.com", "111111");
		assertEquals("4", saved().getXtyhid());
		assertEquals("5", MyApplication.context().getLoginType());
	}

	@Test
	public void loginRefusesEmptyAndWrongThenSavesUserAndLaterStartsLoggedIn() {
		LoginActivity login = loginScreen(start());
		login.Login(null);
		// The name is checked before the password, and both empty checks answer at once. A wrong
		// password needs the server's answer, so that toast is waited for.
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_name, "liming");
		login.Login(null);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_password, "000000");
		login.Login(null);
		idleUntilToast("用户名或密码错误");
		assertFalse(MyApplication.context().isLogin());

		type(login, R.id.login_password, "123456");
		login.Login(null);
		idleUntil("login", login::isFinishing);
		MainTabActivity main = next(login, MainTabActivity.class);
		assertEquals("1", saved().getXtyhid());
		assertEquals("liming", saved().getLoginname());
		assertEquals("123456", saved().getLoginpass());
		ImageView avatar = (ImageView) main.findViewById(R.id.profile_image);
		assertEquals(View.VISIBLE, avatar.getVisibility());
		// The avatar counts as loaded only when the bitmap is 32 pixels wide; an empty view reads
		// as -1 and keeps the wait going.
		idleUntil("the avatar from the server", () -> bitmapWidth(avatar) == 32);

		// the next start logs in again with the saved name and password and keeps the fresh answer
		user("1").addProperty("xtjfsl", "150");
		main = start();
		// The changed xtjfsl shows that the saved user came from the new answer.
		assertEquals("150", saved().getXtjfsl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.profile_image).getVisibility());
	}

	@Test
	public void loginSavesAUserWhoseAnswerLeavesFieldsOut() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.login_name, "liming");
		type(login, R.id.login_password, "123456");
		// The answer carries only xtyhid and xtyhlx. The login must still finish and save the
		// user, with a left-out text field read back as an empty string rather than null.
		brokenServer("{\"error\":0,\"user\":{\"xtyhid\":\"1\",\"xtyhlx\":\"1\"}}");
		login.Login(null);
		idleUntil("login", login::isFinishing);
		assertEquals("1", saved().getXtyhid());
		assertEquals("", saved().getXtyhxm());
	}

	@Test
	public void forgotPasswordMailsKnownAccountAndRefusesUnknown() {
		LoginActivity login = loginScreen(start());
		click(login, R.id.login_forget);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		// An empty field is refused on the device; an unknown account is refused by the server.
		click(forget, R.id.found);
		assertEquals("请输入您的账号/邮箱/身份证号", toast());
		type(forget, R.id.name, "nobody@example.com");
		click(forget, R.id.found);
		idleUntilToast("该账号不存在");

		type(forget, R.id.name, "liming@example.com");
		click(forget, R.id.found);
		// On success the form gives way to the tip: the name field is hidden and the tip is shown.
		idleUntil("the tip", () -> forget.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, forget.findViewById(R.id.name).getVisibility());
		// The test server puts the mail in its outbox. The one mail goes to the account's address,
		// and its text holds the current password.
		JsonArray outbox = server.db().getAsJsonArray("outbox");
		assertEquals(1, outbox.size());
		assertEquals("liming@example.com", outbox.get(0).getAsJsonObject().get("to").getAsString());
		assertTrue(outbox.get(0).getAsJsonObject().get("text").getAsString().contains("123456"));
		// Once the tip is showing, the same button closes the screen.
		click(forget, R.id.found);
		assertTrue(forget.isFinishing());
	}

	@Test
	public void changePasswordFromMeTabThenOnlyTheNewOneLogsIn() {
		MainTabActivity main = login("liming", "123456");
		meTab(main).findViewById(R.id.myinfo_chengpassword).performClick();
		UpdatePasswordActivity update = next(main, UpdatePasswordActivity.class);
		int[] form = { R.id.old_pass, R.id.pass, R.id.confirm_pass };
		fill(update, form, "123456", "777", "777");
		click(update, R.id.change);
		// The three refusals are each read at once, with no wait: a new password too short, a
		// confirmation that differs, then a wrong old password.
		assertEquals("您的新密码过于简单", toast());
		fill(update, form, "123456", "777777", "777778");
		click(update, R.id.change);
		assertEquals("你输入的两次密码不一致", toast());
		fill(update, form, "111111", "777777", "777777");
		click(update, R.id.change);
		assertEquals("你输入的原始密码错误", toast());
		fill(update, form, "123456", "777777", "777777");
		click(update, R.id.change);
		idleUntilToast("修改成功");
		assertTrue(update.isFinishing());
		// The server now stores the new password for the account.
		assertEquals("777777", user("1").get("password").getAsString());
		start(); // the saved login now holds the new password
		assertTrue(MyApplication.context().isLogin());
		assertEquals("777777", saved().getLoginpass());

		// LoginActivity is launched directly, so the old password goes straight to the server and
		// must be refused.
		LoginActivity old = launch(LoginActivity.class, new Intent());
		type(old, R.id.login_name, "liming");
		type(old, R.id.login_password, "123456");
		old.Login(null);
		idleUntilToast("用户名或密码错误");
		login("liming", "777777");
		assertEquals("1", saved().getXtyhid());
	}

	@Test
	public void myInfoShowsGetinfoAndOpensMySchool() {
		MainTabActivity main = login("liming", "123456");
		// Raised after login, so 积分:150 can only come from getinfo; the saved user must then take
		// the new value too.
		user("1").addProperty("xtjfsl", "150");
		MyInfoActivity info = myInfo(main);
		String screen = screenText(info.getWindow().getDecorView());
		for (String s : new String[] { "积分:150", "liming", "李明", "13800000001", "C1手动挡", "科目二", "13900000009", "鹭岛驾校" }) {
			// Each value must appear somewhere in the screen's text; the failure message prints
			// the whole text to show what was there.
			assertTrue(s + " in\n" + screen, screen.contains(s));
		}
		assertEquals("150", saved().getXtjfsl());

		click(info, R.id.myinfo_mydrivingscool);
		idleUntil("the school", () -> shadowOf(info).peekNextStartedActivity() != null);
		DrivingSchoolDetailFragmentActivity school = next(info, DrivingSchoolDetailFragmentActivity.class);
		// The school opened is the logged-in user's school, and its address appears only after
		// that screen has loaded.
		assertEquals("1", school.getJXID());
		idleUntil("the school's address", () -> screenText(school.getWindow().getDecorView()).contains("厦门市湖滨南路17号"));
	}

	@Test
	public void changeAvatarUploadsTheCroppedPhoto() {
		start(); // logged out at first
		MainTabActivity main = login("liming", "123456");
		meTab(main).findViewById(R.id.me_img).performClick();
		// Choosing the album starts a pick for a result. The test answers it with a content URI,
		// which the screen turns into a crop request; the crop's answer carries the bitmap in the
		// data extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.friendsmsg_dialog_viewalbum).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// 40 pixels differs from the 32-pixel avatar served before, so a width of 40 later proves
		// the uploaded image is the one shown.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idleUntilToast("修改成功");
		String path = user("1").get("xtgxtx").getAsString();
		assertEquals("img/user/1.png", path); // replaced at the same address
		ImageView header = (ImageView) main.findViewById(R.id.profile_image);
		idleUntil("the uploaded avatar in the header", () -> bitmapWidth(header) == 40);

		MyInfoActivity info = myInfo(main);
		// The saved user keeps the same avatar path, since the upload replaced the file at that
		// address.
		assertEquals(path, saved().getXtgxtx());
		ImageView img = (ImageView) info.findViewById(R.id.info_img);
		idleUntil("the uploaded avatar", () -> bitmapWidth(img) == 40);
	}

	@Test
	public void feedbackRefusesEmptyAndStoresText() {
		MainTabActivity main = login("liming", "123456");
		meTab(main).findViewById(R.id.lin_feedback).performClick();
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		click(feedback, R.id.feedback_btn);
		// An empty text is refused at once, before any request.
		assertEquals("请输入你的意见！", toast());
		type(feedback, R.id.feedback_et, "教练很耐心");
		click(feedback, R.id.feedback_btn);
		idleUntilToast("感谢您的反馈！");
		assertTrue(feedback.isFinishing());
		// Stored with the logged-in user's id as yhid and the typed text as suggest.
		JsonObject stored = server.db().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("1", stored.get("yhid").getAsString());
		assertEquals("教练很耐心", stored.get("suggest").getAsString());
	}

	@Test
	public void aboutUsOpensFromMeTab() {
		MainTabActivity main = start();
		meTab(main).findViewById(R.id.lin_aboutwe).performClick();
		AboutWeActivity about = next(main, AboutWeActivity.class);
		// The screen's title view, with id left, must read 关于我们.
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.left)).getText().toString());
	}

	@Test
	public void pushFollowsLoginAndLogout() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A fixed device id, because after login the push alias must be exactly this id.
		shadowOf(phone).setDeviceId("860000000000002");
		MainTabActivity main = start();
		// Push is set up at start, before anyone logs in.
		assertTrue(JPushInterface.isInited());
		main = login("wangfang", "654321");
		assertEquals("860000000000002", JPushInterface.getAlias());
		assertFalse(JPushInterface.isPushStopped());

		MyInfoActivity info = myInfo(main);
		click(info, R.id.myinfo_mydrivingscool); // not enrolled: no school to show
		idleUntilToast("驾校不存在");
		// Logging out clears the saved user, stops push, finishes the main tabs and opens the
		// login screen.
		click(info, R.id.exit_login);
		assertFalse(MyApplication.context().isLogin());
		assertNull(saved().getXtyhid());
		assertTrue(JPushInterface.isPushStopped());
		assertTrue(main.isFinishing());
		LoginActivity login = next(info, LoginActivity.class);

		type(login, R.id.login_name, "wangfang");
		type(login, R.id.login_password, "654321");
		login.Login(null);
		idleUntil("login", login::isFinishing);
		// Logging in again resumes push for the same account.
		assertFalse(JPushInterface.isPushStopped());
		assertEquals("2", saved().getXtyhid());
	}
}
