package com.student.ijiaxiao_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.student.ijiaxiao_studio.service.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Offers, my offers, the message centre and the version update. */
public class OffersTest extends AppTestBase {

	/**
	 * The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
	 * wrapped adapter holds only the data rows, so counts and positions here leave the headers
	 * out.
	 */
	private static BaseAdapter rows(Activity a) {
		return (BaseAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.listview)).getAdapter())
				.getWrappedAdapter();
	}

	/**
	 * Builds a new view for position i with no recycled view, so its text reflects the adapter's
	 * data at the moment of the call rather than what was last laid out; a click on it runs the
	 * row's own listeners.
	 */
	private static View row(Activity a, int i) {
		return rows(a).getView(i, null, (ListView) a.findViewById(R.id.listview));
	}

	/** Logs in, taps an offer button of the home screen and waits for the list. */
	private static PackageActivity offers(String name, String pass, int button) {
		MainTabActivity main = login(name, pass);
		main.findViewById(button).performClick();
		PackageActivity list = next(main, PackageActivity.class);
		// The rows come from a network answer, so the looper is idled until at least one arrives,
		// failing after about twenty seconds.
		idleUntil("offers", () -> rows(list).getCount() > 0);
		return list;
	}

	/** Opens row i of the list and returns the detail screen. */
	private static PackageDateilActivity open(PackageActivity list, int i) {
		row(list, i).performClick();
		// Idling runs the work the click queued, so the detail screen's start is recorded before
		// next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return next(list, PackageDateilActivity.class);
	}

	/**
	 * Returns the server's claim record for this user id and offer id, or null when the server has
	 * stored no such claim.
	 */
	private static JsonObject claim(String yhid, String id) {
		for (JsonElement e : server.db().getAsJsonArray("claims")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("yhid").getAsString().equals(yhid) && c.get("xthdid").getAsString().equals(id)) return c;
		}
		return null;
	}

	/**
	 * Returns the offer's remaining-count field as a string, or null for an unknown id; tests read
	 * it to see the server lower the count.
	 */
	private static String left(String id) {
		for (JsonElement e : server.db().getAsJsonArray("offers")) {
			if (e.getAsJsonObject().get("xthdid").getAsString().equals(id)) return e.getAsJsonObject().get("xtsysl").getAsString();
		}
		return null;
	}

	@Test
	public void giftPackClaimedThroughTheInfoFormAndTheListRefreshes() {
		PackageActivity list = offers("liming", "123456", R.id.iv_lb);
		assertEquals("速约礼包", text(list, R.id.left));
		assertEquals(2, rows(list).getCount());
		// The pattern allows any text without the remaining marker between the title and the count
		// line, so other row lines may vary; the row shows 12 of 50 left and not yet claimed.
		assertTrue(screenText(row(list, 0)).matches("新学员见面礼包\n[^剩]*剩余:12/50\n未领取\n"));
		PackageDateilActivity detail = open(list, 0);
		assertEquals("新学员见面礼包", text(detail, R.id.title));
		// The detail screen puts the total first and the remaining count second, the reverse of
		// the list row.
		assertEquals("50/12", text(detail, R.id.number));
		assertEquals("2015-06-01 08:30~2030-12-31 18:00", text(detail, R.id.endtime));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.image)).getAdapter().getCount());
		assertEquals("  领取  ", text(detail, R.id.btn));

		detail.findViewById(R.id.btn).performClick();
		PackageInfoActivity info = next(detail, PackageInfoActivity.class);
		// Each case is phone, address and the expected toast: an empty phone, a too-short phone
		// and a blank address are refused in that order, and the form must stay open each time.
		String[][] refused = { { "", "思明路1号", "请输入您的手机号码" }, { "1380000", "思明路1号", "您输入手机号码有误" },
				{ "13800000001", " ", "请输入您的地址" } };
		for (String[] r : refused) {
			type(info, R.id.phone, r[0]);
			type(info, R.id.addr, r[1]);
			info.findViewById(R.id.btn).performClick();
			assertEquals(r[2], toast());
			assertFalse(info.isFinishing());
		}
		// The last refused case left a valid phone in its field, so only the address is retyped.
		type(info, R.id.addr, "思明路1号");
		info.findViewById(R.id.btn).performClick();
		assertTrue(info.isFinishing());
		// Robolectric does not deliver results between activities by itself, so the info screen's
		// result is handed to the detail screen here; this is what sends the claim.
		shadowOf(detail).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

		idleUntilToast("领取成功");
		// One claim lowers the remaining count from 12 to 11, both on screen and in the server's
		// offer record.
		assertEquals("50/11", text(detail, R.id.number));
		assertEquals("  已领取  ", text(detail, R.id.btn));
		assertFalse(detail.findViewById(R.id.btn).isEnabled());
		JsonObject c = claim("1", "1");
		assertEquals("13800000001", c.get("phone").getAsString());
		assertEquals("思明路1号", c.get("addr").getAsString());
		assertEquals("11", left("1"));

		detail.findViewById(R.id.left).performClick();
		assertTrue(detail.isFinishing());
		// Leaving the detail hands its result to the list, which is expected to fetch again and
		// then show the claimed state and the new count.
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idleUntil("the list to refresh", () -> screenText(row(list, 0)).contains("已领取"));
		assertTrue(screenText(row(list, 0)).contains("剩余:11/50"));
	}

	@Test
	public void salonJoinedDirectly() {
		PackageActivity list = offers("liming", "123456", R.id.iv_sl);
		assertEquals("速约沙龙", text(list, R.id.left));
		PackageDateilActivity detail = open(list, 0);
		assertEquals("  参与  ", text(detail, R.id.btn));
		detail.findViewById(R.id.btn).performClick();
		idleUntilToast("参与成功");
		// A salon is joined by the button alone: no info form is started.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("40/38", text(detail, R.id.number));
		assertEquals("  已参与  ", text(detail, R.id.btn));
		assertEquals("38", left("4"));
		assertTrue(claim("1", "4") != null);
	}

	@Test
	public void secondExchangeIsRefusedByTheServer() {
		PackageActivity list = offers("liming", "123456", R.id.iv_sc);
		assertEquals("速约商城", text(list, R.id.left));
		Intent stale = null;
		for (int round = 0; round < 2; round++) {
			// the second time from the same (not refreshed) row, as a second tap would
			PackageDateilActivity detail = round == 0 ? open(list, 0) : launch(PackageDateilActivity.class, stale);
			stale = detail.getIntent();
			assertEquals("  兑换  ", text(detail, R.id.btn));
			detail.findViewById(R.id.btn).performClick();
			PackageInfoActivity info = next(detail, PackageInfoActivity.class);
			type(info, R.id.phone, "13800000001");
			type(info, R.id.addr, "思明路1号");
			info.findViewById(R.id.btn).performClick();
			// The result code is given as RESULT_OK directly instead of being read from the info
			// screen.
			shadowOf(detail).receiveResult(info.getIntent(), Activity.RESULT_OK, shadowOf(info).getResultIntent());
			idleUntilToast(round == 0 ? "兑换成功" : "您已兑换过了");
			// After the success the screen reads 4 left of 10; after the refusal it shows 5, the
			// count carried in the reused intent, while the server still holds 4.
			assertEquals(round == 0 ? "10/4" : "10/5", text(detail, R.id.number));
		}
		assertEquals("4", left("3"));
		assertTrue(claim("1", "3") != null);
		// Two claim records in total show that the refused second exchange stored nothing new.
		assertEquals(2, server.db().getAsJsonArray("claims").size());
	}

	@Test
	public void myOffersListTheClaimWithItsCode() {
		MainTabActivity main = login("chenqiang", "abc123");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Tab index 2 is the screen holding the my-offers entry, and idling lets its fragment come
		// up before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.lin_activity).performClick();
		MyPackageActivity mine = next(main, MyPackageActivity.class);
		idleUntil("my offers", () -> rows(mine).getCount() > 0);
		assertEquals(1, rows(mine).getCount());
		// A claimed offer's row shows its title followed by its activity code.
		assertTrue(screenText(row(mine, 0)).contains("安全驾驶沙龙\n活动码:SY0001"));
		row(mine, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MyPackageDateilActivity detail = next(mine, MyPackageDateilActivity.class);
		assertEquals("SY0001", text(detail, R.id.activity_hdm));
		assertEquals("安全驾驶沙龙", text(detail, R.id.title));
	}

	@Test
	public void aTappedPushOpensTheMessageCentreWithTheStudentsMessages() {
		login("liming", "123456");
		Application app = RuntimeEnvironment.getApplication();
		// Imitates the broadcast the push library sends when a notification is tapped; the screen
		// it opens is started from the application, so it is read from the application's shadow
		// below.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(JPushActivity.class.getName(), opened.getComponent().getClassName());
		JPushActivity messages = Robolectric.buildActivity(JPushActivity.class, opened).setup().get();
		idleUntil("messages", () -> rows(messages).getCount() > 0);
		assertEquals("消息中心", text(messages, R.id.left));
		assertEquals(2, rows(messages).getCount());
		assertTrue(screenText(row(messages, 0)).contains("报名成功"));
		assertTrue(screenText(row(messages, 1)).contains("新学员见面礼包开始领取啦。"));

		// Logging in as a second account replaces the stored login; that account has no messages,
		// so the list is hidden and the tip shown instead.
		login("wangfang", "654321");
		JPushActivity none = launch(JPushActivity.class, new Intent());
		idleUntil("no messages", () -> none.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(none, R.id.tip));
		assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
	}

	// ---- version update

	/** Raises the server's version above the app's, starts the app and waits for the update dialog. */
	private static WelcomeActivity startWithNewerVersion(String forced) {
		// Version 2 is set on the server's app record so the app sees a newer version; isforced is
		// Y or N.
		server.db().getAsJsonObject("app").addProperty("version", 2);
		server.db().getAsJsonObject("app").addProperty("isforced", forced);
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		// The dialog fragment exists before its view is created, so both are waited for.
		idleUntil("the update dialog", () -> dialog(welcome) != null && dialog(welcome).getView() != null);
		String shown = screenText(dialog(welcome).getView());
		// startsWith lets anything after the two buttons' texts pass.
		assertTrue(shown, shown.startsWith("升级提示\n发现新版本，请及时更新！\n1. 新增速约商城\n2. 修复已知问题\n以后再说\n立即更新"));
		return welcome;
	}

	private static DialogFragment dialog(WelcomeActivity w) {
		// Looks the dialog up by the tag it is shown with; null when no update was offered.
		return (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
	}

	@Test
	public void updateNowDownloadsThePackageAndOffersItForInstall() throws Exception {
		WelcomeActivity welcome = startWithNewerVersion("N");
		dialog(welcome).getView().findViewById(R.id.btn_confirmation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// Update now starts a download service rather than downloading in the activity; its intent
		// carries the URL and the target file path.
		Intent start = shadowOf(app).getNextStartedService();
		File apk = new File(DownloadService.getApkpath() + "suyue.apk");
		assertEquals("http://203.0.113.10/jx/download/suyue.apk", start.getStringExtra("URL"));
		assertEquals(apk.toString(), start.getStringExtra("APK_SDPATH"));
		// Robolectric does not run started services, so the service is built from the recorded
		// intent and its start command is run here.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The array keeps the intent the lambda took, because getNextStartedActivity removes it
		// from the queue.
		idleUntil("the install offer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("suyue update package, version 2\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}

	@Test
	public void updateLaterGoesOnButAForcedUpdateClosesTheApp() {
		WelcomeActivity welcome = startWithNewerVersion("N");
		dialog(welcome).getView().findViewById(R.id.btn_cancel).performClick();
		idleUntil("the welcome screen to go on", welcome::isFinishing);
		// next asserts that refusing an unforced update went on to the main tab screen.
		next(welcome, MainTabActivity.class);

		WelcomeActivity forced = startWithNewerVersion("Y");
		dialog(forced).getView().findViewById(R.id.btn_cancel).performClick();
		idleUntil("the app to close", forced::isFinishing);
		// Refusing a forced update finishes the welcome screen and starts no other screen.
		assertNull(shadowOf(forced).getNextStartedActivity());
	}

	@Test
	public void noNewerVersionGoesStraightOn() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		idleUntil("the welcome screen to go on", welcome::isFinishing);
		// With the server's seeded version no dialog fragment is ever added.
		assertNull(dialog(welcome));
		next(welcome, MainTabActivity.class);
	}
}
