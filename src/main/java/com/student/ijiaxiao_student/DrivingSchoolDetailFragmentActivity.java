/*
 * Shows the details of one driving school in two tabs, using the DVSC record passed in the
 * launching intent under the extra "detail". The activity registers itself with ActivityUtil,
 * reads that record, and then builds a TabFragmentHost with one fragment class and one label per
 * tab. The tab fragments get the shared record through getDetail or getJXID, and the top-left text
 * closes the screen.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.view.TabFragmentHost;

public class DrivingSchoolDetailFragmentActivity extends FragmentActivity {
	public static String TAG = "DrivingSchoolDetailFragmentActivity";

	/**
	 * fragmentArray and mTextArray are parallel arrays: index i gives tab i its fragment class and
	 * its label, and the label is also the tab tag. The loop counts fragmentArray, so mTextArray
	 * must be at least as long.
	 */
	private Class fragmentArray[] = { DrivingSchoolDetailFragment.class,
			DrivingSchoolDetailReviewFragment.class };
	private int mImageViewArray[];
	private String mTextArray[] = { "详细", "评价" };
	private TabFragmentHost mTabHost;
	private LayoutInflater layoutInflater;

	private DVSC detail;

	private TextView top_left, top_right;

	private LoadingFragment loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.detail_tab_layout);
		// initData must run before initView, so that detail is already set when the tab fragments
		// are attached and call getDetail.
		initData();
		initView();
	}

	private void initData() {
		detail = (DVSC) getIntent().getSerializableExtra("detail");
	}

	public DVSC getDetail() {
		return detail;
	}

	/**
	 * Throws a NullPointerException if the intent carried no "detail" extra.
	 */
	public String getJXID() {
		return detail.getXtjxid();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(this);

		top_left = (TextView) this.findViewById(R.id.left);
		top_left.setText("驾校详情");

		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; R.id.tabcontent is the container the tab fragments
		// are placed into.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(getResources().getColor(R.color.top_colors));

		}
	}

	/**
	 * 给Tab按钮设置文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextArray[index]);

		return view;
	}

}
