/*
 * Splash screen that decides where the app goes on launch. onCreate reads the saved login name and
 * password when MyApplication reports a login. With no internet, it clears the login info and
 * opens MainTabActivity at once; otherwise it passes handler to MyApplication.checkVersionUpdate.
 * Handler codes 1, 4 and 5 call Login when logged in and otherwise open MainTabActivity, while
 * code 3 shows the loading dialog. Login posts the saved credentials with the device IMEI;
 * loginHandler either saves the returned user and opens MainTabActivity, or clears the login and
 * opens it anyway.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.TDevice;

import org.apache.http.Header;

/**
 * 描述：欢迎页
 * 功能：1.显示欢迎页
 * 2. 登入到对应的页面
 */
public class WelcomeActivity extends FragmentActivity {
	public static String TAG = WelcomeActivity.class.getSimpleName();
	private DisplayImageOptions options;
	private ImageView welcome_image;
	private Handler mHandler;
	private LoadingFragment loading;
	/**
	 * name and pass stay null unless isLogin() was true in onCreate. Login is only called after
	 * the same isLogin() check passes again.
	 */
	private String IMEI, name, pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_welcome);

		loading = new LoadingFragment();
		// Not cancelable, so the user cannot dismiss the update or login dialog while it is
		// showing.
		loading.setCancelable(false);
		IMEI = MyApplication.context().getIMEI();

		welcome_image = (ImageView) findViewById(R.id.welcome_image);

		if (MyApplication.context().isLogin()) {
			User.UserDateil userDateil = MyApplication.context().getLoginUser();
			name = userDateil.getLoginname();
			pass = userDateil.getLoginpass();
		}
		// The offline path clears the login, so the next screen starts logged out, and it returns
		// before the version check runs.
		if (!TDevice.hasInternet()) {
			Toast.makeText(this, "无网络连接，请检查你的网络情况！", Toast.LENGTH_SHORT)
					.show();
			MyApplication.context().cleanLoginInfo();
			ToNextActivity();
			return;
		}

		MyApplication.checkVersionUpdate(this, handler);
	}

	/**
	 * Message codes other than 1, 3, 4 and 5 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (MyApplication.context().isLogin()) {
					Login();
				} else {
					ToNextActivity();
				}
				break;
			case 3:
				loading.show(getSupportFragmentManager(), TAG);
				loading.setLoadMessage("正在更新\n请稍候...");
				break;
			case 4:
				if (MyApplication.context().isLogin()) {
					Login();
				} else {
					ToNextActivity();
				}
				break;

			case 5:
				if (MyApplication.context().isLogin()) {
					Login();
				} else {
					ToNextActivity();
				}
				break;
			}
		}
	};

	private void ToNextActivity() {
		startActivity(new Intent(WelcomeActivity.this, MainTabActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and callback, so handleMessage cannot start
		// activities after this activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void Login() {
		RequestParams params = new RequestParams();
		params.put("action", "tologinjson");
		params.put("username", name);
		params.put("password", pass);
		params.put("type", "A");
		params.put("imei", IMEI);
		// 开始网络请求
		HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", params, loginHandler);

	}

	/**
	 * 网络请求回调
	 */
	TextHttpResponseHandler loginHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			Gson gson = new Gson();
			User model = gson.fromJson(responseString, User.class);
			// Gson returns null for an empty response body, so the null check routes that case to
			// the failure branch.
			if (model != null && model.getError() == 0) {
				// 将该用户绑定别名
				JPushInterface.setAlias(WelcomeActivity.this, IMEI, null);
				// 登录成功，保存用户名
				User.UserDateil userDetail = model.getUser();
				// The stored name and password are copied onto the returned user before
				// updateUserInfo, so a later launch can log in with them again.
				userDetail.setLoginname(name);
				userDetail.setLoginpass(pass);
				// 登录成功跳到主页面
				MyApplication.context().updateUserInfo(userDetail);
				Intent intent = new Intent(WelcomeActivity.this,
						MainTabActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainTabActivity
				// in the task instead of stacking a second one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// A rejected login clears the saved credentials, so the next launch goes straight
				// to MainTabActivity without trying to log in.
				MyApplication.context().cleanLoginInfo();
				Toast.makeText(WelcomeActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
				ToNextActivity();
			}
		}

		@Override
		public void onStart() {
			loading.show(getSupportFragmentManager(), TAG);
			loading.setLoadMessage("正在登录\n请稍候...");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A network failure also ends on MainTabActivity, but unlike a rejection it keeps the
			// saved login for the next launch.
			loading.dismiss();
			Toast.makeText(WelcomeActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
			ToNextActivity();
		}
	};
}
