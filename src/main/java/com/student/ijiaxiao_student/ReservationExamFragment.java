/*
 * Lists the exams a logged-in student can book, and books or cancels one. initview picks from the
 * login state and login type whether to show a tip or to load the list. getData sends a
 * queryallexam request, and mHandler parses the answer into the shared exams list that the adapter
 * displays. The adapter reports row actions through handler, which sends either a qxyyexam cancel
 * request or a yyexam booking request for that exam's id. After either action succeeds, the list
 * view is told to refresh.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.ResvervationExamAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.ReservationExam;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ReservationExamFragment extends Fragment implements AutoListView.OnRefreshListener {

	/**
	 * The cached view means switching back to this tab reuses the layout without running initview
	 * or reloading.
	 */
	private View rootView;// 缓存Fragment view
	public static String TAG="ReservationExamFragment";
	private LoadingFragment loading;
	private AutoListView fragment_exam_listview;
	private TextView tip;
	/**
	 * The adapter holds this same list instance, so it is refilled in place and never replaced.
	 */
	private List<ReservationExam.ReservationExamDateil> exams;
	private ResvervationExamAdapter adapter;
	/**
	 * Set on the first list request and never reset here, so later pull-to-refresh loads run
	 * without the loading dialog.
	 */
	private boolean dialogIsShow = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam, null);
            initview(rootView);
        }
 
        // The cached view must leave its previous container before it is returned, since a view
        // can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}
	
	/**
	 * Creates the adapter and wires the refresh listener before any request can be sent. With
	 * login type "5", or with no login, no request is sent and only a tip is shown.
	 */
	private void initview(View view){
		loading=new LoadingFragment();
		fragment_exam_listview=(AutoListView) view.findViewById(R.id.fragment_exam_listview);
		exams=new ArrayList<ReservationExam.ReservationExamDateil>() ;
		adapter=new ResvervationExamAdapter(getActivity(), exams,handler);
		fragment_exam_listview.setAdapter(adapter);
		// Paging is turned off; every refresh reloads the full exam list.
		fragment_exam_listview.setLoadEnable(false);
		fragment_exam_listview.setOnRefreshListener(this);
		tip= (TextView) view.findViewById(R.id.tip);
		if(MyApplication.context().isLogin()){
			if(MyApplication.context().getLoginType().equals("5")){
				fragment_exam_listview.setVisibility(View.GONE);
				tip.setText("请先报名驾校");
				tip.setVisibility(View.VISIBLE);
			}else{
				getData();
			}
		}else{
			fragment_exam_listview.setVisibility(View.GONE);
			tip.setText("您当前未登录，请登录");
			tip.setVisibility(View.VISIBLE);
			// The not-logged-in tip opens the login screen and finishes the hosting activity.
			tip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
		}
	}
	
	/**
	 * Loads all exams for the logged-in user id; the answer goes to mHandler. Runs from initview
	 * and from each pull-to-refresh.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "queryallexam");
		params.put("yhid", MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",
				params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			// The flag keeps a second loading dialog from being shown over the first.
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);

			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			Gson gson =new Gson();
			loading.dismiss();
			// Old rows are dropped before parsing, so a code other than 0 or 1 leaves the list
			// empty.
			exams.clear();
			ReservationExam model = gson.fromJson(responseString, ReservationExam.class);
			// Codes 0 and 1 copy the exam entries, skipping a null or empty array. Any other code
			// also shows the server's info text as a toast.
			if (model.getError() == 0||model.getError() == 1) {
				List<ReservationExam.ReservationExamDateil> data=model.getExam();
				if(data!=null&&data.size()>0)		exams.addAll(data);
			} else{
				
				 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
			 }
			// Runs after the list is refilled, so the refresh indicator and result size match the
			// new row count.
			fragment_exam_listview.onRefreshComplete();
			fragment_exam_listview.setResultSize(exams.size());
			adapter.notifyDataSetChanged();
			// A non-empty list is always shown. An empty list shows a tip picked by the code: 0
			// gives a fixed "no exams published" text, 1 gives the server's info text, and
			// anything else gives a generic error text. For example, code 2 with no rows shows a
			// toast of the info text plus the generic tip.
			if (model.getError() == 0) {
				if(exams!=null&&exams.size()!=0){
					fragment_exam_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_exam_listview.setVisibility(View.GONE);
					tip.setText("当前驾校未发布考试");
					tip.setVisibility(View.VISIBLE);
				}
			}else if(model.getError() == 1){
				if(exams!=null&&exams.size()!=0){
					fragment_exam_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_exam_listview.setVisibility(View.GONE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				}
			}else{
				if(exams!=null&&exams.size()!=0){
					fragment_exam_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_exam_listview.setVisibility(View.GONE);
					tip.setText("其他异常");
					tip.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			// The exams list is kept on failure, so the rows from the last good load stay visible.
			loading.dismiss();
			fragment_exam_listview.onRefreshComplete();
			fragment_exam_listview.setResultSize(exams.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * msg.what 0 cancels the booking and 1 books the exam, both for the exam at position msg.arg1.
	 * arg1 must be a valid index into the current exams list.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//取消预约
			case 0:
				
				CleanReservation(exams.get(msg.arg1).getKmksid());
				break;
			//预约
			case 1:
				Reservation(exams.get(msg.arg1).getKmksid());
				break;

			default:
				break;
			}
		};
	};
	
	/*
	 * 取消预约
	 */

	public void CleanReservation(String examid) {
		// Sends the cancel request with the user id and the exam id; the answer goes to
		// CleanReservationHandler.
		RequestParams params = new RequestParams();
		params.put("action", "qxyyexam");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("examid", examid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",
				params, CleanReservationHandler);

	}
	TextHttpResponseHandler CleanReservationHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started

			// Shown for every cancel request, without the dialogIsShow check used by the list
			// load.
			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Gson gson = new Gson();
			BaseVO	model = gson
						.fromJson(responseString, BaseVO.class);
				// Code 0 shows the server's info text and refreshes the list view to reflect the
				// cancellation; any other code only shows the info text.
				if (model.getError() == 0) {
					 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
					 fragment_exam_listview.onRefresh();
				} else{
					 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
				}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Toast.makeText(getActivity(), "取消失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	/*
	 * 预约
	 */

	public void Reservation(String examid) {
		// Sends the booking request with the user id and the exam id; the answer goes to
		// ReservationHandler.
		RequestParams params = new RequestParams();
		params.put("action", "yyexam");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("examid", examid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",
				params, ReservationHandler);

	}
	TextHttpResponseHandler ReservationHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started

			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Gson gson = new Gson();
			BaseVO	model = gson
						.fromJson(responseString, BaseVO.class);
				// Code 0 shows the server's info text and refreshes the list view; other codes
				// only show the info text.
				if (model.getError() == 0) {
					 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
					 fragment_exam_listview.onRefresh();
				} else{
					 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
				}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Toast.makeText(getActivity(), "预约失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Refresh listener for the list view; it reloads the whole exam list.
	 */
	@Override
	public void onRefresh() {
		getData();
	}
}
