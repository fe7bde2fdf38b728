/*
 * Lists the user's mall packages in a pull-to-refresh AutoListView and opens a detail screen for
 * the chosen row. getData sends the request, and mHandler fills the shared packages list, which
 * the adapter reads directly, then switches between the list and an empty-data tip. The adapter
 * reports taps through handler with the row index. A RESULT_OK from the detail screen triggers a
 * new refresh.
 */
package com.student.ijiaxiao_student;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.MyPackageAdapter;
import com.student.ijiaxiao_student.bean.MyPackageVo;
import com.student.ijiaxiao_student.bean.MyPackageVo.MyPackageDetailVo;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyPackageActivity extends FragmentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	public static String TAG = "PackageActivity";
	/**
	 * Request code for the detail screen; onActivityResult matches on it to decide whether to
	 * refresh.
	 */
	private static final int requestCode_Change=35;

	private AutoListView listview;
	private MyPackageAdapter adapter;
	private TextView left, tip;

	/**
	 * Backing list handed to MyPackageAdapter; it is changed in place and each change is followed
	 * by notifyDataSetChanged so the adapter sees it.
	 */
	private List<MyPackageDetailVo> packages = new ArrayList<MyPackageDetailVo>();

	private LoadingFragment loading = new LoadingFragment();

	/**
	 * Limits the loading dialog to the first request; nothing resets it, so later refreshes rely
	 * on the list's own indicator.
	 */
	private boolean dialogIsShow = false;

	private int CurrentPage = 0;
	
	/**
	 * 0 means the next successful response replaces the list and 1 means it is appended; onRefresh
	 * and onLoad set it.
	 */
	private int CurrentStart=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package);
		ActivityUtil.getInstance().addActivity(this);
		listview = (AutoListView) findViewById(R.id.listview);
		adapter = new MyPackageAdapter(this, packages, handler);
		listview.setAdapter(adapter);
		listview.setLoadEnable(false);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);

		left = (TextView) findViewById(R.id.left);
		tip = (TextView) findViewById(R.id.tip);

		left.setText("我的速约");
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "mymall");
		params.put("type", "");
		params.put("yhid", MyApplication.context().getLoginUid());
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
			// dismissAllowingStateLoss avoids an exception if the response arrives after the
			// activity has saved its state.
			loading.dismissAllowingStateLoss();
			MyPackageVo model = gson.fromJson(responseString,
					MyPackageVo.class);
			// On an error code the list keeps its old rows, but the views below still update and
			// the tip appears if the list is empty.
			if (model.getError() == 0) {
				if(CurrentStart==0){
					packages.clear();
				}
				packages.addAll(model.getMall());
			}
			listview.onRefreshComplete();
			// The result size is the total row count, not just the rows in this response.
			listview.setResultSize(packages.size());
			adapter.notifyDataSetChanged();
			if (packages.size() == 0) {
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
				String responseString, Throwable throwable) {
			loading.dismissAllowingStateLoss();
			// Undoes the increment made by onLoad; the floor at 0 stops a failed refresh from
			// going negative.
			if (CurrentPage > 0) {
				CurrentPage--;
			}
			listview.onRefreshComplete();
			listview.setResultSize(packages.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(MyPackageActivity.this, "获取失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(MyPackageActivity.this,
						MyPackageDateilActivity.class);
				Bundle bundle=new Bundle();
				// arg1 is the row index from the adapter; that row goes to the detail screen as a
				// Serializable extra under "detail", the key MyPackageDateilActivity reads.
				bundle.putSerializable("detail", packages.get(msg.arg1));
				intent.putExtras(bundle);
				startActivityForResult(intent, requestCode_Change);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onLoad() {
		// Marks the next response as a continuation so onSuccess appends instead of clearing.
		CurrentStart=1;
		CurrentPage++;
		getData();
	}

	@Override
	public void onRefresh() {
		// Resets both counters so the next response replaces the list.
		CurrentPage=0;
		CurrentStart=0;
		getData();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestCode_Change:
			if(resultCode==RESULT_OK){
				// Goes through the list view's own refresh rather than calling getData directly.
				listview.onRefresh();
			}
			break;

		default:
			break;
		}
	}
}
