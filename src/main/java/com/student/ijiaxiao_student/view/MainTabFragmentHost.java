/*
 * Adds nothing to FragmentTabHost: both constructors pass their arguments straight to the parent
 * class.
 */
package com.student.ijiaxiao_student.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost used by the tab layouts.
 */
public class MainTabFragmentHost extends FragmentTabHost {

	public MainTabFragmentHost(Context context) {
		super(context);
	}

	public MainTabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
