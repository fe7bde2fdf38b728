package com.student.ijiaxiao_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The reservation jobs: the 预约 tab (coach, practice slots, exams) and 我的 -> 我的预约 (current, history, lesson review). */
public class ReserveTest extends AppTestBase {

	/**
	 * Fragment tags of the reserve tab's sub tabs in tab order, so SUB_TABS[i] must name the
	 * fragment shown by setCurrentTab(i).
	 */
	private static final String[] SUB_TABS = { "预约教练", "预约练车", "预约考试" };

	/** The 预约 tab's fragment. */
	private static Fragment reserveTab(MainTabActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The reserve fragment is found by its tag in the activity's fragment manager.
		return shown(main.getSupportFragmentManager(), "预约");
	}

	/** The view of sub tab i of the 预约 tab. */
	private static View subTab(MainTabActivity main, int i) {
		Fragment tab = reserveTab(main);
		((TabHost) tab.getView().findViewById(android.R.id.tabhost)).setCurrentTab(i);
		// Sub tab fragments live in the reserve fragment's child manager, not in the activity's.
		return shown(tab.getChildFragmentManager(), SUB_TABS[i]).getView();
	}

	private static ListView reserveList(MainTabActivity main, int i, int listId) {
		return subTab(main, i).findViewById(listId);
	}

