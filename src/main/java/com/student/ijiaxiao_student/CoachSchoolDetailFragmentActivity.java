/*
 * Hosts the coach detail screen as two tabs, details and reviews, built from the coach record that
 * the launching intent passes under the key detail. onCreate stores that record before initView
 * adds the tabs. The tab fragments read it back through getDetail, so the record must be set
 * before any tab is created.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.view.TabFragmentHost;

public class CoachSchoolDetailFragmentActivity extends FragmentActivity {
	private LayoutInflater layoutInflater;
	/**
	 * fragmentArray and mTextArray are parallel: index i gives both the fragment class and the
	 * label, and the label is also used as the tab tag.
	 */
	private Class fragmentArray[] = { CoachDetailFragment.class,
			CoachDetailReviewFragment.class };
	private String mTextArray[] = { "  详情  ", "  评价  " };
	private int mImageViewArray[];
	private TabFragmentHost mTabHost;
	public ReservationCoach.ReservationCoachDatail detail;
	private TextView top_left, top_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.coach_tab_layout);
		detail = (ReservationCoach.ReservationCoachDatail) getIntent().getSerializableExtra(
				"detail");
		initView();
	}

	public ReservationCoach.ReservationCoachDatail getDetail() {
		return detail;
	}

	public void setDetail(ReservationCoach.ReservationCoachDatail detail) {
		this.detail = detail;
	}

	/**
	 * @param index
	 * @return TabHost获取View
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(mTextArray[index]);
		return view;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// 实例化布局对象
		layoutInflater = LayoutInflater.from(this);

		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("教练详情");
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top-left label acts as a back button by closing this activity.
				finish();
			}
		});
		// 实例化TabHost对象，得到TabHost
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// Tab contents go into R.id.tabcontent and are managed by the activity's support fragment
		// manager.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.tabcontent);

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					mTextArray[i]).setIndicator(
					getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(getResources().getColor(R.color.top_colors));
		}
	}
}
