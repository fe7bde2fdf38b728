/*
 * Screen for submitting user feedback. Input is trimmed and refused with a toast when empty;
 * otherwise it is sent as a GET request with the action, the text and the logged-in user id. The
 * response handler shows a loading dialog while the request runs, then parses the reply as
 * `BaseVO`. It shows the server's info message and closes the screen only when error is 0.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import org.apache.http.Header;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends FragmentActivity {
	public static String TAG = FeedbackActivity.class.getSimpleName();
	private TextView top_left;
	private EditText feedback_et;
	private Button feedback_btn;
	/**
	 * One dialog instance is shown in `onStart` and dismissed in both outcomes of each request.
	 */
	private LoadingFragment loading = new LoadingFragment();

	private void initView() {
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("意见反馈");
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String feedback = feedback_et.getText().toString().trim();
				// Because the text was trimmed, whitespace-only input also counts as empty here.
				if (TextUtils.isEmpty(feedback)) {
					feedback_et.requestFocus();
					Toast.makeText(FeedbackActivity.this, "请输入你的意见！", Toast.LENGTH_SHORT).show();
				} else {
					Feedback(feedback);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(FeedbackActivity.this);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	TextHttpResponseHandler FeedbackHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			loading.setLoadMessage("正在提交\n请稍候...");
			loading.show(getSupportFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Gson gson = new Gson();
			// The reply can arrive after the activity has saved its state. Dismissing while
			// allowing state loss avoids the exception a plain dismiss would throw in that case.
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			// Error 0 means the submission was accepted and the screen closes. On any other code
			// the message is shown and the text stays, so the user can resend.
			if (model.getError() == 0) {
				Toast.makeText(FeedbackActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(FeedbackActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			loading.dismissAllowingStateLoss();
			Toast.makeText(FeedbackActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	public void Feedback(String suggest) {
		RequestParams params = new RequestParams();
		params.put("action", "feedback");
		params.put("suggest", suggest);
		// Uses the login uid from the application object, so the sender is attached server-side.
		params.put("yhid", MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, FeedbackHandler); // 提交反馈
	}
}
