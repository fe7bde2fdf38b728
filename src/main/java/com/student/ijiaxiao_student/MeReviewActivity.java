/*
 * Shows the student's reservations as two tabs in a FragmentTabHost, current
 * (MeReviewWaitFargment) and history (HistoryReviewMeFargment), with a back label that finishes
 * the activity. onCreate registers the activity with ActivityUtil, sets the layout and calls
 * initView, which builds each tab indicator with getTabItemView and gives the first and second
 * tabs their left and right backgrounds.
 */
package com.student.ijiaxiao_student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.TDevice;

// 我的预约
public class MeReviewActivity extends FragmentActivity {
	private LayoutInflater layoutInflater;
	private FragmentTabHost mTabHost;
	/**
	 * fragmentArray and mTextArray run in parallel: the title at index i is both the tag and the
	 * label of the tab for fragment i.
	 */
	private Class fragmentArray[] = { MeReviewWaitFargment.class,
			HistoryReviewMeFargment.class };
	private String mTextArray[] = { "当前预约", "历史预约" };
	private TextView top_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_mereview);
		initView();
	}

	/**
	 * Inflates one tab indicator with its label; layoutInflater must be set first, and initView
	 * does that before calling this.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_mereview_view,
				null);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextArray[index]);

		return view;
	}

	@SuppressLint("NewApi")
	private void initView() {
		layoutInflater = LayoutInflater.from(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; tab content goes into R.id.tabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);

		// The tab strip is as wide as its content, 35dp high after conversion by
		// TDevice.dpToPixel, and centered.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) TDevice
						.dpToPixel(35));
		params.gravity = Gravity.CENTER;
		mTabHost.getTabWidget().setLayoutParams(params);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[0]).setIndicator(
				getTabItemView(0));
		mTabHost.addTab(tabSpec, fragmentArray[0], null);
		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec(mTextArray[1]).setIndicator(
				getTabItemView(1));
		mTabHost.addTab(tabSpec1, fragmentArray[1], null);
		// Children 0 and 1 follow the addTab order, so the left background goes to the first tab
		// and the right background to the second.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.mereview_tabs_left_select));
		mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.mereview_tabs_right_select));
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("返回");
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
