/*
 * Shows the static about page. It registers itself with ActivityUtil on creation, sets the
 * top-left title text to the page name, and makes that title a back control that finishes the
 * activity.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.ijiaxiao_student.util.ActivityUtil;

public class AboutWeActivity extends Activity {
	private TextView top_left;
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("关于我们");
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityUtil.getInstance().addActivity(this);
		
		setContentView(R.layout.activity_aboutwe);
		
		initView();
	}
}
