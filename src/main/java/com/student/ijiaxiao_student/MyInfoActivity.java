/*
 * Shows the logged-in student's profile, first from the stored login user and then from a fresh
 * server fetch. onCreate calls initView, which binds the views, fills them from the user held by
 * MyApplication and saves that user's login name and pass, and then getInfo, whose handler
 * replaces the stored user with the server copy carrying those saved credentials and repaints the
 * same views. Tapping the school row fetches that school's details and opens a detail screen. The
 * exit button clears login state and sends the user back to LoginActivity.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.bean.User.UserDateil;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.CircleImageView;
import com.student.ijiaxiao_student.view.RotateableView;

import org.apache.http.Header;

/**
 * 个人信息
 *
 */
public class MyInfoActivity extends Activity implements OnClickListener {

    /**我的驾校*/
	private TextView myinfo_mydrivingscool;
	/**左上角*/
	private TextView top_left;
	/**头像*/
	private CircleImageView info_img;
	/**个人信息各项显示*/
	private TextView tv_name, tv_phone, tv_accent, tv_dj, tv_type, tv_progect, tv_tjhm;
	/**退出登录*/
	private Button exit_login;
	
	/**
	 * Spinner that runs while getInfo is in flight; both callbacks of mHandler stop and hide it.
	 */
	private RotateableView loading ;
    /**个人信息详细*/
    private UserDateil userDetail;
    /**头像设置*/
	private DisplayImageOptions options;
    //name pass
    private String name,pass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.myinfo_activity);
		// initView must run before getInfo, because the response handler uses loading, name and
		// pass, all of which are set there.
		initView();
		getInfo();
	}
	private void initView() {
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("个人信息");
		top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same placeholder drawable is used while loading, for an empty URI and on failure, so
		// the round avatar is never blank; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.default_tx) 
		.showImageForEmptyUri(R.drawable.default_tx) 
		.showImageOnFail(R.drawable.default_tx). 
		cacheInMemory(true)
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.build();
		info_img=(CircleImageView) findViewById(R.id.info_img);
		myinfo_mydrivingscool = (TextView) findViewById(R.id.myinfo_mydrivingscool);
		myinfo_mydrivingscool.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The school id comes from the stored login user, not from userDetail, so it may
				// predate the getinfo refresh.
				RequestParams params = new RequestParams();
				params.put("action", "drivingschooldetail");
				params.put("drivingschoolid", MyApplication.context().getLoginUser().getXtjxid());
				HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						DVSC detail = new Gson().fromJson(responseString, DVSC.class);
						// A nonzero error code means the lookup failed; the server's info text is
						// shown and no screen opens.
						if (detail.getError() != 0) {
							Toast.makeText(MyInfoActivity.this, detail.getInfo(), Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(MyInfoActivity.this, DrivingSchoolDetailFragmentActivity.class);
						// DVSC travels as an Intent extra, so it has to be Serializable or
						// Parcelable.
						intent.putExtra("detail", detail);
						startActivity(intent);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(MyInfoActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		tv_accent = (TextView) findViewById(R.id.tv_accent);
		tv_dj = (TextView) findViewById(R.id.tv_dj);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_progect = (TextView) findViewById(R.id.tv_progect);
		tv_tjhm = (TextView) findViewById(R.id.tv_tjhm);
		exit_login = (Button) findViewById(R.id.exit_login);
		exit_login.setOnClickListener(this);
		
		loading = (RotateableView) findViewById(R.id.loading);
		loading.setBackgroundResource(R.drawable.common_loading5_0);
		// Started before any request so the spinner runs from the first frame until mHandler
		// answers.
		loading.startAnmation();
		UserDateil user=MyApplication.context().getLoginUser();
		name=user.getLoginname();
		pass=user.getLoginpass();
		// Empty strings get placeholder text instead of a blank label; tv_tjhm below is shown as
		// is, with no placeholder.
		tv_accent.setText(user.getXtyhdm().equals("")?"暂未设置":user.getXtyhdm());
		tv_dj.setText("积分:" + user.getXtjfsl());
		tv_name.setText(user.getXtyhxm().equals("")?"暂未设置":user.getXtyhxm());
		tv_phone.setText(user.getXtsjhm().equals("")?"暂未设置":user.getXtsjhm());
		tv_type.setText(user.getXtflmc().equals("")?"暂无":user.getXtflmc());
		tv_progect.setText(user.getXtkmbt().equals("")?"暂无":user.getXtkmbt());
		tv_tjhm.setText(user.getXttjhm());
		myinfo_mydrivingscool.setText(user.getXtjxmc().equals("")?"暂无":user.getXtjxmc());
		// The avatar path stored on the user is appended to the server's base path.
		ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + user.getXtgxtx(), info_img, options);
	}
	
	/**
	 * Requests the profile for the logged-in user id; the answer is handled by mHandler.
	 */
	public void getInfo() {
        RequestParams params = new RequestParams();
        params.put("action", "getinfo");
        params.put("yhid", MyApplication.context().getLoginUid());
        HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",params, mHandler);
    }
	
	TextHttpResponseHandler mHandler = new TextHttpResponseHandler () {
        @Override
        public void onSuccess(int statusCode,Header[] headers,   String responseString) {
            loading.stopAnmation();
            loading.setVisibility(View.GONE);
            Gson gson=new Gson();
            User model=gson.fromJson(responseString, User.class);
            // Gson returns null for an empty body, so a null model or a nonzero error leaves the
            // stored values on screen.
            if(model!=null &&model.getError()==0){
                userDetail=model.getUser();
                // Credentials are restored before updateUserInfo so the stored user keeps them
                // rather than whatever the response held for those fields.
                userDetail.setLoginname(name);
                userDetail.setLoginpass(pass);
                MyApplication.context().updateUserInfo(userDetail);
                // Uses the same placeholder rules as initView so both paths render the user the
                // same way.
                tv_accent.setText(userDetail.getXtyhdm().equals("")?"暂未设置":userDetail.getXtyhdm());
                tv_dj.setText("积分:" + userDetail.getXtjfsl());
                tv_name.setText(userDetail.getXtyhxm().equals("")?"暂未设置":userDetail.getXtyhxm());
                tv_phone.setText(userDetail.getXtsjhm().equals("")?"暂未设置":userDetail.getXtsjhm());
                tv_type.setText(userDetail.getXtflmc().equals("")?"暂无":userDetail.getXtflmc());
                tv_progect.setText(userDetail.getXtkmbt().equals("")?"暂无":userDetail.getXtkmbt());
                tv_tjhm.setText(userDetail.getXttjhm());
                myinfo_mydrivingscool.setText(userDetail.getXtjxmc().equals("")?"暂无":userDetail.getXtjxmc());
                ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + userDetail.getXtgxtx(), info_img, options);
            }
        }
        @Override
        public void onFailure(int statusCode,Header[] headers,String  responseString,Throwable throwable) {
            // On failure only the spinner is hidden; the views keep showing the stored user.
            loading.stopAnmation();
            loading.setVisibility(View.GONE);
        };
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_login:// 退出登录
			// Login info is cleared and push stopped before ActivityUtil tears down the activity
			// stack; then LoginActivity opens and this screen finishes.
			MyApplication.context().cleanLoginInfo();
			JPushInterface.stopPush(this);
			ActivityUtil.getInstance().exit();
			Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
