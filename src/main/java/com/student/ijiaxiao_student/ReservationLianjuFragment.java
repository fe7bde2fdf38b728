/*
 * Shows the logged-in student's practice bookings as a pull-to-refresh list grouped by date, and
 * lets the student book or cancel an entry. Loading starts only for a logged-in user whose login
 * type is not "5"; otherwise a tip replaces the list. Each server call is a GET carrying an action
 * and the user id. Its response handler parses the JSON with Gson and updates the shared trainings
 * list, which the adapter reads directly. The adapter reports taps through handler, while
 * cancellation passes through a confirm dialog that answers through tipHandler.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.ResvervationLianjuAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.ReservationLianjuTwo;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 预约练车
 */
public class ReservationLianjuFragment extends Fragment implements AutoListView.OnRefreshListener{
	private View rootView;
	public static String TAG = "ReservationLianjuFragment";
	private AutoListView lianju_listview;
	/**
	 * Passed by reference to the adapter, so it is cleared and refilled in place rather than
	 * replaced. Positions in the adapter's messages index into it.
	 */
	private List<ReservationLianjuTwo.ReservationLianjuDetail> trainings = new ArrayList<ReservationLianjuTwo.ReservationLianjuDetail>();
	private TextView tip;
	/**
	 * Set on the first list request and not cleared anywhere in this class, so the loading dialog
	 * appears only for that first request.
	 */
	private boolean dialogIsShow = false;
	private ResvervationLianjuAdapter adapter;
	private LoadingFragment loading;
	private ConfirmDialogFragment TipDialog;
	/**
	 * Position of the entry awaiting cancel confirmation. It stays -1 until the adapter sends
	 * message 0.
	 */
	private int CurrentIndex = -1;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is recreated. It must
		// first be detached from its old parent, because Android rejects adding a view that
		// already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_reserationlianjutwo,
					null);
			initview(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initview(View rootView) {
		TipDialog = new ConfirmDialogFragment();
		TipDialog.setMessage(
				"你确定取消吗？\n\n注：1.若在24小时内取消，系统会扣除您的积分。\n2.若积分为0，有些服务你将不能享受。");
		TipDialog.setmHandler(tipHandler);
		loading = new LoadingFragment();
		lianju_listview = (AutoListView) rootView
				.findViewById(R.id.lianju_listview);
		adapter = new ResvervationLianjuAdapter(getActivity(), trainings,
				handler);
		// Paging is off, so every pull reloads the whole list through getData.
		lianju_listview.setLoadEnable(false);
		lianju_listview.setAdapter(adapter);
		lianju_listview.setOnRefreshListener(this);
		tip = (TextView) rootView.findViewById(R.id.tip);
		// A logged-in user of login type "5" and a logged-out user both get the tip instead of the
		// list, and no data is requested. Only the logged-out tip is clickable; it opens login and
		// finishes the hosting activity.
		if(MyApplication.context().isLogin()){
			if(MyApplication.context().getLoginType().equals("5")){
				lianju_listview.setVisibility(View.GONE);
				tip.setText("请先报名驾校");
				tip.setVisibility(View.VISIBLE);
			}else{
				getData();
			}
		}else{
			lianju_listview.setVisibility(View.GONE);
			tip.setText("您当前未登录，请登录");
			tip.setVisibility(View.VISIBLE);
			tip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	/**
	 * The result arrives asynchronously in mHandler, which replaces the list contents.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "queryalltrain");
		params.put("yhid", MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {	
			if (getActivity() == null) return; // the screen was left before the answer
			System.out.println(responseString);
			loading.dismiss();
			Gson gson = new Gson();
			ReservationLianjuTwo model = gson.fromJson(responseString,
					ReservationLianjuTwo.class);
			// On error 0 the list is rebuilt. Any other code leaves the old entries in place and
			// only shows the server's message.
			if (model.getError() == 0) {
				trainings.clear();
				List<ReservationLianjuTwo.ReservationLianjuDetail> data = model.getTrain();
				if (data != null && data.size() > 0) {
					// 每个日期的第一条记录标记为分组标题
					for (int i = 0; i < data.size(); i++) {
						// Only neighbouring entries are compared, so the server's order decides
						// the groups. For example, dates A, A, B, A give titles Y, N, Y, Y.
						if (i == 0) {
							ReservationLianjuTwo.ReservationLianjuDetail detail = data.get(i);
							detail.setIsTitle("Y");
							trainings.add(detail);
						} else {
							if (data.get(i-1).getXtlcrq().equals(data.get(i).getXtlcrq())) {
								ReservationLianjuTwo.ReservationLianjuDetail detail = data.get(i);
								detail.setIsTitle("N");
								trainings.add(detail);
							} else {
								ReservationLianjuTwo.ReservationLianjuDetail detail = data.get(i);
								detail.setIsTitle("Y");
								trainings.add(detail);
							}
						}
					}
				}
			} else {
				Toast.makeText(getActivity(), model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every error code, so the pull indicator always stops and the adapter
			// redraws whatever trainings holds.
			lianju_listview.onRefreshComplete();
			lianju_listview.setResultSize(trainings.size());
			adapter.notifyDataSetChanged();
			// An empty list is replaced by a tip: a fixed no-data text for error 0, the server's
			// info for error 1, and a generic text for any other code. A non-empty list stays
			// visible in all three cases.
			if (model.getError() == 0) {
				if (trainings == null || trainings.size() == 0) {
					lianju_listview.setVisibility(View.GONE);
					tip.setText("暂无练车信息");
					tip.setVisibility(View.VISIBLE);
				} else {
					lianju_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else if (model.getError() == 1) {
				if (trainings == null || trainings.size() == 0) {
					lianju_listview.setVisibility(View.GONE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				} else {
					lianju_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else {
				if (trainings == null || trainings.size() == 0) {
					lianju_listview.setVisibility(View.GONE);
					tip.setText("其他异常");
					tip.setVisibility(View.VISIBLE);
				} else {
					lianju_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			// On a network failure the entries are kept and only the loading and refresh
			// indicators are cleared.
			lianju_listview.onRefreshComplete();
			lianju_listview.setResultSize(trainings.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT)
					.show();

		}
	};

	/**
	 * Receives taps from the adapter with the row position in arg1. what 0 asks to cancel and goes
	 * through the confirm dialog, while what 1 books at once without confirmation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Saved because the dialog's reply through tipHandler carries no position.
				CurrentIndex = msg.arg1;
				TipDialog.show(getChildFragmentManager(), TAG);
				break;
			case 1:

				Reservation(trainings.get(msg.arg1).getXtxjid());
				break;
			}
		}

	};

	private Handler tipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.btn_confirmation:
				// Depends on handler case 0 having stored CurrentIndex. A value of -1, or a list
				// reloaded to fewer entries since then, makes get throw.
				CleanReservation(trainings.get(CurrentIndex).getXtxjid());
				break;
			}
		}

	};

	/**
	 * Sends the cancel action for one entry; CleanReservationHandler reports the outcome.
	 */
	public void CleanReservation(String trainid) {

		RequestParams params = new RequestParams();
		params.put("action", "qxtrain");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("trainid", trainid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, CleanReservationHandler);
	}

	TextHttpResponseHandler CleanReservationHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer

			loading.dismiss();
			Gson gson = new Gson();
			BaseVO model = gson.fromJson(responseString,BaseVO.class);
			// The server's message is shown and the list reloaded whatever error code came back,
			// unlike in ReservationHandler.
			Toast.makeText(getActivity(), model.getInfo(),
					Toast.LENGTH_SHORT).show();
			lianju_listview.onRefresh();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Toast.makeText(getActivity(), "取消失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends the book action for one entry; ReservationHandler reports the outcome.
	 */
	public void Reservation(String trainid) {

		RequestParams params = new RequestParams();
		params.put("action", "yytrain");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("trainid", trainid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, ReservationHandler);
	}

	TextHttpResponseHandler ReservationHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started

			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Gson gson = new Gson();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			
			// The list is reloaded only when booking succeeded, so a refused booking leaves the
			// displayed entries as they were.
			if (model.getError() == 0) {
				Toast.makeText(getActivity(), model.getInfo(),
						Toast.LENGTH_SHORT).show();
				lianju_listview.onRefresh();
			} else {
				Toast.makeText(getActivity(), model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Toast.makeText(getActivity(), "预约失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}

	};
}
