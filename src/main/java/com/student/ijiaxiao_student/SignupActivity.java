/*
 * Collects a learner's sign-up form for one driving school and fee option, then posts it to the
 * server. onCreate reads the DVSC model and DVSC.fee from the Intent extras "model" and "fee"
 * before binding views, because initView writes their values into the header labels. Tapping the
 * right title runs onClick, which validates the form and then calls SignupService to build the
 * request and send it through HttpUtil with SignUpHandler. The handler shows a LoadingFragment
 * while the request runs. On error code 0 it opens MySignupActivity and closes this screen.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.CommunityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

public class SignupActivity extends FragmentActivity implements
		View.OnClickListener {
	public static String TAG = SignupActivity.class.getSimpleName();

	// 左右标题
	private TextView left, right;
	// 数据模型
	private DVSC model;
	/**
	 * Fee option from the "fee" extra: getXtflid() is sent as the "type" parameter, and
	 * getXtjzbt() and getXtjzfy() fill the type label.
	 */
	private DVSC.fee Type; // 车型
	private LoadingFragment loading;

	private EditText signup_name, signup_phone, signup_sfz, sign_addr,
			signup_recommendphone, school, sign_accountaddr;
	private TextView name, type;
	private RadioButton isTrueLocation, sex_man;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_signup);

		// initData must run before initView, since initView reads model and Type directly to build
		// its label text.
		initData();
		// 初始化top面板
		initTopView();
		// 初始化控件
		initView();
	}

	// 获取驾校数据
	private void initData() {
		// The calling activity must supply both extras, because initView and SignupService
		// dereference model and Type without checks.
		model = (DVSC) getIntent().getSerializableExtra("model");
		Type = (DVSC.fee) getIntent().getSerializableExtra("fee");
	}

	private void initTopView() {
		left = (TextView) findViewById(R.id.left);
		left.setText("报名");

		right = (TextView) findViewById(R.id.right);
		right.setText("完成");

		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	private void initView() {
		loading = new LoadingFragment();

		signup_name = (EditText) findViewById(R.id.signup_name);
		signup_phone = (EditText) findViewById(R.id.signup_phone);
		signup_sfz = (EditText) findViewById(R.id.signup_sfz);
		sign_addr = (EditText) findViewById(R.id.sign_addr);
		school = (EditText) findViewById(R.id.school);
		signup_recommendphone = (EditText) findViewById(R.id.signup_recommendphone);
		sign_accountaddr = (EditText) findViewById(R.id.sign_accountaddr);

		name = (TextView) findViewById(R.id.name);
		type = (TextView) findViewById(R.id.type);

		isTrueLocation = (RadioButton) findViewById(R.id.isTrueLocation);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		name.setText("报考驾校：" + model.getXtyhxm());
		// Builds the label from the option text, two spaces, then the fee and 元, so a fee of 3000
		// ends in "  3000元".
		type.setText("驾照类型：" + Type.getXtjzbt() + "  " + Type.getXtjzfy() + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			String name = signup_name.getText().toString().trim();
			String phone = signup_phone.getText().toString().trim();
			String sfz = signup_sfz.getText().toString().trim();
			String addr = sign_addr.getText().toString().trim();
			String recommendphone = signup_recommendphone.getText().toString()
					.trim();
			String accountaddr = sign_accountaddr.getText().toString().trim();
			String schoolval = school.getText().toString().trim();
			// The radio buttons map to server codes: a checked isTrueLocation sends "Y" (otherwise
			// "N"), and a checked sex_man sends "0" (otherwise "1").
			String isLocal = "";

			if (isTrueLocation.isChecked()) {
				isLocal = "Y";
			} else {
				isLocal = "N";
			}
			String sex = "";
			if (sex_man.isChecked()) {
				sex = "0";
			} else {
				sex = "1";
			}
			// Name, phone, ID number, address and account address must be non-empty after
			// trimming. The recommender phone and school may be blank. If any required field is
			// empty, control falls through to the "please complete" toast below.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
					&& !TextUtils.isEmpty(sfz) && !TextUtils.isEmpty(addr)
					&& !TextUtils.isEmpty(accountaddr)) {

				// Checks run in order: phone format, ID format, then network. The first failure
				// shows a toast and returns without sending; the two format checks also move focus
				// to the bad field.
				if (!CommunityUtil.isMobileNO(phone)) {
					Toast.makeText(this, "您的号码有误，请修改", Toast.LENGTH_SHORT).show();
					signup_phone.requestFocus();
					return;
				}
				if (!CommunityUtil.isIdCard(sfz)) {
					Toast.makeText(this, "您的身份证号有误，请修改", Toast.LENGTH_SHORT).show();
					signup_sfz.requestFocus();
					return;
				}
				if (!CommunityUtil.checkNetwork(this)) {
					Toast.makeText(this, "网络连接失败，请检查你的网络情况", Toast.LENGTH_SHORT).show();
					return;
				}

				SignupService(name, phone, sfz, addr, recommendphone,
						accountaddr, sex, isLocal, schoolval);
				// Returning here skips the "please complete your details" toast after the if
				// block.
				return;
			}
			Toast.makeText(this, "请完善您的资料,方便报名！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * One handler instance serves every submission. onStart shows the loading dialog, and both
	 * onSuccess and onFailure dismiss it.
	 */
	TextHttpResponseHandler SignUpHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getSupportFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			loading.dismiss();
			Gson gson = new Gson();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			// An error of 0 means the sign-up was accepted. Any other value shows the server's
			// getInfo() text and leaves the form open for edits.
			if (model.getError() == 0) {

				Intent intent = new Intent();
				intent.setClass(SignupActivity.this, MySignupActivity.class);
				startActivity(intent);

				Toast.makeText(SignupActivity.this, "报名成功，请耐心等待驾校审核",
						Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(SignupActivity.this, model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			loading.dismiss();
			Toast.makeText(SignupActivity.this, "报名失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * The argument order matters: onClick passes sex before isLocal, matching this signature.
	 */
	public void SignupService(String name, String phone, String sfz,
			String addr, String recommendphone, String accountaddr,
			String sex, String isLocation, String school) {

		// Free-text fields (name, addr, accountaddr, school) are URL-encoded as UTF-8 before being
		// added. Phone, ID, sex, the local flag and the recommender code are added as entered.
		RequestParams Params = new RequestParams();
		try {
			Params.put("action", "drivingschoolcourseresver");
			Params.put("yhid", MyApplication.context().getLoginUid());
			Params.put("drivingschoolid", model.getXtjxid());
			Params.put("name", URLEncoder.encode(name, "UTF-8"));
			Params.put("phone", phone);
			Params.put("idcode", sfz);
			Params.put("sex", sex);
			Params.put("type", Type.getXtflid());
			Params.put("addr", URLEncoder.encode(addr, "UTF-8"));
			Params.put("accountaddr", URLEncoder.encode(accountaddr, "UTF-8"));
			Params.put("isLocal", isLocation);
			Params.put("school", URLEncoder.encode(school, "UTF-8"));
			Params.put("code", recommendphone);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 开始网络请求
		HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", Params, SignUpHandler);
	}

}
