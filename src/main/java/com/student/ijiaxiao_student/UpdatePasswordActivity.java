/*
 * Lets a logged-in user change their password. Tapping the change button runs prepareForChange for
 * the network and empty-field checks. onClick then compares the new and confirmed values and
 * checks the old password against the login password stored for the current user. Only after that
 * does Change post a "modifypassword" request, using the user's getXtyhdm() as username.
 * ChangeHandler shows a LoadingFragment during the request; on error code 0 it saves the new
 * password under "user.loginpass" and closes the screen.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.StringUtils;
import com.student.ijiaxiao_student.util.TDevice;

import org.apache.http.Header;

public class UpdatePasswordActivity extends FragmentActivity implements
		View.OnClickListener {
	public static String TAG = UpdatePasswordActivity.class.getSimpleName();
	private TextView top_left;
	private EditText old_pass, pass, confirm_pass;
	private Button change;
	/**
	 * Created with the instance so that both callbacks of ChangeHandler can reach the same dialog.
	 */
	private LoadingFragment loading = new LoadingFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_updatepassword);
		initView();
	}

	private void initView() {
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("修改密码");
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		old_pass = (EditText) findViewById(R.id.old_pass);
		pass = (EditText) findViewById(R.id.pass);
		confirm_pass = (EditText) findViewById(R.id.confirm_pass);
		change = (Button) findViewById(R.id.change);
		change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change:
			// Field comparisons below run only after prepareForChange returns true, so every field
			// is known to be non-empty.
			if (prepareForChange()) {
				String oldpass = old_pass.getText().toString().trim();
				String passVal = pass.getText().toString().trim();
				String confirmpass = confirm_pass.getText().toString().trim();
				String opass = MyApplication.context().getLoginUser()
						.getLoginpass();
				// The confirmation mismatch is checked first, so entering both a mismatch and a
				// wrong old password focuses the confirm field.
				if (!passVal.equals(confirmpass)) {
					Toast.makeText(this, "你输入的两次密码不一致", Toast.LENGTH_SHORT).show();
					confirm_pass.requestFocus();
					return;
				}
				if(!opass.equals(oldpass)){
					Toast.makeText(this, "你输入的原始密码错误", Toast.LENGTH_SHORT).show();
					old_pass.requestFocus();
					return;
				}
				// 开始修改
				Change(oldpass, confirmpass);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only builds and posts the request. Callers must already have validated the values, as
	 * onClick does. The newpassword passed in equals the confirmed value.
	 */
	public void Change(String oldpassword, String newpassword) {

		RequestParams params = new RequestParams();
		params.put("action", "modifypassword");
		params.put("oldpassword", oldpassword);
		params.put("newpassword", newpassword);
		params.put("username", MyApplication.context().getLoginUser()
				.getXtyhdm());
		// 开始网络请求
		HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", params, ChangeHandler);

	}

	TextHttpResponseHandler ChangeHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getSupportFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Gson gson = new Gson();
			// dismissAllowingStateLoss closes the dialog even if the response arrives after the
			// activity's state has been saved.
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			if (model.getError() == 0) {
				// The saved login and the old-password check use the new password from now on.
				MyApplication.context().setProperty("user.loginpass", pass.getText().toString().trim());
				Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(UpdatePasswordActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			loading.dismissAllowingStateLoss();
			Toast.makeText(UpdatePasswordActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Returns true only when every check passes. The checks stop at the first failure, in this
	 * order: network, old password empty, new password empty, new password under 6 characters,
	 * confirmation empty. For example, "abc12" has 5 characters and is rejected as too simple.
	 */
	private boolean prepareForChange() {
		boolean res = false;
		if (!TDevice.hasInternet()) {
			Toast.makeText(this, "无网络连接，请检查你的网络情况！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(old_pass.getText().toString())) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
			old_pass.requestFocus();
		} else if (StringUtils.isEmpty(pass.getText().toString())) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			pass.requestFocus();
		} else if (pass.getText().toString().length() < 6) {
			Toast.makeText(this, "您的新密码过于简单", Toast.LENGTH_SHORT).show();
			pass.requestFocus();
		} else if (StringUtils.isEmpty(confirm_pass.getText().toString())) {
			Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
			confirm_pass.requestFocus();
		} else {
			res = true;
		}
		return res;
	}
}
