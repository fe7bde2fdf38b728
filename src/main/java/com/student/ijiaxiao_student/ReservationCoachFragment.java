/*
 * Shows the coaches a logged-in student can book, and books one. initview picks from the login
 * state and login type whether to show a tip or to load the list. getData sends a queryallcoach
 * request, and mHandler parses the answer into the coaches list that the adapter displays. The
 * adapter reports row taps through handler, which either sends a yycoach booking through
 * Reservation or opens a detail screen. Both requests go through HttpUtil.get and share the one
 * loading dialog.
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
import com.student.ijiaxiao_student.adapter.ResvervationCoachAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 预约教练
 */
public class ReservationCoachFragment extends Fragment implements AutoListView.OnRefreshListener {
	
	private View rootView;// 缓存Fragment view
	public static String TAG="ReservationCoachFragment";
	/**
	 * Set to true on the first list request and never cleared here, so only the first load of this
	 * fragment's life shows the loading dialog; booking requests do not consult it.
	 */
	private boolean dialogIsShow = false;
	private LoadingFragment loading;
	private AutoListView fragment_coach_listview;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place and
	 * never reassigned; notifyDataSetChanged must follow every change.
	 */
	private List<ReservationCoach.ReservationCoachDatail> coaches;
	private ResvervationCoachAdapter adapter;
	private TextView tip;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached so that re-creating this fragment's view reuses the layout
		// and does not run initview (and its request) again.
		if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reserationcoach, null);
            initview(rootView);
        }
 
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned, or adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}
	
	/**
	 * Builds the adapter before any request is sent, so the list exists by the time an answer
	 * arrives. With login type "5" no request is made and only the tip shows.
	 */
	private void initview(View view){
		loading=new LoadingFragment();
		fragment_coach_listview=(AutoListView) view.findViewById(R.id.fragment_coach_listview);
		coaches=new ArrayList<ReservationCoach.ReservationCoachDatail>();
		adapter=new ResvervationCoachAdapter(getActivity(), coaches,handler);
		fragment_coach_listview.setAdapter(adapter);
		// Paging is turned off, so only pull-to-refresh applies and each refresh fetches the whole
		// list again.
		fragment_coach_listview.setLoadEnable(false);
		fragment_coach_listview.setOnRefreshListener(this);
		tip= (TextView) view.findViewById(R.id.tip);
		if(MyApplication.context().isLogin()){
			if(MyApplication.context().getLoginType().equals("5")){
				fragment_coach_listview.setVisibility(View.GONE);
				tip.setText("请先报名驾校");
				tip.setVisibility(View.VISIBLE);
			}else{
				getData();
			}
		}else{
			fragment_coach_listview.setVisibility(View.GONE);
			tip.setText("您当前未登录，请登录");
			tip.setVisibility(View.VISIBLE);
			// When nobody is logged in, the tip is made clickable; it opens the login screen and
			// finishes the hosting activity.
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
	 * Sends the list request for the logged-in user id; the answer goes to mHandler. Called from
	 * initview and again from every pull-to-refresh.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "queryallcoach");
		params.put("yhid", MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",
				params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			// The flag keeps later refreshes from stacking a second dialog on the child fragment
			// manager.
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);

			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			System.out.println(responseString);
			loading.dismiss();
			// The old rows are dropped before parsing, so any error code other than 0 or 1 leaves
			// the list empty.
			coaches.clear();
			Gson gson = new Gson();
			ReservationCoach model = gson.fromJson(responseString, ReservationCoach.class);
			// Error codes 0 and 1 both copy the coach entries; the adapter is also told whether
			// the code was 1.
			if (model.getError() == 0||model.getError() == 1) {
				if(model.getCoach()!=null&&model.getCoach().size()>0)	coaches.addAll(model.getCoach());
				adapter.setIsResver(model.getError()==1);
			} 
			
			// The refresh indicator is closed and the result size updated only after the list is
			// refilled, so both match the new row count.
			fragment_coach_listview.onRefreshComplete();
			fragment_coach_listview.setResultSize(coaches.size());
			adapter.notifyDataSetChanged();
			// A non-empty list is shown whatever the code. An empty list shows a tip chosen by the
			// code: 0 gives the fixed "no coaches" text, 1 gives the server's info text, and any
			// other value gives a generic error text. For example, error 1 with zero coaches
			// displays model.getInfo().
			if (model.getError() == 0) {
				if(coaches!=null&&coaches.size()!=0){
					fragment_coach_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_coach_listview.setVisibility(View.GONE);
					tip.setText("暂无教练");
					tip.setVisibility(View.VISIBLE);
				}
				
			}else if(model.getError() == 1){
				if(coaches!=null&&coaches.size()!=0){
					fragment_coach_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_coach_listview.setVisibility(View.GONE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				}
			}else{
				if(coaches!=null&&coaches.size()!=0){
					fragment_coach_listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}else{
					fragment_coach_listview.setVisibility(View.GONE);
					tip.setText("其他异常");
					tip.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			// The coaches list is not cleared on failure, so rows from an earlier load stay on
			// screen.
			loading.dismiss();
			fragment_coach_listview.onRefreshComplete();
			fragment_coach_listview.setResultSize(coaches.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * msg.what 0 books the coach at position msg.arg1. Code 1 passes that entry, serialized under
	 * the key "detail", to the detail screen. arg1 must be a valid index into the current coaches
	 * list.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//预约
			case 0:
				Reservation(coaches.get(msg.arg1).getXtyhid());
				break;
				//详情
			case 1:
				Intent intent=new Intent(getActivity(),CoachSchoolDetailFragmentActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("detail", coaches.get(msg.arg1));
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			default:
				break;
			}
		};
	};
	
	/*
	 * 预约
	 */

	public void Reservation(String coachid) {
		// Books the coach with the given id for the logged-in user; the answer goes to
		// ReservationHandler.
		RequestParams params = new RequestParams();
		params.put("action", "yycoach");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("coachid", coachid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",
				params, ReservationHandler);

	}
	TextHttpResponseHandler ReservationHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			// Unlike the list handler, this shows the dialog on every booking request.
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
				// Error 0 shows the server's info text and makes the list view refresh; any other
				// code only shows the info text.
				if (model.getError() == 0) {
					 Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
					 fragment_coach_listview.onRefresh();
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
	 * Refresh listener for the list view; it reloads the whole coach list.
	 */
	@Override
	public void onRefresh() {
		getData();
	}
}
