/*
 * Robolectric tests that drive the student app from the home screen through the driving-school
 * list, a school's detail tabs, a coach's screen, reviews and course sign-up. They check what the
 * screen shows against the fake server's JSON store in server.db(). The private helpers chain
 * together: rows unwraps list adapters, schools and count read them, openList and openSchool
 * navigate, and click and tab step the UI and let the main looper run. Most expectations rest on
 * the server's data set, such as a first page of 20 schools and school 21 being the cheapest in
 * the default city.
 */
package com.student.ijiaxiao_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.bean.DrivingSchoolMessage.DrivingSchoolMessageDetail;
import com.student.ijiaxiao_student.drivingschool.environment.DrivingSchoolLookImageActivity;
import com.student.ijiaxiao_student.drivingschool.environment.ImageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SchoolsTest extends AppTestBase {

	/** The rows of a list screen's adapter (header and footer left out). */
	private static Adapter rows(Activity a, int id) {
		// The id must name an AdapterView. Once a ListView has a header or footer it wraps its
		// adapter in a HeaderViewListAdapter, so unwrapping keeps getCount and getItem positions
		// equal to data rows.
		Adapter ad = ((AdapterView<?>) a.findViewById(id)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static List<String> schools(Activity list) {
		List<String> ids = new ArrayList<>();
		Adapter ad = rows(list, R.id.listview);
		// Each row item is cast to DrivingSchoolDetailMessageDetail, and ids keep list order, so
		// tests can compare whole sequences to catch sort and filter changes.
		for (int i = 0; i < ad.getCount(); i++) ids.add(((DrivingSchoolMessageDetail) ad.getItem(i)).getXtjxid());
		return ids;
	}

	private static int count(Activity a, int id) {
		// A view that is not inflated yet gives -1 instead of throwing, so wait conditions such as
		// count(...) == 3 just stay false until the fragment is there.
		return a.findViewById(id) == null ? -1 : rows(a, id).getCount();
	}

	private static void assertShows(View v, String... texts) {
		String screen = screenText(v);
		for (String t : texts) assertTrue(t + " in\n" + screen, screen.contains(t));
	}

	private static String row(Activity a, int id, int pos) {
		// Builds a fresh row view with no recycled view and no parent, so the text does not depend
		// on what the ListView has laid out.
		return screenText(rows(a, id).getView(pos, null, null));
	}

	private static DrivingSchoolListActivity openList(MainTabActivity main) {
		main.findViewById(R.id.tv_xq).performClick();
		DrivingSchoolListActivity list = next(main, DrivingSchoolListActivity.class);
		// Waiting for 20 rows makes the first page the settled state every caller starts from.
		idleUntil("first page", () -> schools(list).size() == 20);
		return list;
	}

	/** From the home screen: the school list sorted by price, then a tap on the school. */
	private static DrivingSchoolDetailFragmentActivity openSchool(MainTabActivity main, String id) {
		DrivingSchoolListActivity list = openList(main);
		list.findViewById(R.id.lowestprice).performClick();
		// School 21 at the top signals that the price-sorted reply has arrived. The id asked for
		// must be on this first page, otherwise indexOf gives -1 and getView fails.
		idleUntil("price order", () -> schools(list).get(0).equals("21"));
		View row = rows(list, R.id.listview).getView(schools(list).indexOf(id), null, null);
		// The tap goes to the row's inner R.id.ll view, which carries the click listener, not to
		// the list item itself.
		return click(list, row.findViewById(R.id.ll), DrivingSchoolDetailFragmentActivity.class);
	}

	private static TabHost tabs(FragmentActivity a, String fragmentTag) {
		// A null tag means the activity's own tab host; a tag such as "详细" picks the nested tab
		// host inside that fragment, and an unknown tag throws a NullPointerException.
		View root = fragmentTag == null ? a.getWindow().getDecorView()
				: a.getSupportFragmentManager().findFragmentByTag(fragmentTag).getView();
		return (TabHost) root.findViewById(android.R.id.tabhost);
	}

	private static void tab(TabHost host, int i) {
		host.setCurrentTab(i);
		// Idling the main looper runs the fragment switch and any posted load before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T click(Activity from, View v, Class<T> cls) {
		v.performClick();
		// peekNextStartedActivity leaves the queued intent in place, so the following next call
		// can still find it.
		idleUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	/** The stored reviews of one kind (pjlx) of school 1 or coach 1, newest first. */
	private static List<JsonObject> reviews(String pjlx) {
		// Type "3" holds school reviews and type "2" holds coach reviews, as the review tests use
		// them.
		return server.db().getAsJsonArray("reviews").asList().stream().map(JsonElement::getAsJsonObject)
				.filter(r -> r.get("pjlx").getAsString().equals(pjlx) && r.get("xhid").getAsString().equals("1")).toList();
	}

	@Test
	public void homeShortcutsAndCityFromLocation() throws Exception {
		// The location is set before launch so that the home screen's first fix already names the
		// city.
		setDeviceLocation(24.48, 118.09, "厦门市", "厦门市湖滨南路17号");

		MainTabActivity main = launch(MainTabActivity.class, new Intent());
		TextView city = (TextView) main.findViewById(R.id.location);
		idleUntil("city from location", () -> city.getText().toString().equals("厦门市"));
		int[] ids = { R.id.iv_lb, R.id.iv_sc, R.id.iv_sl, R.id.tv_xq };
		for (int i = 0; i < 4; i++) {
			main.findViewById(ids[i]).performClick();
			// The first three shortcuts lead to LoginActivity while logged out, and tv_xq opens
			// the school list either way. getNextStartedActivity consumes each intent, so each
			// pass checks only its own click.
			assertEquals((i < 3 ? LoginActivity.class : DrivingSchoolListActivity.class).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.iv_lc).performClick();
		// iv_lc switches the home tab host to tab 1 rather than starting an activity.
		idleUntil("reservation tab", () -> tabs(main, null).getCurrentTab() == 1);

		SelectCityActivity select = click(main, city, SelectCityActivity.class);
		idleUntil("cities", () -> count(select, R.id.listview) == 2);
		((ListView) select.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		assertEquals(109L, shadowOf(select).getResultIntent().getLongExtra("citycode", 0));
		// Robolectric does not hand back results on its own, so the city picker's result is passed
		// to the home screen here, as onActivityResult would receive it.
		shadowOf(main).receiveResult(new Intent(main, SelectCityActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("福州", city.getText().toString());
		// The switch back to tab 0 undoes the earlier move to the reservation tab.
		tab(tabs(main, null), 0);
		main.findViewById(R.id.tv_xq).performClick(); // the school list now opens on 福州
		DrivingSchoolListActivity list = next(main, DrivingSchoolListActivity.class);
		idleUntil("schools of 109", () -> schools(list).equals(List.of("26", "25", "24")));
		list.findViewById(R.id.area).performClick();
		// The area chooser lives in a PopupWindow outside the activity's view tree, so it is
		// reached through the application shadow. City 109 has 4 areas against 5 in the default
		// city.
		ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		idleUntil("areas of 109", () -> areas.getAdapter().getCount() == 4);

		MainTabActivity in = login("liming", "123456");
		for (int i = 0; i < 3; i++) { // logged in: the offers of type 1, 2, 3
			in.findViewById(ids[i]).performClick();
			Intent started = shadowOf(in).getNextStartedActivity();
			// Class name and type extra are joined into one string, so one assertion checks both;
			// the first shortcut must give PackageActivity followed by "1".
			assertEquals(PackageActivity.class.getName() + (i + 1), started.getComponent().getClassName() + started.getStringExtra("type"));
		}
	}

	@Test
	public void schoolListPagesFiltersSortsAndCityChange() throws Exception {
		DrivingSchoolListActivity list = openList(launch(MainTabActivity.class, new Intent()));
		assertEquals("9", schools(list).get(0)); // most viewed first
		scrollToEnd((ListView) list.findViewById(R.id.listview));
		// Scrolling to the end fetches page two: 20 rows plus 3 more gives 23.
		idleUntil("second page", () -> schools(list).size() == 23);

		list.findViewById(R.id.area).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView areas = (ListView) pop.getContentView().findViewById(R.id.listView);
		assertEquals(5, areas.getAdapter().getCount());
		// Position 2 is 湖里区, area 1082, which narrows the list to six schools.
		areas.performItemClick(null, 2, 2); // 湖里区
		idleUntil("area 1082", () -> schools(list).size() == 6);
		assertEquals("湖里区", text(list, R.id.area));
		assertEquals(List.of("18", "6", "14", "22", "2", "10"), schools(list));

		list.findViewById(R.id.lowestprice).performClick();
		idleUntil("cheapest first", () -> schools(list).get(0).equals("22"));
		// The price sort reorders the same six filtered ids, so the area filter survives a sort
		// change.
		assertEquals(List.of("22", "2", "14", "6", "18", "10"), schools(list));

		// The "CityChang" broadcast reloads the list for city 109. The reply comes back 24, 25,
		// 26, the reverse of the 26, 25, 24 the first test sees, so the price order chosen above
		// stays in force while the area filter resets to 全部.
		list.sendBroadcast(new Intent("CityChang").putExtra("cityname", "福州").putExtra("citycode", 109L));
		idleUntil("city 109", () -> schools(list).equals(List.of("24", "25", "26")));
		idleUntil("areas of 109", () -> areas.getAdapter().getCount() == 4);
		assertEquals("全部", text(list, R.id.area));
	}

	@Test
	public void aRefusedOrFailedRefreshCanBePulledAgain() throws Exception {
		MainTabActivity main = launch(MainTabActivity.class, new Intent());
		DrivingSchoolListActivity list = openList(main);
		ListView schools = (ListView) list.findViewById(R.id.listview);
		// The first failure returns an error JSON, and its info text must reach a toast.
		brokenServer("{\"error\":1,\"info\":\"服务器繁忙\"}");
		pull(schools);
		idleUntilToast("服务器繁忙");
		serverBack();
		// Renaming school 9 in the store proves that the second pull really refetched rather than
		// keeping the old rows.
		find("schools", "xtjxid", "9").addProperty("xtyhxm", "新名驾校");
		pull(schools);
		idleUntil("the list again", () -> row(list, R.id.listview, 0).contains("新名驾校"));

		DrivingSchoolDetailFragmentActivity detail = openSchool(main, "1");
		tab(tabs(detail, "详细"), 1);
		idleUntil("coaches", () -> count(detail, R.id.coach_listview) == 3);
		// The second failure passes null, and the coach list then shows the generic 获取失败，请重试
		// instead of a server message.
		brokenServer(null);
		pull((ListView) detail.findViewById(R.id.coach_listview));
		idleUntilToast("获取失败，请重试");
		serverBack();
		JsonObject coach = find("coaches", "xtyhid", "3").deepCopy();
		// A copy of coach 3 under id 99 makes the next pull return four coaches.
		coach.addProperty("xtyhid", "99");
		server.db().getAsJsonArray("coaches").add(coach);
		pull((ListView) detail.findViewById(R.id.coach_listview));
		idleUntil("the coaches again", () -> count(detail, R.id.coach_listview) == 4);
	}

	@Test
	public void schoolDetailFeesPhotosSynopsisCoachesNews() throws Exception {
		DrivingSchoolDetailFragmentActivity detail = openSchool(launch(MainTabActivity.class, new Intent()), "1");
		idleUntil("synopsis", () -> detail.findViewById(R.id.synopsis_listview_fee) != null);
		assertShows(detail.getWindow().getDecorView(), "地    址：厦门市湖滨南路17号", "电    话：0592-5500037", "联系人：林老师", "3.5分",
				"共5张照片", "查看全部4个课程费用");
		// Two of the four fees show until synopsis_lookfeeall expands the list to all four.
		assertEquals(2, count(detail, R.id.synopsis_listview_fee));
		detail.findViewById(R.id.synopsis_lookfeeall).performClick();
		assertEquals(4, count(detail, R.id.synopsis_listview_fee));
		assertTrue(row(detail, R.id.synopsis_listview_fee, 3).contains("A2货车"));

		ImageDetailsActivity photo = click(detail, detail.findViewById(R.id.image2), ImageDetailsActivity.class);
		// The second thumbnail opens the viewer at photo 2 of 5.
		assertEquals("2/5", text(photo, R.id.left));
		DrivingSchoolLookImageActivity gallery = click(detail, detail.findViewById(R.id.synopsis_look_img_all), DrivingSchoolLookImageActivity.class);
		assertEquals(5, count(gallery, R.id.gridview));
		((AdapterView<?>) gallery.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		ImageDetailsActivity last = next(gallery, ImageDetailsActivity.class);
		assertEquals("5/5", text(last, R.id.left));
		DrivingSchoolSynoActivity syno = click(detail, detail.findViewById(R.id.synopsis_introduction), DrivingSchoolSynoActivity.class);
		assertShows(syno.getWindow().getDecorView(), "拥有教练车23辆");

		TabHost inner = tabs(detail, "详细");
		tab(inner, 1);
		idleUntil("coaches", () -> count(detail, R.id.coach_listview) == 3);
		View coach = rows(detail, R.id.coach_listview).getView(0, null, null);
		assertShows(coach, "张伟");
		idleUntil("coach photo from the server", () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(k -> k.startsWith("http://203.0.113.1/jx/img/coach/1.png")));
		CoachSchoolDetailFragmentActivity coachScreen = click(detail, coach.findViewById(R.id.ll_coach), CoachSchoolDetailFragmentActivity.class);
		assertEquals("1", coachScreen.getDetail().getXtyhid());
		// The inner tab host from above is reused; tab 2 holds the school news.
		tab(inner, 2);
		idleUntil("news", () -> detail.findViewById(R.id.tv) != null);
		assertEquals("本月报名立减110元。", text(detail, R.id.tv));
	}

	@Test
	public void schoolReviewsPageAndAStudentPostsOne() throws Exception {
		DrivingSchoolDetailFragmentActivity detail = openSchool(login("liming", "123456"), "1");
		tab(tabs(detail, null), 1);
		// The newest review, "第21条", comes first, and 20 are shown until the scroll loads the
		// 21st.
		idleUntil("reviews", () -> count(detail, R.id.listview_pj) == 20);
		assertTrue(row(detail, R.id.listview_pj, 0).contains("第21条"));
		scrollToEnd((ListView) detail.findViewById(R.id.listview_pj));
		idleUntil("second page", () -> count(detail, R.id.listview_pj) == 21);
		// The input row shows because this student belongs to school 1; the next test checks that
		// it hides for school 2.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_input).getVisibility());

		detail.findViewById(R.id.btn).performClick();
		// Posting empty text only gives the prompt toast and stores nothing.
		assertEquals("请输入您的评价", toast());
		type(detail, R.id.et_text, "教练 认真 & 负责");
		detail.findViewById(R.id.btn).performClick();
		// After a post the list reloads its first page, so 20 rows again, with the poster's name
		// on the first line. (?s) lets ".*" match across those line breaks.
		idleUntil("posted review on top", () -> count(detail, R.id.listview_pj) == 20
				&& row(detail, R.id.listview_pj, 0).matches("(?s)李明\n.*教练 认真 & 负责.*"));
		JsonObject stored = reviews("3").get(0);
		// The text is stored exactly as typed, spaces and & included, under poster id 1.
		assertEquals("1 教练 认真 & 负责", stored.get("pjyhid").getAsString() + " " + stored.get("pjjtnr").getAsString());
	}

	@Test
	public void reviewInputHiddenFromOtherSchoolsStudents() {
		DrivingSchoolDetailFragmentActivity detail = openSchool(login("liming", "123456"), "2");
		tab(tabs(detail, null), 1);
		// The tip view may not exist yet, so null is checked before its text.
		idleUntil("no reviews", () -> detail.findViewById(R.id.tip) != null
				&& "暂无评价".equals(text(detail, R.id.tip)));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_input).getVisibility());
	}

	@Test
	public void coachDetailAndReviews() {
		DrivingSchoolDetailFragmentActivity detail = openSchool(login("chenqiang", "abc123"), "1");
		tab(tabs(detail, "详细"), 1);
		idleUntil("coaches", () -> count(detail, R.id.coach_listview) == 3);
		CoachSchoolDetailFragmentActivity coach = click(detail,
				rows(detail, R.id.coach_listview).getView(0, null, null).findViewById(R.id.ll_coach), CoachSchoolDetailFragmentActivity.class);
		idleUntil("coach detail", () -> coach.findViewById(R.id.gxms) != null);
		assertShows(coach.getWindow().getDecorView(), "名字:张伟", "电话:13900000101", "个性描述:耐心细致，十年教龄");

		tab(tabs(coach, null), 1);
		idleUntil("coach reviews", () -> count(coach, R.id.listview_coachpj) == 3);
		assertTrue(row(coach, R.id.listview_coachpj, 0).contains("张教练很耐心"));
		assertEquals(View.VISIBLE, coach.findViewById(R.id.ll_input).getVisibility());
		type(coach, R.id.et_text, "倒车入库讲得透");
		coach.findViewById(R.id.btn).performClick();
		idleUntil("posted", () -> count(coach, R.id.listview_coachpj) == 4);
		assertTrue(row(coach, R.id.listview_coachpj, 0).contains("倒车入库讲得透"));
		// The coach review is stored as type "2" with poster id 3, the account logged in here.
		assertEquals("3", reviews("2").get(0).get("pjyhid").getAsString());
		// The school still has its 21 reviews, so a coach post does not land among them.
		assertEquals(21, reviews("3").size()); // the school's reviews are apart

		CoachDetailNewActivity plain = launch(CoachDetailNewActivity.class, new Intent());
		// Launched with an empty intent, the coach screen still shows its title.
		assertEquals("教练详情", text(plain, R.id.left));
	}

	@Test
	public void signUpForACourse() {
		DrivingSchoolDetailFragmentActivity detail = openSchool(login("wangfang", "654321"), "1");
		idleUntil("fees", () -> detail.findViewById(R.id.synopsis_listview_fee) != null);
		View fee = rows(detail, R.id.synopsis_listview_fee).getView(0, null, null);
		assertShows(fee, "立即报名");
		SignupActivity form = click(detail, fee.findViewById(R.id.fee_item_btn), SignupActivity.class);
		// The first fee row is C1 at 3117元, and the form repeats the school and course.
		assertShows(form.getWindow().getDecorView(), "报考驾校：鹭岛驾校", "驾照类型：C1手动挡  3117元");
		View done = form.findViewById(R.id.right);
		done.performClick();
		assertEquals("请完善您的资料,方便报名！", toast());
		fill(form, "1380000", "11010519491231002X");
		done.performClick();
		// The checks run in order, first completeness, then phone, then ID; the 7-digit phone
		// fails first.
		assertEquals("您的号码有误，请修改", toast());
		fill(form, "13800000002", "110105194912310021");
		done.performClick();
		// 110105194912310021 differs from the valid number only in its final check character, so
		// the ID check rejects it.
		assertEquals("您的身份证号有误，请修改", toast());
		fill(form, "13800000002", "11010519491231002X");
		done.performClick();
		idleUntilToast("报名成功");
		// On success the app moves on to the user's own sign-up list.
		MySignupActivity mine = next(form, MySignupActivity.class);
		idleUntil("my sign-ups", () -> count(mine, R.id.listview) == 1);
		assertShows(rows(mine, R.id.listview).getView(0, null, null), "鹭岛驾校", "课程:C1手动挡", "费用:3117元");
		JsonObject stored = server.db().getAsJsonArray("signups").get(0).getAsJsonObject();
		// The stored sign-up carries user id 2 together with the typed name and address.
		assertEquals("2 王芳 厦门市思明区", stored.get("xtyhid").getAsString() + " " + stored.get("xtyhxm").getAsString() + " "
				+ stored.get("xtdzmc").getAsString());

		// The same detached fee row is tapped again; its click listener still opens a new form.
		SignupActivity again = click(detail, fee.findViewById(R.id.fee_item_btn), SignupActivity.class);
		fill(again, "13800000002", "11010519491231002X");
		again.findViewById(R.id.right).performClick();
		idleUntilToast("您已报名");
		// The repeated sign-up is refused with 您已报名, and the store keeps only one record.
		assertEquals(1, server.db().getAsJsonArray("signups").size());
	}

	/**
	 * Name and both addresses are fixed; only phone and ID vary, so each call rewrites all five
	 * fields.
	 */
	private static void fill(Activity form, String phone, String id) {
		type(form, R.id.signup_name, "王芳");
		type(form, R.id.signup_phone, phone);
		type(form, R.id.signup_sfz, id);
		type(form, R.id.sign_addr, "厦门市思明区");
		type(form, R.id.sign_accountaddr, "福建厦门");
	}
}