	/**
	 * Waits until a fragment with the tag is added and has its view, then returns it; fails after
	 * about twenty seconds.
	 */
	private static Fragment shown(android.support.v4.app.FragmentManager fm, String tag) {
		idleUntil(tag, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return fm.findFragmentByTag(tag);
	}

	/** The 我的预约 screen that myReservations opened, run as the system runs it. */
	private static ActivityController<MeReviewActivity> meScreen;

	/** 我的 -> 我的预约, on tab i (当前预约, 历史预约); returns its list. */
	private static ListView myReservations(MainTabActivity main, int i, int listId) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shown(main.getSupportFragmentManager(), "我的").getView().findViewById(R.id.lin_meresver).performClick();
		// The my-reservations screen is built from the intent the tap recorded and kept in
		// meScreen, so a test can later pause, stop and restart it.
		meScreen = Robolectric.buildActivity(MeReviewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		MeReviewActivity me = meScreen.get();
		((TabHost) me.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		// Tab 0 and tab 1 each bring up their own fragment by tag, and the list is looked up
		// inside that fragment's view.
		return shown(me.getSupportFragmentManager(), i == 0 ? "当前预约" : "历史预约").getView().findViewById(listId);
	}

	private static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView lv, int i) {
		// Builds a new row view at call time, so repeated calls see the adapter's latest data.
		return rows(lv).getView(i, null, lv);
	}

	private static String rowText(ListView lv, int i) {
		return screenText(row(lv, i));
	}

	private static void click(ListView lv, int i, int buttonId) {
		row(lv, i).findViewById(buttonId).performClick();
	}

	private static boolean enabled(ListView lv, int i, int buttonId) {
		return row(lv, i).findViewById(buttonId).isEnabled();
	}

	private static String day(int offset) {
		// Today plus the offset, as yyyyMMdd, goes through the app's own date formatter, so
		// expected texts use the same form the rows show.
		return TimeUtils.DealDate(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** A past lesson of account 1, in the server's history. */
	private static void addPastLesson(String id, int day, String signed) {
		// Deep-copies the seeded record with id 2 so the new one keeps its other fields and the
		// original stays untouched; only id, day offset and signed flag change.
		JsonObject r = find("reservations", "xtlcid", "2").deepCopy();
		r.addProperty("xtlcid", id);
		r.addProperty("day", day);
		r.addProperty("xtsfqd", signed);
		server.db().getAsJsonArray("reservations").add(r);
	}

	@Test
	public void reserveTabShowsCoachAndProgress() {
		MainTabActivity main = login("chenqiang", "abc123");
		View tab = reserveTab(main).getView();
		assertEquals("预约教练：张伟", text(tab, R.id.me_coach));
		assertEquals("考试进度：科目三", text(tab, R.id.me_projress));
	}

	@Test
	public void reserveTabAsksToLogInOrToEnrol() {
		// Without a login the welcome screen leads to the main tabs as a guest.
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		idleUntil("the welcome screen to go on", welcome::isFinishing);
		MainTabActivity main = next(welcome, MainTabActivity.class);
		assertEquals("预约教练：暂无", text(reserveTab(main).getView(), R.id.me_coach));
		for (int i = 2; i >= 0; i--) {
			assertEquals("您当前未登录，请登录", text(subTab(main, i), R.id.tip));
		}
		// Tapping the tip of a guest's sub tab starts the login screen.
		subTab(main, 0).findViewById(R.id.tip).performClick();
		next(main, LoginActivity.class);

		MainTabActivity student = login("wangfang", "654321");
		for (int i = 0; i < 3; i++) {
			assertEquals("请先报名驾校", text(subTab(student, i), R.id.tip));
		}
		// For a student not yet enrolled the slot list is hidden along with the tip.
		assertEquals(View.GONE, subTab(student, 1).findViewById(R.id.lianju_listview).getVisibility());
	}

	@Test
	public void reserveCoach() {
		MainTabActivity main = login("liming", "123456");
		ListView lv = reserveList(main, 0, R.id.fragment_coach_listview);
		idleUntil("the school's coaches", () -> rows(lv).getCount() == 3);
		assertTrue(rowText(lv, 1), rowText(lv, 1).contains("刘洋\n剩余数：5\n通过率:88%\n预约"));
		click(lv, 1, R.id.coach_item_reservation);
		// Waits until row 0 reads reserved and row 2's button is disabled, so every row has been
		// updated, not only the tapped one.
		idleUntil("every row reserved", () -> rowText(lv, 0).endsWith("已预约\n") && !enabled(lv, 2, R.id.coach_item_reservation));
		assertEquals("预约成功", toast());
		// The tapped coach's remaining count drops from 5 to 4.
		assertTrue(rowText(lv, 1).contains("剩余数：4"));
		JsonObject me = find("users", "xtyhid", "1");
		// The server stores the reserved coach's id and name on the user record.
		assertEquals("2 刘洋", me.get("xtjlid").getAsString() + " " + me.get("xtjlmc").getAsString());

		click(lv, 1, R.id.ll);
		// Tapping the row body rather than its button opens the coach detail, which starts only
		// after a request, so the looper is idled until the start is recorded.
		idleUntil("the coach detail", () -> shadowOf(main).peekNextStartedActivity() != null);
		CoachSchoolDetailFragmentActivity detail = next(main, CoachSchoolDetailFragmentActivity.class);
		idleUntil("the coach's name", () -> screenText(detail.getWindow().getDecorView()).contains("名字:刘洋"));
	}

	@Test
	public void unreadableAnswersFailLikeALostConnection() throws Exception {
		MainTabActivity main = login("liming", "123456");
		// An empty body with status 200 must end in the failure toast, as a lost connection does.
		brokenServer("");
		reserveList(main, 0, R.id.fragment_coach_listview);
		idleUntilToast("获取失败，请重试");
		serverBack();
		ListView exams = reserveList(main, 2, R.id.fragment_exam_listview);
		idleUntil("the exams", () -> rows(exams).getCount() == 4);
		// An HTML page in place of JSON must also end in the failure toast.
		brokenServer("<html><body>502 Bad Gateway</body></html>");
		click(exams, 1, R.id.exam_reservation);
		idleUntilToast("预约失败，请重试");
	}

	@Test
	public void answersAfterTheScreenIsLeftAreDropped() throws Exception {
		login("liming", "123456");
		// A second main screen is built directly so its lifecycle can be ended while an answer is
		// still pending.
		ActivityController<MainTabActivity> mainScreen = Robolectric.buildActivity(MainTabActivity.class).setup();
		ListView lv = reserveList(mainScreen.get(), 0, R.id.fragment_coach_listview);
		idleUntil("the school's coaches", () -> rows(lv).getCount() == 3);
		// Null makes the broken server answer with status 500 after 200 ms, so the answer arrives
		// after the screens below are destroyed.
		brokenServer(null);
		click(lv, 1, R.id.coach_item_reservation);
		mainScreen.pause().stop().destroy();
		Robolectric.buildActivity(MeReviewActivity.class).setup().pause().stop().destroy();
		// The test passes when idling for a second after the screens are gone raises nothing.
		idleFor(1000);
	}

	@Test
	public void practiceSlotsGroupedReservedAndCancelled() {
		MainTabActivity main = login("liming", "123456");
		ListView lv = reserveList(main, 1, R.id.lianju_listview);
		// 4 days, each a title row and its slots
		idleUntil("the slots", () -> rows(lv).getCount() == 12);
		// Row 0 is today's title row and row 7 the title of the day after tomorrow, so row 8 is
		// that day's first slot.
		assertEquals(day(0) + "\n天气:晴\n", rowText(lv, 0));
		assertEquals(day(2) + "\n天气:小雨\n", rowText(lv, 7));
		assertEquals("08:30-10:30\n剩余人数:3\n取消\n预约\n", rowText(lv, 8));
		assertTrue(enabled(lv, 1, R.id.exam_child_cancel)); // the seeded reservation of today

		click(lv, 8, R.id.exam_child_reservation);
		idleUntil("the slot reserved", () -> enabled(lv, 8, R.id.exam_child_cancel));
		assertEquals("预约成功", toast());
		assertFalse(enabled(lv, 8, R.id.exam_child_reservation));
		assertTrue(rowText(lv, 8).contains("剩余人数:2"));
		// The server's reservation for slot 6 now belongs to account 1.
		assertEquals("1", find("reservations", "xtxjid", "6").get("yhid").getAsString());

		// The cancel confirm dialog is a child of the slots fragment, so that fragment is kept to
		// search in.
		Fragment slots = reserveTab(main).getChildFragmentManager().findFragmentByTag(SUB_TABS[1]);
		click(lv, 8, R.id.exam_child_cancel);
		idleUntil("the confirm dialog", () -> dialog(slots) != null);
		dialog(slots).getView().findViewById(R.id.btn_confirmation).performClick();
		idleUntil("the slot free again", () -> enabled(lv, 8, R.id.exam_child_reservation));
		assertEquals("取消成功", toast());
		assertTrue(rowText(lv, 8).contains("剩余人数:3"));
		// Cancelling removes the reservation record from the server's db.
		assertEquals(null, find("reservations", "xtxjid", "6"));
	}

	private static ConfirmDialogFragment dialog(Fragment f) {
		// Returns the first child ConfirmDialogFragment that already has a view, so a dialog not
		// yet shown counts as absent.
		for (Fragment d : f.getChildFragmentManager().getFragments()) {
			if (d instanceof ConfirmDialogFragment && d.getView() != null) return (ConfirmDialogFragment) d;
		}
		return null;
	}

	@Test
	public void slotRules_fullRefused_lateCancelCostsAPoint() {
		MainTabActivity main = login("liming", "123456");
		ListView lv = reserveList(main, 1, R.id.lianju_listview);
		idleUntil("the slots", () -> rows(lv).getCount() == 12);
		click(lv, 4, R.id.exam_child_reservation); // tomorrow 08:00, no place left
		idleUntilToast("该时段已约满");
		Fragment slots = reserveTab(main).getChildFragmentManager().findFragmentByTag(SUB_TABS[1]);
		click(lv, 1, R.id.exam_child_cancel); // today's lesson: less than 24 hours ahead
		idleUntil("the confirm dialog", () -> dialog(slots) != null);
		dialog(slots).getView().findViewById(R.id.btn_confirmation).performClick();
		idleUntilToast("取消成功，扣除1积分");
		// The user's points field reads 119 after the one point taken for the late cancel.
		assertEquals("119", find("users", "xtyhid", "1").get("xtjfsl").getAsString());
	}

	@Test
	public void examsReservedAndCancelled() {
		MainTabActivity main = login("liming", "123456");
		ListView lv = reserveList(main, 2, R.id.fragment_exam_listview);
		idleUntil("the exams", () -> rows(lv).getCount() == 4);
		// Row 1 is the exam six days ahead; its cancel button is present but disabled while it is
		// not reserved.
		assertEquals(day(6) + "\n天气:多云\n科目二\n剩余人数：8\n取消预约\n预约\n", rowText(lv, 1));
		assertFalse(enabled(lv, 1, R.id.exam_cancel));

		click(lv, 1, R.id.exam_reservation);
		idleUntil("the exam reserved", () -> enabled(lv, 1, R.id.exam_cancel));
		assertFalse(enabled(lv, 1, R.id.exam_reservation));
		assertTrue(rowText(lv, 1).contains("剩余人数：7"));
		// The exam record keeps the ids of its reserved users in the yhids array.
		assertTrue(find("exams", "kmksid", "2").getAsJsonArray("yhids").toString().contains("\"1\""));

		click(lv, 2, R.id.exam_reservation); // 科目三: not this student's subject
		idleUntilToast("只能预约当前科目（科目二）的考试");

		click(lv, 1, R.id.exam_cancel);
		idleUntil("the exam free again", () -> enabled(lv, 1, R.id.exam_reservation));
		assertEquals("取消成功", toast());
		assertTrue(rowText(lv, 1).contains("剩余人数：8"));
	}

	@Test
	public void currentReservationSignedInWithTheDeviceLocation() throws Exception {
		// Location permissions are granted before any screen starts, so the app's location
		// requests are not refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		login("liming", "123456");
		ActivityController<MainTabActivity> mainScreen = Robolectric.buildActivity(MainTabActivity.class).setup();
		ListView lv = myReservations(mainScreen.get(), 0, R.id.listview_mereviewwait);
		mainScreen.pause().stop(); // covered by 我的预约, as the system stops it
		idleUntil("my reservations", () -> rows(lv).getCount() == 1);
		// The row shows date, time, coach, car type and subject, then not signed in and the sign
		// button.
		assertEquals("日期:" + day(0) + "\n时间:08:00-10:00\n教练:张伟\n车型:C1手动挡\n科目:科目二\n未签到\n签到\n", rowText(lv, 0));

		click(lv, 0, R.id.sign_item_btn); // no location yet
		idleUntilToast("未获取到您的位置");
		meScreen.pause().stop().restart().resume(); // left and back

		setDeviceLocation(24.48, 118.09, "厦门市", "厦门市湖滨南路17号");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next fix, one scan span later

		click(lv, 0, R.id.sign_item_btn);
		idleUntil("the lesson gone to history", () -> rows(lv).getCount() == 0);
		assertEquals("签到成功", toast());
		// The tip is a sibling of the list in the same parent view.
		assertEquals("暂无数据", text((View) lv.getParent(), R.id.tip));
		JsonObject r = find("reservations", "xtlcid", "1");
		assertEquals("Y", r.get("xtsfqd").getAsString());
		assertEquals(24.48, r.get("latitude").getAsDouble(), 1e-9);
		assertEquals("厦门市湖滨南路17号", r.get("addr").getAsString());
	}

	@Test
	public void historyInPagesOf20() throws Exception {
		// Twenty signed lessons are added 10 to 29 days back, on top of the two seeded history
		// lessons, so the history holds more than one page.
		for (int i = 0; i < 20; i++) addPastLesson(String.valueOf(100 + i), -10 - i, "Y");
		ListView lv = myReservations(login("liming", "123456"), 1, R.id.listview_mereviewaboutme);
		idleUntil("the first page", () -> rows(lv).getCount() == 20);
		// Rows come newest first, so row 0 is the seeded lesson three days back.
		assertTrue(rowText(lv, 0).startsWith("日期:" + day(-3)));
		assertTrue(rowText(lv, 1).contains("未签到"));
		assertFalse(enabled(lv, 1, R.id.meresver_item_btn)); // only a signed-in lesson can be reviewed

		// scrolled to the end: the next page
		scrollToEnd(lv);
		// The second page brings the two remaining lessons: 20 + 2 = 22 rows.
		idleUntil("the second page", () -> rows(lv).getCount() == 22);
		// The last row is the oldest added lesson, 29 days back.
		assertTrue(rowText(lv, 21).startsWith("日期:" + day(-29)));
		assertFalse(((com.student.ijiaxiao_student.view.AutoListView) lv).shouldLoadNextPage()); // a short page: the end

		// 当前预约 and back: the re-attached tab starts again from the first page, no row twice
		MeReviewActivity me = (MeReviewActivity) lv.getContext();
		((TabHost) me.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// Waiting for the current tab's fragment makes sure the history fragment is detached
		// before switching back.
		shown(me.getSupportFragmentManager(), "当前预约");
		((TabHost) me.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idleUntil("the history again", () -> rows(lv).getCount() != 22);
		// The history shows 20 rows again instead of appending to 22.
		assertEquals(20, rows(lv).getCount());
	}

	@Test
	public void lessonReviewedFromHistory() {
		MainTabActivity main = login("liming", "123456");
		ListView lv = myReservations(main, 1, R.id.listview_mereviewaboutme);
		idleUntil("the history", () -> rows(lv).getCount() == 2);
		Activity me = (Activity) lv.getContext();
		click(lv, 0, R.id.meresver_item_btn);
		idleUntil("the review screen", () -> shadowOf(me).peekNextStartedActivityForResult() != null);
		// The review screen is started for a result, so the request is kept both to launch it and
		// later to hand its result back.
		ShadowActivity.IntentForResult asked = shadowOf(me).getNextStartedActivityForResult();
		AfterClassEvaluation review = launch(AfterClassEvaluation.class, asked.intent);
		idleUntil("no reviews yet", () -> "暂无评价".equals(text(review.findViewById(android.R.id.content), R.id.tip)));

		review.findViewById(R.id.btn).performClick();
		// An empty review is refused with a toast and nothing is stored.
		assertEquals("请输入您的评价", toast());
		assertEquals(null, find("reviews", "pjlx", "1"));
		type(review, R.id.et_text, "教练讲解很细致");
		review.findViewById(R.id.btn).performClick();
		ListView list = review.findViewById(R.id.listview);
		idleUntil("the review listed", () -> rows(list).getCount() == 1 && rowText(list, 0).contains("教练讲解很细致"));
		JsonObject saved = find("reviews", "pjlx", "1");
		// The stored review's lesson id, reviewer id and text are joined with bars to compare them
		// at once.
		assertEquals("2|1|教练讲解很细致", saved.get("xhid").getAsString() + "|" + saved.get("pjyhid").getAsString() + "|" + saved.get("pjjtnr").getAsString());

		// back in history, the list is fetched again
		addPastLesson("50", -1, "Y");
		// Handing back the review's result is what makes the history fetch again; the lesson added
		// just before shows the new fetch, as the list grows from 2 to 3.
		shadowOf(me).receiveResult(asked.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
		idleUntil("the history refreshed", () -> rows(lv).getCount() == 3);
	}
}
