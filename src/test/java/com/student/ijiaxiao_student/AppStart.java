package com.student.ijiaxiao_student;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity against the
 * stand-in server, lets it settle and prints the texts each screen shows. Run it with
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

	/** Launches the launcher activity as the home screen does and returns the main tab screen it reaches. */
	static MainTabActivity startApp() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertNotNull("no launcher activity", info);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		WelcomeActivity welcome = (WelcomeActivity) Robolectric
				.buildActivity(Class.forName(info.activityInfo.name).asSubclass(WelcomeActivity.class), launcher)
				.setup().get();
		System.out.println("== " + welcome.getLocalClassName() + "\n" + screenText(welcome.getWindow().getDecorView()));
		idleUntil("the welcome screen to go on", welcome::isFinishing);
		return next(welcome, MainTabActivity.class);
	}

	@Test
	public void run() throws Exception {
		MainTabActivity main = startApp();
		android.widget.TabHost tabs = (android.widget.TabHost) main.findViewById(android.R.id.tabhost);
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			tabs.setCurrentTab(i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			System.out.println("== " + main.getLocalClassName() + ", tab " + tabs.getCurrentTabTag() + "\n"
					+ screenText(main.getWindow().getDecorView()));
		}
	}
}
