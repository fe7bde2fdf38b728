/*
 * Robolectric tests of the app start and of the helper rules that screens depend on:
 * AppStart.startApp must reach the three main tabs, TimeUtils formats dates and times,
 * CommunityUtil checks form input, AutoListView decides when to fetch another page, and
 * LoadingFragment must accept show and dismiss in any order.
 */
package com.student.ijiaxiao_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.ijiaxiao_student.util.CommunityUtil;
import com.student.ijiaxiao_student.util.TimeUtils;
import com.student.ijiaxiao_student.view.AutoListView;

import org.junit.Test;

/** The start, and the rules of the new classes that the jobs rest on. */
public class StartTest extends AppTestBase {

	@Test
	public void startReachesTheMainTabsAndEachTabOpens() throws Exception {
		MainTabActivity main = AppStart.startApp();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		String[] names = { "驾校", "预约", "我的" };
		Class<?>[] fragments = { Main_KG.class, ReservationFragment.class, MeMessageFragment.class };
		// Each tab's label text doubles as the tag of the fragment it attaches, so one array
		// serves both checks.
		for (int i = 0; i < 3; i++) {
			TextView label = (TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview);
			assertEquals(names[i], label.getText().toString());
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(names[i])));
		}
	}

	@Test
	public void timeFormats() {
		assertEquals("2015-06-01", TimeUtils.DealDateNoWake("20150601"));
		// DealDate adds the weekday; 20150601 fell on a Monday.
		assertEquals("2015-06-01 星期一", TimeUtils.DealDate("20150601"));
		// A three-digit time such as 830 gains a leading zero, giving 08:30.
		assertEquals("08:30", TimeUtils.DealTime("830"));
		assertEquals("14:05", TimeUtils.DealTime("1405"));
	}

	@Test
	public void formChecks() {
		assertTrue(CommunityUtil.isMobileNO("13812345678"));
		assertFalse(CommunityUtil.isMobileNO("1381234567"));
		// A phone number needs 11 digits and must begin with 1.
		assertFalse(CommunityUtil.isMobileNO("23812345678"));
		assertTrue(CommunityUtil.isEmail("a.b@example.com"));
		assertFalse(CommunityUtil.isEmail("a.b@"));
		assertTrue(CommunityUtil.isIdCard("11010519491231002X"));
		// An 18-character ID must end in the right check character, X here rather than 1; the
		// older 15-digit form is accepted, and 14 digits are rejected.
		assertFalse(CommunityUtil.isIdCard("110105194912310021"));
		assertTrue(CommunityUtil.isIdCard("110105491231002"));
		assertFalse(CommunityUtil.isIdCard("11010549123100"));
	}

	@Test
	public void nextPageOnlyAfterAFullPageWhileEnabled() {
		AutoListView list = new AutoListView(MyApplication.context());
		list.setPageSize(20);
		list.setResultSize(20);
		assertTrue(list.shouldLoadNextPage());
		list.setResultSize(7);
		// A short page, 7 of 20, marks the last page, so no further fetch follows.
		assertFalse(list.shouldLoadNextPage());
		list.setResultSize(20);
		list.setLoadEnable(false);
		// Even with a full page, a disabled list loads nothing more.
		assertFalse(list.shouldLoadNextPage());
	}

	@Test
	public void loadingShowsAndDismissesInAnyOrder() {
		LoginActivity activity = launch(LoginActivity.class, new Intent());
		FragmentManager fm = activity.getSupportFragmentManager();
		LoadingFragment loading = new LoadingFragment();
		// Dismissing before any show must not throw.
		loading.dismiss();
		loading.setCancelable(false);
		loading.setLoadMessage("正在加载");
		loading.show(fm, "l");
		loading.show(fm, "l");
		shadowOf(Looper.getMainLooper()).idle();
		// A second show with the same tag still leaves one fragment added.
		assertEquals(1, fm.getFragments().size());
		assertEquals("正在加载", ((TextView) loading.getView().findViewById(R.id.loading_message)).getText().toString());
		loading.setLoadMessage("正在登录");
		// Changing the message while shown updates the visible text at once.
		assertEquals("正在登录", ((TextView) loading.getView().findViewById(R.id.loading_message)).getText().toString());
		loading.dismiss();
		// A second dismiss after the first must be harmless.
		loading.dismissAllowingStateLoss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fm.getFragments().isEmpty());
		loading.show(fm, "l");
		shadowOf(Looper.getMainLooper()).idle();
		// After a dismiss the same instance can be shown again.
		assertTrue(loading.isAdded());
	}
}
