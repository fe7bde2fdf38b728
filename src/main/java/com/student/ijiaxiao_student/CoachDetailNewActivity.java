/*
 * Shows the coach detail layout as a standalone screen. It registers itself with ActivityUtil and
 * makes the top-left title, set to the page name, a back control that finishes the activity.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.util.ActivityUtil;

public class CoachDetailNewActivity extends Activity {
	private TextView left;
	private ReservationCoach.ReservationCoachDatail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityUtil.getInstance().addActivity(this);
		
		setContentView(R.layout.activity_coachdetailnew_layout);
		
		left = (TextView) findViewById(R.id.left);
		left.setText("教练详情");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
