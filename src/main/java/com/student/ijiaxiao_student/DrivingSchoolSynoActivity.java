/*
 * Shows a school introduction: the "text" and "name" intent extras fill the body and the header,
 * and tapping the back label finishes the activity.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.ijiaxiao_student.util.ActivityUtil;

/**
 * 驾校简介
 */
public class DrivingSchoolSynoActivity extends Activity {

	private TextView text;
	private String content;
	private String name;
	private TextView top_back;
	private TextView top_title;
	private TextView top_drivingschool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		// initData reads only the intent extras and touches no views, so it can run before
		// setContentView. An absent extra leaves its field null.
		initData();
		setContentView(R.layout.activity_drivingschoolsyno);
		top_back = (TextView)findViewById(R.id.back);
		top_title = (TextView)findViewById(R.id.title);
		top_drivingschool = (TextView)findViewById(R.id.drivingschool);
		top_title.setText("驾校简介");
		top_drivingschool.setText(name);
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text = (TextView)findViewById(R.id.text);
		// The body text comes from the "text" extra read in initData.
		text.setText(content);
	}
	private void initData(){
		content = getIntent().getStringExtra("text");
		name = getIntent().getStringExtra("name");
	}
}
