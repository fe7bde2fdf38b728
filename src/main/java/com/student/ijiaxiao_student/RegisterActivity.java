/*
 * Registers a new account from email, password, an optional phone and the wechat field. A tap on
 * the register button runs prepareForRegist, then checks the phone format only when a phone was
 * typed, and posts the fields with action "register". mHandler shows the loading dialog while the
 * request runs. Error 0 opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen,
 * and any other error shows the server's info text. The title view closes the screen.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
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
import com.student.ijiaxiao_student.util.CommunityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.StringUtils;
import com.student.ijiaxiao_student.util.TDevice;

import org.apache.http.Header;

/**
 * 注册界面
 * */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener{
	
	public static String TAG="RegisterActivity";
	private EditText email,pass,confirm_pass,phone,wechat;
	private Button regist;
	private TextView top_left;
	/**
	 * Created once in onCreate and reused for every attempt.
	 */
	private LoadingFragment loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_register);
		loading=new LoadingFragment();
		initView();
	}
	
	
	private void initView(){
		top_left=(TextView) findViewById(R.id.left);
		email=(EditText) findViewById(R.id.email);
		pass=(EditText) findViewById(R.id.pass);
		confirm_pass=(EditText) findViewById(R.id.confirm_pass);
		phone=(EditText) findViewById(R.id.phone);
		wechat=(EditText) findViewById(R.id.wechat);
		regist=(Button) findViewById(R.id.regist);
		
		top_left.setText("注册");
		
		regist.setOnClickListener(this);
		top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.regist:
			if(prepareForRegist()){
				String stremail=email.getText().toString().trim();
				String strconfirm_pass=confirm_pass.getText().toString().trim();
				String strphone=phone.getText().toString().trim();
				String strwechat=wechat.getText().toString().trim();
				// Phone is optional: an empty value skips the format check and is sent as an empty
				// string. For example, "" passes and "123" is rejected with a toast.
				if (strphone != null && !"".equals(strphone) &&
	                    !CommunityUtil.isMobileNO(strphone)) {
	                Toast.makeText(RegisterActivity.this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
	                phone.requestFocus();
	                break;
	            }
				RequestParams params=new RequestParams();
				params.put("action", "register");
				params.put("email", stremail);
				// The trimmed confirm field is sent as the password; prepareForRegist has already
				// required it to equal pass.
				params.put("password", strconfirm_pass);
				params.put("phone",strphone);
				params.put("wechat", strwechat);
				HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
			}
			break;

		default:
			break;
		}
	}
	
	TextHttpResponseHandler mHandler=new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			System.out.println(responseString);
			loading.dismiss();
			Gson gson=new Gson();
			BaseVO model=gson.fromJson(responseString, BaseVO.class);
			if(model.getError()==0){
				Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
				// CLEAR_TOP closes any activities above an existing LoginActivity in the task, so
				// after finish the user lands on the login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
			}else{
				Toast.makeText(RegisterActivity.this, model.getInfo(), Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onStart() {
			loading.show(getSupportFragmentManager(), TAG);
			loading.setLoadMessage("正在注册\n请稍候...");
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			loading.dismiss();
			Toast.makeText(RegisterActivity.this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
     * 注册前验证
     * */
    private boolean prepareForRegist() {
        // Runs the checks in a fixed order and stops at the first failure, showing its toast and
        // focusing the field; the result is true only when all pass. Network comes first, then the
        // empty and length checks for email and passwords, then the email format, then the match.
        // For example, password "12345" fails the length rule before the confirm field is looked
        // at.
        boolean valid = false;
        if (!TDevice.hasInternet()) {
            Toast.makeText(this, "无网络连接，请检查你的网络情况！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(email.getText().toString())) {
            Toast.makeText(this, "请输入您的邮箱", Toast.LENGTH_SHORT).show();
            email.requestFocus();

        } else if (StringUtils.isEmpty(pass.getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            pass.requestFocus();
        } else if (pass.getText().toString().length() < 6) {
            Toast.makeText(this, "您输入密码过于简单", Toast.LENGTH_SHORT).show();
            pass.requestFocus();
        } else if (StringUtils.isEmpty(confirm_pass.getText().toString())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            confirm_pass.requestFocus();
        } else if (!CommunityUtil.isEmail(email.getText().toString())) {
            Toast.makeText(this, "您输入的邮箱不正确", Toast.LENGTH_SHORT).show();
            email.requestFocus();
        } else if (!confirm_pass.getText().toString().equals(pass.getText().toString())) {
            Toast.makeText(this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
            pass.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    
}
