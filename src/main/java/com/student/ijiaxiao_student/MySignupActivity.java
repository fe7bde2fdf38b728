/*
 * Lists the user's driving-school sign-ups, with pull-to-refresh only. getData sends the request,
 * and mHandler rebuilds the shared signups list from each response, since there is no paging, then
 * chooses between the list and a tip. The loading dialog appears only for the first request.
 */
package com.student.ijiaxiao_student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.MysignupAdapter;
import com.student.ijiaxiao_student.bean.MySignup;
import com.student.ijiaxiao_student.bean.MySignup.MySignupDetail;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MySignupActivity extends FragmentActivity implements
    AutoListView.OnRefreshListener {

  public static String TAG = "MySignupActivity";

  private AutoListView listview;
  private MysignupAdapter adapter;
  private TextView top_left;
  private TextView tip;
  /**
   * Shared with MysignupAdapter; it is changed in place and each change is followed by
   * notifyDataSetChanged.
   */
  private List<MySignupDetail> signups;
  /** 加载其 */
  private LoadingFragment loading;

  /**
   * Set by the first onStart and never cleared, so only the first load shows the dialog.
   */
  private boolean dialogIsShow = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtil.getInstance().addActivity(this);
    setContentView(R.layout.activity_signup_success);
    initView();
  }

  private void initView() {
    loading = new LoadingFragment();

    top_left = (TextView) findViewById(R.id.left);
    top_left.setText("我的报名");
    top_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    tip = (TextView) findViewById(R.id.tip);

    listview = (AutoListView) findViewById(R.id.listview);
    signups = new ArrayList<MySignupDetail>();
    adapter = new MysignupAdapter(this, signups, handler);
    listview.setAdapter(adapter);
    listview.setLoadEnable(false);
    // Only a refresh listener is registered, so getData runs on create and on each
    // pull-to-refresh.
    listview.setOnRefreshListener(this);
    getData();
  }

  public void getData() {
    RequestParams params = new RequestParams();
    params.put("action", "mysignup");
    params.put("yhid", MyApplication.context().getLoginUid());
    HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
  }

  TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
      Gson gson = new Gson();
      loading.dismiss();
      // Cleared before parsing, so every successful response, even one carrying an error code,
      // replaces the old rows.
      signups.clear();
      MySignup model = gson.fromJson(responseString, MySignup.class);
      if (model.getError() == 0) {
        signups.addAll(model.getMysignup());
      }
      listview.onRefreshComplete();
      listview.setResultSize(signups.size());
      adapter.notifyDataSetChanged();
      // Error 0 with no rows shows a fixed not-signed-up tip, and error 1 with no rows shows the
      // server's info text; any other code leaves visibility as it was.
      if (model.getError() == 0) {
        if (signups == null || signups.size() == 0) {
          listview.setVisibility(View.GONE);
          tip.setText("您当前还未报名驾校呢");
          tip.setVisibility(View.VISIBLE);
        } else {
          listview.setVisibility(View.VISIBLE);
          tip.setVisibility(View.GONE);
        }
      } else {
        if (model.getError() == 1) {
          if (signups == null || signups.size() == 0) {
            listview.setVisibility(View.GONE);
            tip.setText(model.getInfo());
            tip.setVisibility(View.VISIBLE);
          } else {
            listview.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
          }
        }
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      // Old rows stay on failure because the list is cleared only in onSuccess.
      loading.dismiss();
      listview.onRefreshComplete();
      listview.setResultSize(signups.size());
      adapter.notifyDataSetChanged();
      Toast.makeText(MySignupActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
      // onStart fires before each request; the flag limits the dialog to the first one.
      if (!dialogIsShow) {
        dialogIsShow = true;
        loading.setLoadMessage("正在加载\n请稍候...");
        loading.show(getSupportFragmentManager(), TAG);
      }
    }
  };

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
      }
    }
  };

  @Override
  public void onRefresh() {
    // Reloads the whole list; onSuccess clears it before adding the new rows.
    getData();
  }
}
