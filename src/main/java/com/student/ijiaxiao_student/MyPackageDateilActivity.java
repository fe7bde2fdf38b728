/*
 * Shows, read-only, one package passed in by MyPackageActivity under the "detail" extra. initData
 * reads the object and initView binds it to the title, carousel, code, counts, time range and
 * content views. initData has to run first because initView reads fields of detail directly.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.MyPackageVo.MyPackageDetailVo;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.TimeUtils;
import com.student.ijiaxiao_student.view.ImageCarouselView;

public class MyPackageDateilActivity extends FragmentActivity {

	public static String TAG = "PackageDateilActivity";
	/**Intent传递返回详情页面*/
	private MyPackageDetailVo detail;

	private TextView title,number, endtime, content, activity_hdm,left;

	private ImageCarouselView image;
	/**加载其*/
	private LoadingFragment loading;
	
	private String Type;
	
	private static final int requestCode_Info=50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.actiivty_mypackagedateil);
		loading = new LoadingFragment();
		initData();
		initView();
	}
	/**初始化数据和对象*/
	private void initData() {
		detail=(MyPackageDetailVo) getIntent().getSerializableExtra("detail");
	}
	/**初始化控件和设置事件*/
	private void initView() {
		title=(TextView) findViewById(R.id.title);
		number = (TextView) findViewById(R.id.number);
		endtime = (TextView) findViewById(R.id.endtime);
		content = (TextView) findViewById(R.id.content);
		activity_hdm = (TextView) findViewById(R.id.activity_hdm);
		image = (ImageCarouselView) findViewById(R.id.image);

		left = (TextView) findViewById(R.id.left);
		left.setText("我与速约");
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The carousel is fed the image URL held by the detail.
		image.setImagUrl(detail.getImageurl());
		
		title.setText(detail.getXthdbt());
		activity_hdm.setText(detail.getXtcjhm());
		// Two counts from the detail are joined with a slash.
		number.setText(detail.getXtspsl() + "/" + detail.getXtsysl());
		String a_date = TimeUtils.DealDateNoWake(detail.getXtksrq());
		String b_date = TimeUtils.DealDateNoWake(detail.getXtjsrq());
		String a_time = TimeUtils.DealTime(detail.getXtkssj());
		String b_time = TimeUtils.DealTime(detail.getXtjssj());
		// Builds "<start date> <start time>~<end date> <end time>", with each date and time
		// formatted by TimeUtils before joining.
		endtime.setText(a_date + " " + a_time + "~" + b_date + " " + b_time);
		content.setText(detail.getXthdnr());

	}



}
