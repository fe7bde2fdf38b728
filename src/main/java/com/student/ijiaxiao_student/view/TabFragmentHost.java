/*
 * Both constructors only pass their arguments to FragmentTabHost, and nothing of its behaviour is
 * changed.
 */
package com.student.ijiaxiao_student.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost used by the tab layouts.
 */
public class TabFragmentHost extends FragmentTabHost {

	public TabFragmentHost(Context context) {
		super(context);
	}

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
