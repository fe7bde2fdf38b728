/*
 * Password-recovery screen. The user enters an account, email or ID-card number, which is checked
 * for a network connection and non-empty text. It is then sent as the "email" parameter with
 * action getpassword. On a reply with error 0, the input is hidden and a tip is shown, and the
 * button is relabelled 返回. The `state` flag is set so the same button then simply closes the
 * screen. Other error codes show the server's info message, and a network failure shows a retry
 * toast.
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

/**
 * 忘记密码界面
 * 
 */
public class ForgetPasswordActivity extends FragmentActivity implements View.OnClickListener {

	public static String TAG = ForgetPasswordActivity.class.getSimpleName();
	
	private TextView top_left;
	private EditText name;
	private TextView tip;
	private Button found;
	private LoadingFragment loading;
	/**
	 * False until a successful reply; once true, the found button acts as a back button instead of
	 * sending another request.
	 */
	private boolean state = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(ForgetPasswordActivity.this);
		setContentView(R.layout.forget_pass_activity);
		loading = new LoadingFragment();
		initView();
	}

	private void initView() {
		top_left = (TextView) findViewById(R.id.left);
		tip = (TextView) findViewById(R.id.tip);
		top_left.setText("忘记密码");
		name = (EditText) findViewById(R.id.name);
		found = (Button) findViewById(R.id.found);
		top_left.setOnClickListener(this);
		found.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.found:
			if (state){
				finish();
			}else{
				if (prepareForForgetPass()) {
					// The raw, untrimmed text is sent; validation only rejected the empty case.
					String strname = name.getText().toString();
					RequestParams params = new RequestParams();
					params.put("action", "getpassword");
					params.put("email", strname);
					HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 检查找回密码输入的合法性
	 * 
	 * @return 输入是否有效
	 */
	private boolean prepareForForgetPass() {
		boolean isValid = false;
		// The network check comes first, so with no connection the empty-input message is never
		// shown.
		if (!TDevice.hasInternet()) {
			Toast.makeText(this, "无网络连接，请检查你的网络情况！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(name.getText().toString())) {
			Toast.makeText(this, "请输入您的账号/邮箱/身份证号", Toast.LENGTH_SHORT).show();
			name.requestFocus();
		} else {
			isValid = true;
		}
		return isValid;
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			loading.dismiss();
			// Writes the raw server reply to standard output before parsing it.
			System.out.println(responseString);
			Gson gson = new Gson();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			// Error 0 switches the form into its done state instead of closing, so the tip text
			// remains visible.
			if (model.getError() == 0) {
				tip.setVisibility(View.VISIBLE);
				name.setVisibility(View.GONE);
				found.setText("返       回");
				state = true;
			} else {
				Toast.makeText(ForgetPasswordActivity.this, model.getInfo(), Toast.LENGTH_LONG).show();
			}
		};

		@Override
		public void onStart() {
			// The dialog opens when the request starts and is closed in both `onSuccess` and
			// `onFailure`.
			loading.show(getSupportFragmentManager(), TAG);
			loading.setLoadMessage("正在处理\n请稍候...");
		}; 

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			loading.dismiss();
			Toast.makeText(ForgetPasswordActivity.this, "找回失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
}
