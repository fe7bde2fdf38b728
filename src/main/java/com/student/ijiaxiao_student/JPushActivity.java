/*
 * Shows the logged-in user's messages in a pull-to-refresh list, with loading more switched off.
 * The request sends only the action and user id, so each answer is the full message set. On a
 * refresh, success replaces the rows; an empty result hides the list and shows a tip. On failure,
 * the refresh indicator closes and the rows already shown stay.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.MessageAdapter;
import com.student.ijiaxiao_student.bean.MessageVo;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JPushActivity extends FragmentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {


	private static final int requestCode_Change = 35;
	public static String TAG = "PackageActivity";
	private AutoListView listview;
	/**
	 * Shared with the adapter and changed in place by the response handler.
	 */
	private List<MessageVo.MessageDetail> messages=new ArrayList<MessageVo.MessageDetail>();
	private MessageAdapter adapter;
	private LoadingFragment loading = new LoadingFragment();
	private boolean dialogIsShow = false;
	private TextView tip;
	private TextView left;
	private int CurrentPage = 0;
	private int CurrentStart = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ActivityUtil.getInstance().addActivity(this);
		listview = (AutoListView) findViewById(R.id.listview);
		// Passes `null` where the history screen passes a `Handler` for row actions.
		adapter = new MessageAdapter(this,messages,null);
		listview.setAdapter(adapter);
		// With loading more off, requests come only from this first call and from pull-to-refresh.
		listview.setLoadEnable(false);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		left=(TextView)findViewById(R.id.left);
		tip = (TextView) findViewById(R.id.tip);
		left.setText("消息中心");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// `CurrentStart` is still 0 here, so this first answer replaces the empty list.
		getData();
	}

	/**
	 * No page is sent, so `CurrentPage` has no effect on what is asked for.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "mymessage");
		params.put("yhid",MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getSupportFragmentManager(), TAG);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Gson gson = new Gson();
			loading.dismissAllowingStateLoss();
			MessageVo model = gson.fromJson(responseString,
					MessageVo.class);
			// An error of 0 marks success; any other value keeps the current rows.
			if(model.getError()==0){
				// 0.刷新 1.加载
				if (CurrentStart == 0) {
					listview.onRefreshComplete();
					messages.clear();
				} else {
					listview.onLoadComplete();
				}
				messages.addAll(model.getMymessage());
			} else {
				// On a refusal only the refresh indicator is closed, whatever the mode.
				listview.onRefreshComplete();
			}
			// Reports the total row count, not the size of this answer.
			listview.setResultSize(messages.size());
			adapter.notifyDataSetChanged();
			// When nothing is stored, the tip replaces the list rather than lying over it.
			if (messages.size() == 0) {
				tip.setText("暂无数据");
				tip.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				tip.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			loading.dismissAllowingStateLoss();
			// Mirrors the advance made in `onLoad`, keeping the page at 0 or above.
			if (CurrentPage > 0)
				--CurrentPage;
			listview.onRefreshComplete();
			listview.setResultSize(messages.size());
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onLoad() {
		CurrentStart = 1;
		CurrentPage++;
		getData();
	}

	@Override
	public void onRefresh() {
		CurrentPage = 0;
		CurrentStart = 0;
		getData();
	}

}
