/*
 * Keeps one lazily created instance that holds every activity passed to addActivity. exit finishes
 * each one that is not already finishing and then empties the list, so a second exit finds nothing
 * left to close.
 */
package com.student.ijiaxiao_student.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity, 退出登录时全部关闭
 */
public class ActivityUtil {

	private static ActivityUtil instance;
	private final List<Activity> activities = new LinkedList<Activity>();

	public static synchronized ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
