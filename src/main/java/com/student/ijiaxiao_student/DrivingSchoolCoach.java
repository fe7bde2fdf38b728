/*
 * Lists the coaches of one driving school as a tab inside DrivingSchoolDetailFragmentActivity, and
 * opens a coach's detail screen when the adapter posts message 0 with a row index. The view and
 * the list are built once in initview, which also sends the first request. Pull to refresh calls
 * getData again, and mHandler replaces the contents of coaches with each successful answer.
 * delHandler passes the chosen coach record on to CoachSchoolDetailFragmentActivity.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.DrivingSchoolCoachAdapter;
import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DrivingSchoolCoach extends Fragment implements AutoListView.OnRefreshListener {
	public static String TAG = "DrivingSchoolCoach";
	private View rootView;
	private AutoListView coach_listview;
	private DrivingSchoolCoachAdapter adapter;
	/**
	 * Created in initview and shared with the adapter; it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<ReservationCoach.ReservationCoachDatail> coaches;

	private boolean dialogIsShow = false;
	private LoadingFragment loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coach, null);
			// Runs only on first inflation, so the request in initview is sent once per fragment
			// instance, not on every tab switch.
			initview(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 教练列表请求回调
	 */
	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);
			}
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			System.out.println(responseString);
			loading.dismiss();
			// Cleared before parsing, so a server error leaves the list empty and only the info
			// toast explains why.
			coaches.clear();
			Gson gson = new Gson();
			ReservationCoach model = gson.fromJson(responseString,
					ReservationCoach.class);
			if (model.getError() == 0) {
				coaches.addAll(model.getCoach());
			} else {
				Toast.makeText(getActivity(), model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
			coach_listview.onRefreshComplete();
			coach_listview.setResultSize(coaches.size());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			// On failure the previous coaches stay shown.
			loading.dismiss();
			coach_listview.onRefreshComplete();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}
	};

	private void initview(View view) {
		loading = new LoadingFragment();
		coach_listview = (AutoListView) view
				.findViewById(R.id.coach_listview);
		coaches = new ArrayList<ReservationCoach.ReservationCoachDatail>();
		adapter = new DrivingSchoolCoachAdapter(getActivity(), coaches, delHandler);
		coach_listview.setAdapter(adapter);
		// Only pull to refresh is used; the whole list comes back in one answer, with no paging.
		coach_listview.setLoadEnable(false);
		coach_listview.setOnRefreshListener(this);
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("action", "drivingschoolcoach");
		// The cast requires this fragment to live in DrivingSchoolDetailFragmentActivity, which
		// supplies the school id.
		params.add("drivingschoolid", ((DrivingSchoolDetailFragmentActivity)getActivity()).getJXID());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}

	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is the row index in coaches; the record is passed as a Serializable under the
			// key detail, which is the key CoachSchoolDetailFragmentActivity reads in onCreate.
			case 0:
				Intent intent = new Intent(getActivity(),
						CoachSchoolDetailFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", coaches.get(msg.arg1));
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		getData();
	}
}
