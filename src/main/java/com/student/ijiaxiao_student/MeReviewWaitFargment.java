/*
 * Shows the logged-in student's pending reservations in a pull-to-refresh list and lets a row sign
 * the student in, sending the latest device location with it. initView runs once per cached view.
 * It builds the list and adapter, starts the first fetch, and starts the application's shared
 * location client with a listener that keeps longitude, latitude and addr current. getData fills
 * the shared reservations list through mHandler. The adapter posts a row position to handler,
 * which calls SignUp, and SignupHandler refreshes the list on success. onStart and onStop start
 * and stop the client, and onDestroy detaches the listener.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.MeResverAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.MeResver;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MeReviewWaitFargment extends Fragment implements AutoListView.OnRefreshListener{
	
	public static String TAG = "MeReviewWaitFargment";
	
	private AutoListView listview_mereviewwait;
	private MeResverAdapter adapter;
	/**
	 * Shared by the adapter and both response handlers: it is cleared and refilled in place and
	 * never replaced, so the adapter built in initView always sees the current rows.
	 */
	private List<MeResver.MeResverDetail> reservations;	
	private View rootView;
	private LoadingFragment loading = new LoadingFragment();
	/**
	 * Guards the loading dialog of getData; it is set once and never cleared in this class, so
	 * only the first fetch of this fragment shows the dialog.
	 */
	private boolean dialogIsShow = false;
	private TextView tip;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and initialised only on the first call; later calls return the same
		// view, so initView, the first fetch and the listener registration happen once per
		// fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mereviewwait, null);
			initView(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initView(View view){
		listview_mereviewwait = (AutoListView) view.findViewById(R.id.listview_mereviewwait);
		tip = (TextView) view.findViewById(R.id.tip);
		reservations = new ArrayList<MeResver.MeResverDetail>(); 
		
		// The adapter gets handler so that a row action can reach SignUp with the row's position.
		adapter = new MeResverAdapter(getActivity(),reservations,handler);
		listview_mereviewwait.setAdapter(adapter);
		// The request sends no page, so only pull-to-refresh is enabled and loading more is
		// switched off.
		listview_mereviewwait.setLoadEnable(false);
		listview_mereviewwait.setOnRefreshListener(this);
		  
		// The fetch starts before the location client does, so a sign-in can come before any fix;
		// until then longitude and latitude are 0.0 and addr is null.
		getData();
		mLocationClient = ((MyApplication) getActivity().getApplication()).mLocationClient;
		InitLocation();
		mLocationClient.start();
		mMyLocationListener= new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); 
	}
	
	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			if (!dialogIsShow) {
				dialogIsShow=true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);
			} 
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			System.out.println(responseString);
			
			loading.dismissAllowingStateLoss();
			Gson gson = new Gson();
			MeResver model = gson.fromJson(responseString, MeResver.class);
			// On a non-zero error the old rows stay, and the lines below still end the refresh and
			// redraw them.
			if(model.getError() == 0){
				reservations.clear();
				reservations.addAll(model.getMyresver());
			}
			
			listview_mereviewwait.onRefreshComplete();
			listview_mereviewwait.setResultSize(reservations.size());
			adapter.notifyDataSetChanged();
			
			// An empty result, for example a first load that came back with an error or no rows,
			// swaps the list for the tip text.
			if(reservations.size()==0){
				tip.setText("暂无数据");
				tip.setVisibility(View.VISIBLE);
				listview_mereviewwait.setVisibility(View.GONE);
			}else{
				tip.setVisibility(View.GONE);
				listview_mereviewwait.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismissAllowingStateLoss();
			Toast.makeText(
					getActivity(),
					"获取失败，请刷新重试", Toast.LENGTH_SHORT).show();
			// Failure keeps the current rows and only ends the refresh state.
			listview_mereviewwait.onRefreshComplete();
			listview_mereviewwait.setResultSize(reservations.size());
			adapter.notifyDataSetChanged();
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// A message with what 0 carries the row position in arg1, so arg1 2 signs in with the
			// third reservation's xtlcid; other codes are ignored.
			switch (msg.what) {
			case 0:
				SignUp(reservations.get(msg.arg1).getXtlcid());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onRefresh() {
		getData();
	}
	
	public void getData(){
		RequestParams params = new RequestParams();
		params.put("action", "myresver");
		params.put("yhid", MyApplication.context().getLoginUid());

		// The same endpoint serves several actions; the action parameter selects the reservation
		// list of user yhid.
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",params, mHandler);
	}
		
	TextHttpResponseHandler SignupHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			loading.setLoadMessage("正在处理\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			Gson gson = new Gson();
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			if (model.getError()==0) {
				Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
				// Success reloads the list so the row's new state comes from the server; the
				// server's info text is shown either way.
				listview_mereviewwait.onRefresh();
			}else {
				Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismissAllowingStateLoss();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	
	public void SignUp(String xtlcid) {
		RequestParams params = new RequestParams();
		params.put("action", "studentRegistration");
		params.put("xtlcid", xtlcid);
		// The location sent is the last one the listener stored, not one taken at this moment.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("addr", addr);
		params.put("yhid", MyApplication.context().getLoginUid());
		
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, SignupHandler);
	}
	
	private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener; 
	private double longitude;
	private double latitude;
	private String addr;
	/**
	 * Runs on each fix from the shared client and only overwrites the three fields that SignUp
	 * reads.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
		    longitude = location.getLongitude();
    		latitude = location.getLatitude();
    		addr = location.getAddrStr();
		}
	}
	
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		// Asks for one fix every 60000 ms, that is once a minute, while the client runs.
		option.setScanSpan(60000);
		option.setAddrType("all");//返回的定位结果包含地址信息
        // Address results are needed so that addr is filled for SignUp.
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Back on the screen: the client that onStop stopped locates again before a sign-in.
		if (mLocationClient != null && !mLocationClient.isStarted())
			mLocationClient.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is the application's: it keeps no listener of a fragment that is gone.
		if (mLocationClient != null)
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
	}
}
