/*
 * Signs the user in. The name and password are checked locally, then posted with the device IMEI
 * and type `"A"`. On success, push is resumed with the IMEI as alias, the returned user is saved
 * together with the typed name and password, the main tab screen opens and this screen closes. A
 * refusal clears stored login info and shows the server's message; a network failure shows a retry
 * toast. A loading dialog covers the request from `onStart` until it is dismissed in `onSuccess`
 * or `onFailure`.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.StringUtils;
import com.student.ijiaxiao_student.util.TDevice;

import org.apache.http.Header;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

	private TextView top_left;
	private TextView login_regist;
	private TextView login_forget;
	private EditText login_name;
	private EditText login_password;
	/**
	 * Kept as fields because the success callback runs later and stores these exact values with
	 * the user detail.
	 */
	private String name;
	private String password;

	private LoadingFragment loading;
	public static String TAG = "LoginActivity";
	/**
	 * Read once at setup, then sent with the login and used as the push alias.
	 */
	private String IMEI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.login_activity);
		initView();
	}

	private void initView() {
		loading = new LoadingFragment();
		top_left = (TextView) findViewById(R.id.left);
		login_regist = (TextView) findViewById(R.id.login_regist);
		login_forget = (TextView) findViewById(R.id.login_forget);
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_forget = (TextView) findViewById(R.id.login_forget);
		top_left.setText("登陆");
		top_left.setOnClickListener(this);
		login_regist.setOnClickListener(this);
		login_forget.setOnClickListener(this);
		IMEI = MyApplication.context().getIMEI();
	}

	/**
	 * Checks run in order (network, name, password); the first that fails shows a toast, focuses
	 * the empty field if any, and stops with `false`.
	 */
	private boolean prepareForLogin() {
		if (!TDevice.hasInternet()) {
			Toast.makeText(this, "无网络连接，请检查你的网络情况！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (StringUtils.isEmpty(login_name.getText().toString())) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			login_name.requestFocus();
			return false;
		}

		else if (StringUtils.isEmpty(login_password.getText().toString())) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			login_password.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * The `View` argument is not used; nothing is sent unless `prepareForLogin` passes.
	 */
	public void Login(View view) {

		if (prepareForLogin()) {
			// Taken at send time so the stored credentials match what the server checked.
			name = login_name.getText().toString();
			password = login_password.getText().toString();
			RequestParams params = new RequestParams();
			params.put("action", "tologinjson");
			params.put("username", name);
			params.put("password", password);
			params.put("type", "A");
			params.put("imei", IMEI);
			HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
		}

	}

	@Override
	public void onClick(View v) {
		// `R.id.left` is the title text, used here as the back action.
		switch (v.getId()) {
		case R.id.login_regist:
			Intent registintent = new Intent(this, RegisterActivity.class);
			startActivity(registintent);
			break;
		case R.id.login_forget:
			Intent forgettintent = new Intent(this,
					ForgetPasswordActivity.class);
			startActivity(forgettintent);
			break;
		case R.id.left:
			finish();
			break;
		}
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			loading.dismiss();
			Gson gson = new Gson();
			User model = gson.fromJson(responseString, User.class);
			// An error of 0 means the login was accepted.
			if (model.getError() == 0) {
				JPushInterface.resumePush(LoginActivity.this);
				// Ties push delivery to this device's IMEI; no callback is passed.
				JPushInterface.setAlias(LoginActivity.this,IMEI,null);
				User.UserDateil userDetail = model.getUser();
				// The returned user gets the typed name and password before saving, so they are
				// stored together.
				userDetail.setLoginname(name);
				userDetail.setLoginpass(password);
				MyApplication.context().saveUserInfo(userDetail);
				Intent intent = new Intent(LoginActivity.this,
						MainTabActivity.class);
				// If `MainTabActivity` is already in the task, the activities above it are closed
				// instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// On a refusal, previously saved login info is cleared too.
				MyApplication.context().cleanLoginInfo();
				Toast.makeText(LoginActivity.this, model.getInfo(),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onStart() {
			loading.show(getSupportFragmentManager(), TAG);
			loading.setLoadMessage("正在登录\n请稍候...");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			// Network or server failures keep the typed fields so the user can retry.
			loading.dismiss();
			Toast.makeText(LoginActivity.this, "登陆失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}
	};
}
